package com.quadania.bigbang.app.hey.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.d.a.l;
import com.bumptech.glide.c.m;
import com.bumptech.glide.i_2;

/**
 * Typed options wrapper. Every inherited setter is overridden to forward to a named final method,
 * so chained calls keep returning GlideRequestOptions. Each cast assumes the superclass returns
 * this type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.g.d_2 implements Cloneable {
  public final GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.l();
  }

  /**
   * The cast holds only while super.b() returns an instance of this subclass; otherwise it throws
   * ClassCastException.
   */
  public final GlideRequestOptions copyOptions() {
    return (GlideRequestOptions) super.b();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.e();
  }

  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.f();
  }

  public final GlideRequestOptions disallowHardwareConfig() {
    return (GlideRequestOptions) super.g();
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.h();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.i();
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.j();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.k();
  }

  /**
   * Overrides only forward to named methods, and the named methods call super. If a named method
   * called this.a(...) instead, it would recurse without end.
   */
  @Override
  public com.bumptech.glide.g.d_2 a(float f) {
    return sizeMultiplier(f);
  }

  public final GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.a(drawable);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(Drawable drawable) {
    return placeholder(drawable);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(com.bumptech.glide.c.b_2 format)  {
    return downsample(format);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(l transform) {
    return transformFrame(transform);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(com.bumptech.glide.c.i option, Object value) {
    return setOption(option, value);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(m transform) {
    // The raw m is passed on as m<Bitmap> without a check, so a transform for another resource
    // type is not rejected here.
    return transformBitmap(transform);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(com.bumptech.glide.g.d_2 options) {
    return applyOptions(options);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(i_2 order) {
    return setPriority(order);
  }

  /**
   * Raw parameters let any class and transform pair through; the generic link between them is only
   * enforced by transformFor.
   */
  @Override
  public com.bumptech.glide.g.d_2 a(Class resourceClass, m type) {
    return transformFor(resourceClass, type);
  }

  @Override
  public com.bumptech.glide.g.d_2 a(boolean flag) {
    return skipMemoryCache(flag);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.a(skip);
  }

  @Override
  public com.bumptech.glide.g.d_2 b() {
    return copyOptions();
  }

  /**
   * b(int) forwards to errorId and c(int) forwards to placeholderId; b(int, int) is the size
   * override.
   */
  @Override
  public com.bumptech.glide.g.d_2 b(int resourceId) {
    return errorId(resourceId);
  }

  public final GlideRequestOptions overrideSize(int width, int height) {
    return (GlideRequestOptions) super.b(width, height);
  }

  @Override
  public com.bumptech.glide.g.d_2 b(int width, int height) {
    return overrideSize(width, height);
  }

  @Override
  public com.bumptech.glide.g.d_2 b(Drawable drawable) {
    return fallback(drawable);
  }

  @Override
  public com.bumptech.glide.g.d_2 b(com.bumptech.glide.c.b.h strategy) {
    return diskCacheStrategy(strategy);
  }

  public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.c.b.h strategy) {
    return (GlideRequestOptions) super.b(strategy);
  }

  @Override
  public com.bumptech.glide.g.d_2 b(com.bumptech.glide.c.h key) {
    return signature(key);
  }

  public final GlideRequestOptions signature(com.bumptech.glide.c.h key) {
    return (GlideRequestOptions) super.b(key);
  }

  @Override
  public com.bumptech.glide.g.d_2 b(m transform) {
    // Both b(m) and a(m) take a transform but forward to different named methods, transformCenter
    // and transformBitmap.
    return transformCenter(transform);
  }

  public final GlideRequestOptions transformCenter(m<Bitmap> bitmap) {
    return (GlideRequestOptions) super.b(bitmap);
  }

  @Override
  public com.bumptech.glide.g.d_2 b(Class resourceClass) {
    return decodeTypeOf(resourceClass);
  }

  @Override
  public com.bumptech.glide.g.d_2 e() {
    return dontAnimate();
  }

  @Override
  public com.bumptech.glide.g.d_2 c(int resourceId) {
    return placeholderId(resourceId);
  }

  @Override
  public com.bumptech.glide.g.d_2 f() {
    return dontTransform();
  }

  @Override
  public com.bumptech.glide.g.d_2 g() {
    return disallowHardwareConfig();
  }

  @Override
  public com.bumptech.glide.g.d_2 h() {
    return centerCrop();
  }

  @Override
  public com.bumptech.glide.g.d_2 i() {
    return fitCenter();
  }

  @Override
  public com.bumptech.glide.g.d_2 j() {
    return centerInside();
  }

  @Override
  public com.bumptech.glide.g.d_2 k() {
    return circleCrop();
  }

  @Override
  public com.bumptech.glide.g.d_2 l() {
    return optionalCircleCrop();
  }

  public final GlideRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.a(multiplier);
  }

  public final GlideRequestOptions downsample(com.bumptech.glide.c.b_2 format) {
    return (GlideRequestOptions) super.a(format);
  }

  public final GlideRequestOptions transformFrame(l transform) {
    return (GlideRequestOptions) super.a(transform);
  }

  /**
   * Y ties the option's type to its value; the raw override a(i, Object) bypasses that check.
   */
  public final <Y> GlideRequestOptions setOption(com.bumptech.glide.c.i<Y> option, Y value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  public final GlideRequestOptions transformBitmap(m<Bitmap> transform) {
    return (GlideRequestOptions) super.a(transform);
  }

  public final GlideRequestOptions applyOptions(com.bumptech.glide.g.d_2 options) {
    return (GlideRequestOptions) super.a(options);
  }

  public final GlideRequestOptions setPriority(i_2 order) {
    return (GlideRequestOptions) super.a(order);
  }

  public final <Y> GlideRequestOptions transformFor(Class<Y> resourceClass, m<Y> transform) {
    return (GlideRequestOptions) super.a(resourceClass, transform);
  }

  public final GlideRequestOptions placeholderId(int resourceId) {
    return (GlideRequestOptions) super.c(resourceId);
  }

  public final GlideRequestOptions errorId(int resourceId) {
    return (GlideRequestOptions) super.b(resourceId);
  }

  public final GlideRequestOptions fallback(Drawable drawable) {
    return (GlideRequestOptions) super.b(drawable);
  }

  public final GlideRequestOptions decodeTypeOf(Class<?> resourceClass) {
    return (GlideRequestOptions) super.b(resourceClass);
  }

  /**
   * clone returns the copyOptions result, so a clone is still a GlideRequestOptions.
   */
  @Override
  public Object clone() {
    return copyOptions();
  }
}
