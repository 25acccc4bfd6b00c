/*
 * Draws a randomly chosen background picture and, while the mask is shown, a hole marker at a
 * random target position and a cut-out piece of that picture placed at the current progress. The
 * picture and the target fraction are fixed in the constructor. `onAttachedToWindow` decodes the
 * bitmaps and cuts the piece at `target` times the picture width, and `onDetachedFromWindow`
 * recycles them. Because the piece is cut from the same x it marks, it lines up with the hole when
 * `setProgress` receives the target value. `onMeasure` sizes the view to the picture, so the
 * picture must be decoded, which happens on attach, before measuring.
 */
package com.quadania.bigbang.app.hey.ui.widget.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.quadania.bigbang.app.hey.R;

import java.util.Random;

public final class VerifyUserView extends View {
    /**
     * Holds no state of its own; it only gives access to `BACKGROUND_IDS` through `getIds`.
     */
    public static final VerifyUserViewCompanion companion = new VerifyUserViewCompanion(null);
    private static final int[] BACKGROUND_IDS = {R.mipmap.user_verify_bg_1, R.mipmap.user_verify_bg_2, R.mipmap.user_verify_bg_3,
            R.mipmap.user_verify_bg_4};
    private final int picId;
    private final Paint paint;
    /**
     * Returned by `getStart` as the constant 0.1; no drawing code here reads it.
     */
    private final float start;
    /**
     * Fraction of the picture width where the piece is cut out and where the hole marker is drawn.
     */
    private final float target;
    private Bitmap barBitmap;
    private Bitmap bitmap;
    private Drawable inDrawable;
    private Drawable outDrawable;
    private boolean showMask;
    private Bitmap targetBitmap;
    /**
     * Fraction of the picture width at which the piece's left edge is drawn; it is not clamped
     * here.
     */
    private float progress;

