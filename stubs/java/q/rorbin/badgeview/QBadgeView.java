package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Stand-in for the badge view library's QBadgeView (not served): bindTarget puts the target and
 * this view into one frame in the target's place, and the badge is drawn over the target at the
 * chosen gravity and offset: a red dot for -1, a count (99+ past 99) for a positive number and
 * nothing for 0.
 */
public class QBadgeView extends View implements Badge {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final float density;
    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float badgePadding;
    private boolean showShadow = true;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(0xffe84e40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        shadowPaint.setColor(0x33000000);
        badgePadding = 5 * density;
        offsetX = 1 * density;
        offsetY = 1 * density;
    }

    /** Wraps target in a frame together with this badge, in target's place in its parent. */
    public Badge bindTarget(View target) {
        ViewParent parent = target.getParent();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // If the target has no ViewGroup parent, this stub returns without binding and without an
        // error; the library's QBadgeView throws an IllegalStateException for such a target.
        if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            int index = targetParent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            targetParent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.setClipChildren(false);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            targetParent.addView(container, index, targetParams);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        badgePadding = isDpValue ? padding * density : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    private String badgeText() {
        if (badgeNumber > 99) {
            return "99+";
        }
        return badgeNumber > 0 ? String.valueOf(badgeNumber) : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        String text = badgeText();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = text.isEmpty() ? badgePadding * 2 : textHeight + badgePadding;
        float width = text.isEmpty() ? height : Math.max(height, textPaint.measureText(text) + badgePadding * 2);

        float left;
        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            left = offsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2 + offsetX;
        } else {
            left = getWidth() - width - offsetX;
        }
        float top;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - height - offsetY;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2 + offsetY;
        } else {
            top = offsetY;
        }
        badgeRect.set(left, top, left + width, top + height);
        float radius = height / 2;
        if (showShadow) {
            canvas.drawRoundRect(new RectF(badgeRect.left + 1, badgeRect.top + 2, badgeRect.right + 1, badgeRect.bottom + 2),
                    radius, radius, shadowPaint);
        }
        canvas.drawRoundRect(badgeRect, radius, radius, badgePaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }
}
