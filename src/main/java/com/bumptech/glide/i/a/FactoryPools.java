/*
 * Wraps an Android support Pool so that acquire never hands back null: when the pool is empty, the
 * Factory makes a new object. On release, a Poolable object's verifier is marked recycled, the
 * Resetter runs, and the object goes back to the wrapped pool. The pool's size caps only how many
 * idle objects wait there, not how many exist. simple and threadSafe pair a SimplePool or
 * SynchronizedPool with the shared no-op resetter, while threadSafeList clears each list before
 * storing it.
 */
package com.bumptech.glide.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  private static final String TAG = "FactoryPools";
  /**
   * Shared no-op resetter. emptyResetter() casts it to any element type, which works because it never reads
   * its argument.
   */
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // Keeps at most 20 idle lists.
    return threadSafeList(20);
  }

  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    // SynchronizedPool locks acquire and release, so several threads can share the returned pool.
    return build(new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> list) {
            // Clearing on release means a list taken from the pool again starts empty.
            list.clear();
          }
        });
  }

  public static <T extends Poolable> Pools.Pool<T> simple(int poolSize, Factory<T> factory) {
    return build(new Pools.SimplePool<T>(poolSize), factory);
  }

  public static <T extends Poolable> Pools.Pool<T> threadSafe(int poolSize, Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(poolSize), factory);
  }

  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool,
      Factory<T> factory) {
    return build(pool, factory, FactoryPools.emptyResetter());
  }

  private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory,
      Resetter<T> resetter) {
    return new FactoryPool<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

     FactoryPool(Pools.Pool<T> pool, Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();

        // The isLoggable check skips building the message unless verbose logging is on for this
        // tag.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // getVerifier() gets false here and true on release, so its flag follows whether the object is out of
      // the pool.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isReleased*/);
      }
      // Reset runs before the pool decides, so an instance a full pool refuses (release returns
      // false) is still reset and then simply dropped.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  public interface Poolable {
    com.bumptech.glide.util.pool.StateVerifier getVerifier();
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }
}
