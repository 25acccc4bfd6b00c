package com.quadania.bigbang.app.hey.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.RequestManager;

public class GlideRequests extends RequestManager {
  public GlideRequests(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
    super(glide, lifecycle, treeNode);
  }

  /**
   * super.setRequestOptions always receives a GlideRequestOptions; any other options are first copied into a new
   * instance through applyOptions.
   */
  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
    }
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Object obj) {
    return loadObject(obj);
  }
  public GlideRequestBuilder<Drawable> loadObject(Object obj) {
    return (GlideRequestBuilder<Drawable>) super.load(obj);
  }

  /**
   * Builds the builder directly, passing field glide and this manager, so no cast is needed here.
   */
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
    return new GlideRequestBuilder<>(glide, this, cls);
  }

  /**
   * asBitmap, asGif and asDrawable cast super results and throw ClassCastException if another
   * builder type comes back.
   */
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
    return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }
}
