package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.quadania.bigbang.app.hey.R;

/**
 * Stand-in for XRecyclerView's load-more footer (not served): a spinner and a hint while a page
 * loads, the no-more hint at the end of the list, and nothing in between.
 */
public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final AVLoadingIndicatorView progressView;
    private final TextView textView;
    private String loadingHint;
    private String noMoreHint;
    private boolean progressEnabled = true;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressView = new AVLoadingIndicatorView(context);
        progressView.setIndicatorColor(0xff9e9e9e);
        addView(progressView);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        loadingHint = context.getString(R.string.xrv_loading);
        noMoreHint = context.getString(R.string.xrv_nomore);
        textView.setText(loadingHint);
    }

    /** A negative style hides the spinner; any other style shows it. */
    public void setProgressStyle(int style) {
        // XRecyclerView's own footer treats style -1 (its SysProgress) by showing a platform
        // ProgressBar in place of the indicator, and uses other values to pick the indicator type;
        // this stub just hides the spinner for any negative value and otherwise ignores the value.
        progressEnabled = style >= 0;
        if (!progressEnabled) {
            progressView.hide();
        }
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                if (progressEnabled) {
                    progressView.show();
                }
                textView.setText(loadingHint);
                setVisibility(VISIBLE);
                break;
            case STATE_NOMORE:
                progressView.hide();
                textView.setText(noMoreHint);
                setVisibility(noMoreHint == null || noMoreHint.length() == 0 ? GONE : VISIBLE);
                break;
            default:
                textView.setText(loadingHint);
                setVisibility(GONE);
                break;
        }
    }
}
