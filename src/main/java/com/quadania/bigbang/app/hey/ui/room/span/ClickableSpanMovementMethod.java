/*
 * Makes ClickableSpans in a TextView react to touch. On ACTION_DOWN it finds the span under the
 * finger, selects its text and adds a background highlight span. On ACTION_UP it calls that span's
 * onClick and removes the highlight and selection, and other non-move actions, such as cancel,
 * remove the highlight. Every event is also passed to Touch.onTouchEvent for scrolling, and the
 * spans found on down are kept in a field for the following up.
 */
package com.quadania.bigbang.app.hey.ui.room.span;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

public class ClickableSpanMovementMethod extends BaseMovementMethod {
    public final String TAG = ClickableSpanMovementMethod.class.getSimpleName();
    private int highlightColor;
    private int clearColor;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so one instance tracks one gesture at a time.
     */
    private ClickableSpan[] clickableSpans;
    private BackgroundColorSpan highlightSpan;
    private boolean highlightEnabled = true;

    public ClickableSpanMovementMethod(Context context, int color) {
        this.highlightColor = color;
        // The transparent color applied to the widget when the touch misses every span.
        this.clearColor = context.getResources().getColor(R.color.transparent);
    }


    private void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates, e.g. touch x 50 with left padding
            // 10 and scrollX 0 gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range returns every clickable span covering the touched offset; only
            // the first is used.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                setHighlightEnabled(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                // The highlight covers exactly the span's range, and EXCLUSIVE_EXCLUSIVE keeps it
                // from growing when text is inserted at either edge.
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setHighlightEnabled(true);
                widget.setBackgroundColor(clearColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (clickableSpans.length > 0) {
                // Fires the span found on down, even if the finger has moved off it since.
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null)
                    buffer.removeSpan(highlightSpan);
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
        } else {
            if (highlightSpan != null)
                buffer.removeSpan(highlightSpan);
            widget.setBackgroundResource(R.color.transparent);
        }
        // The result of Touch.onTouchEvent decides whether the event counts as handled.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
