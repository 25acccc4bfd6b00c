/*
 * Layer slots are filled by index in any order as their images load. The drawable counts as ready
 * only when the base drawable and every slot are set. Each setter notifies the listener when the
 * drawable is ready and then lays out the layers. onBoundsChange lays them out again, so once the
 * drawable is ready, layer rectangles track the current bounds.
 */
package com.quadania.bigbang.app.hey.gift;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 分层结果图：一张底图加上若干按比例定位的图层，
 * 底图和所有图层加载完成后才通知就绪，各图层每隔200ms依次显示。
 */

public class LayeredDrawable extends Drawable {

    private Drawable baseDrawable;
    private Layer[] layers;
    private LayerListener listener;
    /**
     * Time of the first draw that had a base drawable. A value of 0 means the stagger clock has
     * not started.
     */
    private long startTime;

    public LayeredDrawable(int count, LayerListener listener) {
        layers = new Layer[count];
        this.listener = listener;
    }

    /**
     * Once the drawable is ready, every later setter call notifies the listener again.
     */
    private void notifyIfReady() {
        if (isReady()) {
            if (listener != null) {
                listener.onLayerReady(this);
            }
        }
    }

    private boolean isReady() {
        if (baseDrawable == null) {
            return false;
        }
        for (Layer layer : layers) {
            if (layer == null) {
                return false;
            }
        }
        return true;
    }

    private void layoutIfReady() {
        if (isReady()) {
            layoutLayers();
        }
    }

    /**
     * Positions are fractions of the bounds' width and height. For bounds of 300×200, left 0.1 and
     * width ratio 0.5 give x from 30 to 180, and top 0.2 and height ratio 0.25 give y from 40 to
     * 90.
     */
    private void layoutLayers() {
        Rect bounds = getBounds();
        baseDrawable.setBounds(bounds);
        for (Layer layer : layers) {
            int left = (int) (layer.getLeft() * bounds.width());
            int right = (int) (left + layer.getWidthRatio() * bounds.width());
            int top = (int) (layer.getTop() * bounds.height());
            int bottom = (int) (top + layer.getHeightRatio() * bounds.height());
            layer.getDrawable().setBounds(new Rect(left, top, right, bottom));
        }
    }

    public void setBaseDrawable(Drawable drawable) {
        baseDrawable = drawable;
        notifyIfReady();
        layoutIfReady();
    }

    /**
     * index must be below the count given to the constructor.
     */
    public void setLayer(Layer layer, int index) {
        layers[index] = layer;
        notifyIfReady();
        layoutIfReady();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean needIncrement = false;
        if (baseDrawable != null) {
            baseDrawable.draw(canvas);
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
        }
        long currentTime = System.currentTimeMillis();
        int layerCount = layers.length;
        for (int i = 0; i < layerCount; ++i) {
            if (layers[i] != null) {
                // Layer i appears once more than i×200 ms have passed since startTime, so three
                // layers show after 0, 200 and 400 ms. Before any base has been drawn, startTime
                // is 0 and every set layer is drawn at once.
                if (currentTime > startTime + i * 200L) {
                    layers[i].getDrawable().draw(canvas);
                } else {
                    needIncrement = true;
                }
            }
        }
        // Keeps requesting redraws until every set layer is past its delay, so the stagger
        // advances without outside invalidation.
        if (needIncrement) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        layoutIfReady();
    }

    public interface LayerListener {

        void onLayerReady(LayeredDrawable sender);

    }

    /**
     * Position and size of one layer as fractions of the drawable's bounds, plus the image drawn
     * in that area.
     */
    public static class Layer {

        private float left, top, widthRatio, heightRatio;

        private Drawable drawable;

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public void setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
        }

        public float getHeightRatio() {
            return heightRatio;
        }

        public void setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

    }

}
