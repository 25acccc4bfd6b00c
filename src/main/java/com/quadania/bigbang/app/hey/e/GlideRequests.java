package com.quadania.bigbang.app.hey.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.d.m;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

public class GlideRequests extends l {
  public GlideRequests(com.bumptech.glide.e_2 glide, com.bumptech.glide.d.h lifecycle, m treeNode) {
    super(glide, lifecycle, treeNode);
  }

  /**
   * super.a always receives a GlideRequestOptions; any other options are first copied into a new
   * instance through applyOptions.
   */
  @Override
  protected void a(com.bumptech.glide.g.d_2 options) {
    if (options instanceof GlideRequestOptions) {
      super.a(options);
    } else {
      super.a(new GlideRequestOptions().applyOptions(options));
    }
  }

  @Override
  public k f() {
    return asBitmap();
  }

  @Override
  public k g() {
    return asGif();
  }

  @Override
  public k h() {
    return asDrawable();
  }

  @Override
  public k a(Object obj) {
    return loadObject(obj);
  }
  public GlideRequestBuilder<Drawable> loadObject(Object obj) {
    return (GlideRequestBuilder<Drawable>) super.a(obj);
  }

  /**
   * Builds the builder directly, passing field a and this manager, so no cast is needed here.
   */
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
    return new GlideRequestBuilder<>(a, this, cls);
  }

  @Override
  public k a(Class resourceClass) {
    return as(resourceClass);
  }

  /**
   * asBitmap, asGif and asDrawable cast super results and throw ClassCastException if another
   * builder type comes back.
   */
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.f();
  }

  public GlideRequestBuilder<com.bumptech.glide.c.d.e.c_2> asGif() {
    return (GlideRequestBuilder<com.bumptech.glide.c.d.e.c_2>) super.g();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.h();
  }
}
