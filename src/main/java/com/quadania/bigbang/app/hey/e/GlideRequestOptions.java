/*
 * Subclasses Glide's RequestOptions so every chaining method returns GlideRequestOptions. Final
 * helper methods call the base method and cast its result; overrides of base methods forward to
 * those helpers, often under another name, such as error to errorId, override to overrideSize and
 * transform to transformBitmap. Because overrides call helpers and helpers call super, none of the
 * pairs loops back on itself.
 */
package com.quadania.bigbang.app.hey.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Priority;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
  public final GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  /**
   * The cast holds only while super.clone() returns an instance of this subclass; otherwise it throws
   * ClassCastException.
   */
  public final GlideRequestOptions copyOptions() {
    return (GlideRequestOptions) super.clone();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }

  public final GlideRequestOptions disallowHardwareConfig() {
    return (GlideRequestOptions) super.disallowHardwareConfig();
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  public final GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  /**
   * format forwards to downsample(DecodeFormat), which calls super.format, so the name swap does
   * not recurse.
   */
  @Override
  public GlideRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
    return downsample(format);
  }

  /**
   * Forwards to transformFrame, which applies the strategy through super.downsample.
   */
  @Override
  public GlideRequestOptions downsample(DownsampleStrategy transform) {
    return transformFrame(transform);
  }

  /**
   * Any option value goes through setOption, which calls the base set and casts.
   */
  @Override
  public <Y> GlideRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return setOption(option, value);
  }

  /**
   * The raw Transformation reaches transformBitmap as a Transformation<Bitmap> through an
   * unchecked conversion.
   */
  @Override
  public GlideRequestOptions transform(Transformation transform) {
    return transformBitmap(transform);
  }

  /**
   * GlideRequestBuilder also calls applyOptions directly to copy plain options into a new instance
   * before changing them.
   */
  @Override
  public GlideRequestOptions apply(com.bumptech.glide.request.RequestOptions options) {
    return applyOptions(options);
  }

  /**
   * Forwards to setPriority, which calls the base priority method.
   */
  @Override
  public GlideRequestOptions priority(Priority order) {
    return setPriority(order);
  }

  /**
   * The raw class and transformation reach transformFor, whose signature needs both to share one
   * type, through an unchecked conversion.
   */
  @Override
  public GlideRequestOptions transform(Class resourceClass, Transformation type) {
    return transformFor(resourceClass, type);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.skipMemoryCache(skip);
  }

  /**
   * Narrows the return type and forwards to copyOptions, which holds the cast.
   */
  @Override
  public GlideRequestOptions clone() {
    return copyOptions();
  }

  /**
   * Forwards to errorId, which calls the base error(int).
   */
  @Override
  public GlideRequestOptions error(int resourceId) {
    return errorId(resourceId);
  }

  public final GlideRequestOptions overrideSize(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  /**
   * overrideSize calls super.override, so this forwarding does not loop.
   */
  @Override
  public GlideRequestOptions override(int width, int height) {
    return overrideSize(width, height);
  }

  public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  public final GlideRequestOptions signature(com.bumptech.glide.load.Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  /**
   * Forwards to transformCenter, which applies the base optionalTransform to the transformation.
   */
  @Override
  public GlideRequestOptions optionalTransform(Transformation transform) {
    return transformCenter(transform);
  }

  public final GlideRequestOptions transformCenter(Transformation<Bitmap> bitmap) {
    return (GlideRequestOptions) super.optionalTransform(bitmap);
  }

  /**
   * Unlike the other overrides, decode calls super directly with no separate helper.
   */
  @Override
  public GlideRequestOptions decode(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  /**
   * Forwards to placeholderId, which calls the base placeholder(int).
   */
  @Override
  public GlideRequestOptions placeholder(int resourceId) {
    return placeholderId(resourceId);
  }

  /**
   * Scales the requested size through the base sizeMultiplier; GlideRequestBuilder.sizeMultiplier
   * does not use it, since it calls thumbnail instead.
   */
  public final GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(multiplier);
  }

  /**
   * Despite its name this sets the decode format via super.format; the format override above
   * forwards here.
   */
  public final GlideRequestOptions downsample(com.bumptech.glide.load.DecodeFormat format) {
    return (GlideRequestOptions) super.format(format);
  }

  /**
   * Sets the downsample strategy via super.downsample and is reached from the
   * downsample(DownsampleStrategy) override.
   */
  public final GlideRequestOptions transformFrame(DownsampleStrategy transform) {
    return (GlideRequestOptions) super.downsample(transform);
  }

  public final <Y> GlideRequestOptions setOption(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public final GlideRequestOptions transformBitmap(Transformation<Bitmap> transform) {
    return (GlideRequestOptions) super.transform(transform);
  }

  public final GlideRequestOptions applyOptions(com.bumptech.glide.request.RequestOptions options) {
    return (GlideRequestOptions) super.apply(options);
  }

  public final GlideRequestOptions setPriority(Priority order) {
    return (GlideRequestOptions) super.priority(order);
  }

  /**
   * Generic form used by the raw two-argument transform override; it ties the transformation to
   * one resource class.
   */
  public final <Y> GlideRequestOptions transformFor(Class<Y> resourceClass, Transformation<Y> transform) {
    return (GlideRequestOptions) super.transform(resourceClass, transform);
  }

  public final GlideRequestOptions placeholderId(int resourceId) {
    return (GlideRequestOptions) super.placeholder(resourceId);
  }

  public final GlideRequestOptions errorId(int resourceId) {
    return (GlideRequestOptions) super.error(resourceId);
  }

  public final GlideRequestOptions fallback(Drawable drawable) {
    return (GlideRequestOptions) super.fallback(drawable);
  }

}