    public VerifyUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Random random = new Random();
        // Picks one of the four background ids with equal chance; a new view may show a different
        // picture.
        this.picId = VerifyUserViewCompanion.getIds(companion)[random.nextInt(VerifyUserViewCompanion.getIds(companion).length)];
        // nextFloat is in [0, 1), so target falls in [0.3, 0.76); for example 0.5 gives 0.53.
        this.target = random.nextFloat() * 0.46F + 0.3F;
        this.paint = new Paint();
        this.paint.setColor(0xFFFF0000);
        this.start = 0.1F;
        this.loadDrawables();
    }

    // Cuts the part of picture at horizontal offset sx through mask and draws outline on top of it.
    private final Bitmap createMaskedBitmap(Bitmap mask, Bitmap outline, Bitmap picture, float sx) {
        // The result has the mask's size and an alpha channel, so pixels outside the mask's shape
        // can end up transparent.
        Bitmap maskLayer = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkExpressionValueIsNotNull(maskLayer, "Bitmap.createBitmap(mask\u2026 Bitmap.Config.ARGB_8888)");
        Canvas tmpCanvas = new Canvas(maskLayer);
        Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setFilterBitmap(true);
        int layer = tmpCanvas.save();
        // Shifts the picture left by sx and centres it vertically on the mask. For example, a
        // 300-high picture on a 100-high mask is moved up by 100, so the middle 100 rows fall
        // inside the layer.
        tmpCanvas.translate(-sx, (float) mask.getHeight() / 2.0F - (float) picture.getHeight() / 2.0F);
        tmpCanvas.drawBitmap(picture, 0.0F, 0.0F, tempPaint);
        tmpCanvas.restoreToCount(layer);
        // DST_IN keeps the picture pixels already drawn only where the mask is opaque, scaled by
        // the mask's alpha, so the layer takes the mask's shape.
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tmpCanvas.drawBitmap(mask, 0.0F, 0.0F, tempPaint);
        tempPaint.setXfermode(null);
        // The outline is drawn without a transfer mode, so it sits over the cut piece and over any
        // transparent area alike.
        tmpCanvas.drawBitmap(outline, 0.0F, 0.0F, tempPaint);
        // The outline is recycled after drawing, so the caller must not use that bitmap again.
        outline.recycle();
        return maskLayer;
    }

    public static final int[] getBackgroundIds() {
        return BACKGROUND_IDS;
    }

    private final void loadDrawables() {
        Drawable drawable = this.getResources().getDrawable(R.mipmap.user_verify_in);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.mipmap.user_verify_in)");
        this.inDrawable = drawable;
        drawable = this.getResources().getDrawable(R.mipmap.user_verify_out);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.mipmap.user_verify_out)");
        this.outDrawable = drawable;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public final float getStart() {
        return this.start;
    }


    public final float getTarget() {
        return this.target;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The bitmaps are decoded on every attach, and detach recycles them, so they exist only
        // while the view is attached.
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), this.picId);
        Intrinsics.checkExpressionValueIsNotNull(decoded, "BitmapFactory.decodeReso\u2026context.resources, picId)");
        this.bitmap = decoded;
        context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_verify_mask);
        Intrinsics.checkExpressionValueIsNotNull(mask, "BitmapFactory.decodeReso\u2026.mipmap.user_verify_mask)");
        context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Bitmap outline = BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_verify_out);
        Intrinsics.checkExpressionValueIsNotNull(outline, "BitmapFactory.decodeReso\u2026R.mipmap.user_verify_out)");
        Bitmap picture = this.bitmap;
        if (picture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
        }
        // Example: a 500-wide picture with target 0.53 gives offset 265, so the piece is taken
        // from x = 265.
        float offset = this.target * (float) picture.getWidth();
        picture = this.bitmap;
        if (picture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
        }
        this.barBitmap = this.createMaskedBitmap(mask, outline, picture, offset);
        context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Bitmap inBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.user_verify_in);
        Intrinsics.checkExpressionValueIsNotNull(inBitmap, "BitmapFactory.decodeReso\u2026 R.mipmap.user_verify_in)");
        // Decoded separately from the `Drawable` loaded in the constructor; drawing uses this
        // bitmap.
        this.targetBitmap = inBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach without a prior attach throws here, because the fields were never set.
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
        }

        // Each bitmap is recycled only if it has not been recycled already, so a second detach
        // after a re-attach stays consistent.
        if (!bitmap.isRecycled()) {
            bitmap = this.bitmap;
            if (bitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
            }

            bitmap.recycle();
        }

        Bitmap barBitmap = this.barBitmap;
        if (barBitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmapBar");
        }

        if (!barBitmap.isRecycled()) {
            barBitmap = this.barBitmap;
            if (barBitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBitmapBar");
            }

            barBitmap.recycle();
        }

        Bitmap targetBitmap = this.targetBitmap;
        if (targetBitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmapTarget");
        }

        if (!targetBitmap.isRecycled()) {
            targetBitmap = this.targetBitmap;
            if (targetBitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBitmapTarget");
            }

            targetBitmap.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // The hole and the piece are each centred on the canvas height, not on the picture
            // height.
            float ey = (float) canvas.getHeight() / 2.0F;
            Bitmap picture = this.bitmap;
            if (picture == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
            }

            // Nothing is drawn once the picture is recycled, for example after detach.
            if (picture == null || !picture.isRecycled()) {
                Bitmap drawn = this.bitmap;
                if (drawn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
                }

                canvas.drawBitmap(drawn, 0.0F, 0.0F, this.paint);
                // The hole and the piece are drawn only while `showMask` is set; the piece is
                // drawn after the hole, so it covers it.
                if (this.showMask) {
                    drawn = this.targetBitmap;
                    if (drawn == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBitmapTarget");
                    }

                    if (drawn != null && !drawn.isRecycled()) {
                        drawn = this.targetBitmap;
                        if (drawn == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBitmapTarget");
                        }

                        float x = this.target;
                        Bitmap reference = this.bitmap;
                        if (reference == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
                        }

                        // Same x as the cut offset: with width 500 and target 0.53, the hole is
                        // drawn at 265.
                        x *= (float) reference.getWidth();
                        float y = ey;
                        reference = this.targetBitmap;
                        if (reference == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBitmapTarget");
                        }

                        canvas.drawBitmap(drawn, x, y - (float) reference.getHeight() / 2.0F, this.paint);
                    }

                    drawn = this.barBitmap;
                    if (drawn == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBitmapBar");
                    }

                    if (drawn != null && !drawn.isRecycled()) {
                        drawn = this.barBitmap;
                        if (drawn == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBitmapBar");
                        }

                        float x = this.progress;
                        Bitmap reference = this.bitmap;
                        if (reference == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
                        }

                        // With width 500, progress 0.53 puts the piece at 265, exactly over the
                        // hole; progress 0 puts it at the left edge.
                        x *= (float) reference.getWidth();
                        float y = ey;
                        reference = this.barBitmap;
                        if (reference == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBitmapBar");
                        }

                        canvas.drawBitmap(drawn, x, y - (float) reference.getHeight() / 2.0F, this.paint);
                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap measured = this.bitmap;
        if (measured == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
        }

        if (measured != null) {
            measured = this.bitmap;
            if (measured == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
            }

            measured = this.bitmap;
            if (measured == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
            }

            // The measure specs passed in are overridden by the picture's pixel size, so the view
            // is always exactly as large as the picture.
            this.setMeasuredDimension(measured.getWidth(), measured.getHeight());
        }
    }

    public final void setShowMask(boolean show) {
        // `invalidate` is called only when the value changes, so repeated calls with the same
        // value trigger no redraw.
        if (this.showMask != show) {
            this.showMask = show;
            this.invalidate();
        }

    }

    public static final class VerifyUserViewCompanion {
        private VerifyUserViewCompanion() {
        }

        public VerifyUserViewCompanion(Object marker) {
            this();
        }

        private final int[] readIds() {
            return VerifyUserView.getBackgroundIds();
        }

        /**
         * Returns the `BACKGROUND_IDS` array itself through `getBackgroundIds`, not a copy.
         */
        public static final int[] getIds(VerifyUserViewCompanion owner) {
            return owner.readIds();
        }
    }
}
