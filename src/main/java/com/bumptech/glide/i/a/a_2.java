package com.bumptech.glide.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
  private static final String TAG = "FactoryPools";
  /**
   * Shared no-op resetter. b() casts it to any element type, which works because it never reads
   * its argument.
   */
  private static final d_2<Object> a =
      new d_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  /**
   * Passes 20 as the size for the list pool.
   */
  public static <T> Pools.Pool<List<T>> a() {
    return a(20);
  }

  public static <T> Pools.Pool<List<T>> a(int size) {
    return a(new Pools.SynchronizedPool<List<T>>(size),
        new a_3<List<T>>() {
          @Override public List<T> b() {
            return new ArrayList<>();
          }
        },
        new d_2<List<T>>() {
          @Override
          public void a(List<T> list) {
            // Lists are cleared on release so a reused list never carries earlier elements.
            list.clear();
          }
        });
  }

  public static <T extends c_2> Pools.Pool<T> a(int poolSize, a_3<T> factory) {
    return a(new Pools.SimplePool<T>(poolSize), factory);
  }

  public static <T extends c_2> Pools.Pool<T> b(int poolSize, a_3<T> factory) {
    return a(new Pools.SynchronizedPool<T>(poolSize), factory);
  }

  private static <T extends c_2> Pools.Pool<T> a(Pools.Pool<T> pool,
      a_3<T> factory) {
    return a(pool, factory, a_2.b());
  }

  private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_3<T> factory,
      d_2<T> resetter) {
    return new b_2<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> d_2<T> b() {
    return (d_2<T>) a;
  }

  private static final class b_2<T> implements Pools.Pool<T> {
    private final a_3<T> a;
    private final d_2<T> b;
    private final Pools.Pool<T> c;

     b_2(Pools.Pool<T> pool, a_3<T> factory,
        d_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // A null from the wrapped pool means nothing is free to reuse, so the factory makes a new
      // instance.
      T result = c.acquire();
      if (result == null) {
        result = a.b();

        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // b_() gets false here and true on release, so its flag follows whether the object is out of
      // the pool.
      if (result instanceof c_2) {
        ((c_2) result).b_().setRecycled(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof c_2) {
        ((c_2) instance).b_().setRecycled(true /*isReleased*/);
      }
      // Reset runs before the instance goes back to the wrapped pool. That pool's result is
      // returned unchanged.
      b.a(instance);
      return c.release(instance);
    }
  }

  public interface c_2 {
    com.bumptech.glide.util.pool.StateVerifier b_();
  }

  public interface a_3<T> {
    T b();
  }

  public interface d_2<T> {
    void a(T object);
  }
}
