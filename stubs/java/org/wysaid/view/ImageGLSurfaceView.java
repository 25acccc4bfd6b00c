package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for gpuimage-plus's ImageGLSurfaceView (not served): a plain surface that draws one
 * bitmap fitted or filling the view. Its renderer is up while the view is attached to a window,
 * and the surface-created callback runs then. Filters need the native GL engine, which is not
 * here: the filter config is kept and the result is a copy of the bitmap as set, or a plain frame
 * of the view's size when none is.
 */
public class ImageGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    private Bitmap bitmap;
    private DisplayMode displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private String filterConfig;
    private boolean surfaceReady;
    private boolean attached;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        draw();
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (attached && callback != null) {
            callback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        draw();
    }

    /**
     * This stub only stores the config and never applies it, so the view and getResultBitmap show
     * the bitmap unfiltered; gpuimage-plus's ImageGLSurfaceView renders the filter through its GL
     * engine.
     */
    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (callback != null) {
            Bitmap result = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false)
                    : Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            callback.get(result);
        }
    }

    /** Drops the bitmap and the filter. */
    public void release() {
        bitmap = null;
        filterConfig = null;
    }

    public void onResume() {
        draw();
    }

    /**
     * This does nothing in this stub; in gpuimage-plus the view is a GLSurfaceView, and its
     * onPause pauses the render thread.
     */
    public void onPause() {
    }

    private void draw() {
        if (!surfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        if (bitmap != null) {
            float scaleX = (float) getWidth() / bitmap.getWidth();
            float scaleY = (float) getHeight() / bitmap.getHeight();
            Rect dst;
            if (displayMode == DisplayMode.DISPLAY_SCALE_TO_FILL) {
                dst = new Rect(0, 0, getWidth(), getHeight());
            } else {
                float scale = displayMode == DisplayMode.DISPLAY_ASPECT_FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
                int w = Math.round(bitmap.getWidth() * scale);
                int h = Math.round(bitmap.getHeight() * scale);
                dst = new Rect((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            }
            canvas.drawBitmap(bitmap, null, dst, null);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        draw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }
}
