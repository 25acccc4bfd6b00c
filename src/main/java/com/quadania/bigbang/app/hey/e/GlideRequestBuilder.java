/*
 * Extends Glide's request builder so its chaining methods return GlideRequestBuilder and its
 * option setters store their settings in GlideRequestOptions. Pass-through methods call the base
 * method and cast the result; option setters read getMutableOptions, apply one change and write
 * the result back to requestOptions. Several overrides of base methods forward to a differently
 * named method here, such as thumbnail(float) to sizeMultiplier and load(String) to loadString,
 * which then calls super so no call loops back.
 */
package com.quadania.bigbang.app.hey.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Package-private, so instances are built inside this package, as GlideRequests.as does.
   */
  GlideRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> cls) {
    super(glide, requestManager, cls);
  }

  /**
   * The cast holds only while super.clone() returns an instance of this subclass.
   */
  public GlideRequestBuilder<TranscodeType> copy() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // clone and copy are one operation; overriding clone narrows its return type to this subtype.
    return copy();
  }

  public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
    // Calling super.thumbnail rather than this.thumbnail avoids endless recursion, since the
    // override below forwards here; this sets a scaled thumbnail request, not the options'
    // sizeMultiplier.
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(multiplier);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> thumbnail(float multiplier) {
    return sizeMultiplier(multiplier);
  }

  /**
   * When getMutableOptions() is not a GlideRequestOptions, requestOptions is first copied into a new GlideRequestOptions
   * through applyOptions and only then changed. Either way, requestOptions ends up a GlideRequestOptions and
   * keeps its earlier settings. The other setters below follow the same pattern.
   */
  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    // Example: if requestOptions is plain RequestOptions with centerCrop set, the else branch
    // builds a GlideRequestOptions holding centerCrop plus this drawable, and every later setter
    // then takes the first branch.
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(drawable);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).placeholder(drawable);
    }
    return this;
  }

  /**
   * Sets the drawable resource shown when the load fails; the id is passed through unchecked.
   */
  public GlideRequestBuilder<TranscodeType> errorId(int resourceId) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).errorId(resourceId);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).errorId(resourceId);
    }
    return this;
  }

  /**
   * The int counterpart of placeholder(Drawable), naming the resource shown while loading.
   */
  public GlideRequestBuilder<TranscodeType> placeholderId(int resourceId) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderId(resourceId);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).placeholderId(resourceId);
    }
    return this;
  }

  /**
   * Sets the drawable Glide shows when the model to load is null.
   */
  public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).fallback(drawable);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).fallback(drawable);
    }
    return this;
  }

  /**
   * Clears transformations through GlideRequestOptions.dontTransform, which casts the base result
   * back to the subtype.
   */
  public GlideRequestBuilder<TranscodeType> dontTransform() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).dontTransform();
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).dontTransform();
    }
    return this;
  }

  /**
   * As with each setter here, only the first call on plain options takes the else branch; the
   * conversion happens once per builder.
   */
  public GlideRequestBuilder<TranscodeType> centerInside() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).centerInside();
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).centerInside();
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> centerCrop() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).centerCrop();
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).centerCrop();
    }
    return this;
  }

  /**
   * Despite its name this sets the decode format, because
   * GlideRequestOptions.downsample(DecodeFormat) calls the base format method.
   */
  public GlideRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.DecodeFormat format) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).downsample(format);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).downsample(format);
    }
    return this;
  }

  /**
   * Unlike the setters, this goes straight to the base apply instead of through
   * GlideRequestOptions.applyOptions.
   */
  public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.RequestOptions options) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(options);
  }
  /**
   * Sets how loaded data is cached on disk, following the same convert-then-set pattern.
   */
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).diskCacheStrategy(strategy);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).diskCacheStrategy(strategy);
    }
    return this;
  }

  /**
   * The cast relies on the superclass returning this builder.
   */
  public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  /**
   * Applies a bitmap transformation through GlideRequestOptions.transformBitmap, which calls the
   * base transform(Transformation).
   */
  public GlideRequestBuilder<TranscodeType> transformBitmap(com.bumptech.glide.load.Transformation<Bitmap> bitmap) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).transformBitmap(bitmap);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).transformBitmap(bitmap);
    }
    return this;
  }

  /**
   * Transition options go to the base builder and leave requestOptions untouched.
   */
  public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * Any model object goes to the base load; the String overload below goes through loadString
   * instead.
   */
  public GlideRequestBuilder<TranscodeType> load(Object obj) {
    return (GlideRequestBuilder<TranscodeType>) super.load(obj);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String s) {
    // Forwarding to loadString, which calls super.load, keeps this override from calling itself.
    return loadString(s);
  }

  /**
   * Fixes the target width and height through GlideRequestOptions.overrideSize, which wraps the
   * base override.
   */
  public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).overrideSize(width, height);
    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).overrideSize(width, height);
    }
    return this;
  }

  public GlideRequestBuilder<TranscodeType> loadString(String s) {
    return (GlideRequestBuilder<TranscodeType>) super.load(s);
  }

}
