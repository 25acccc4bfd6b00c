/*
 * Lets the user create a paid quiz activity by choosing a start time and a coin amount from option
 * lists passed in the launching intent, then confirming payment. The Starter packs three lists
 * into extras. The two pickers read those extras back and record the chosen values in selectedTime
 * and selectedCoin, which together enable the create button. Confirming calls the presenter's
 * createActive. On success the screen finishes and opens ExamDetailActivity with the returned
 * ActiveInfo; on failure, certain codes go to ErrorActivity and others show a toast.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.model.room.exam.ActiveInfo;
import com.quadania.bigbang.app.hey.ui.error.ErrorActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cn.qqtheme.framework.picker.OptionPicker;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class ExamCreateActivity extends BaseActivity<ExamCreateContract.Presenter> implements ExamCreateContract.ViewCallback {
    /**
     * Id-to-view cache, created lazily on the first findView call.
     */
    private HashMap _$_findViewCache;
    /**
     * Millisecond timestamp taken from extra_time; zero means no time has been chosen yet.
     */
    private long selectedTime;
    /**
     * Value taken from extra_coins; zero means no amount has been chosen yet.
     */
    private int selectedCoin;

    public static final Starter starter = new Starter();

    public static final class Starter {
        private Starter() {
        }

        /**
         * The lists are converted to primitive arrays, and disList is expected to line up index
         * for index with coins. Any exception while building the intent or starting the activity
         * is caught, and a toast is shown instead.
         */
        public final void start(Context context, List<Long> time, List<Integer> coins, ArrayList<String> disList) {
            try {
                Intent intent = new Intent(context, ExamCreateActivity.class);
                intent.putExtra("extra_time", CollectionsKt.toLongArray(time));
                intent.putExtra("extra_coins", CollectionsKt.toIntArray(coins));
                intent.putStringArrayListExtra("extra_display", disList);
                context.startActivity(intent);
            } catch (Exception unused) {
                ToastUtil.show("活动暂未开放，敬请期待。");
            }
        }
    }

    /**
     * Looks up the cache first and falls back to findViewById, storing the result. A null lookup
     * is stored too, but it is never returned as a hit, so it is searched again on the next call.
     */
    public View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * Applies the theme's default black to the top line, buttons, title, divider and selected
     * text, with a fixed second colour for unselected text. The picker is anchored bottom-centre
     * and closes on an outside touch.
     */
    private final void applyPickerStyle(OptionPicker picker) {
        int color = UiUtils.resolveThemeColor(this, R.attr.default_black);
        picker.setTopLineColor(color);
        picker.setSubmitTextColor(color);
        picker.setCancelTextColor(color);
        picker.setTitleTextColor(color);
        picker.setDividerColor(color);
        picker.setTextColor(color, -4473925);
        picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        picker.setCanceledOnTouchOutside(true);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isLoadingBlocked() {
        return false;
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter is set before any click listener exists, so confirmPayment can always
        // reach it.
        setPresenter(new ExamCreatePresenter(this));
        setContentView(R.layout.exam_create_layout);
        ((BToolBar) findView(R.id.toolbar)).setTransparentTheme(true);
        ((BToolBar) findView(R.id.toolbar)).setMenuText(R.string.exam_title_rule, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActiveRegularActivity.start(ExamCreateActivity.this);
            }
        });
        TextView textView = (TextView) findView(R.id.create);
        // Stays disabled until both a time and an amount are picked; the picker listeners turn it
        // on.
        textView.setEnabled(false);
        ((TextView) findView(R.id.create)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                confirmPayment();
            }
        });
        ((FrameLayout) findView(R.id.time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showTimePicker();
            }
        });
        ((FrameLayout) findView(R.id.coin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showCoinPicker();
            }
        });
    }

    /**
     * Reads the extras again on every tap. With no times it shows the sold-out toast and stops.
     * Otherwise the confirm dialog opens only when coins exist and both selections are non-zero;
     * in any other case the tap does nothing. Cancel uses the shared no-op listener.
     */
    private final void confirmPayment() {
        boolean timeListEmpty = true;
        long[] longArrayExtra = getIntent().getLongArrayExtra("extra_time");
        int[] intArrayExtra = getIntent().getIntArrayExtra("extra_coins");
        if (longArrayExtra.length != 0) {
            timeListEmpty = false;
        }
        if (timeListEmpty) {
            ToastUtil.show("已被抢光啦，请稍后再来");
            return;
        }
        if (!(intArrayExtra.length == 0) && this.selectedCoin != 0 && this.selectedTime != 0) {
            DialogUtils.showConfirmDialog(this, ("系统将总你的账户中扣除" + this.selectedCoin + "钻，是否支付以创建答题活动？"), "支付", "取消", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Sends the selections as they stand when Pay is tapped, not when the dialog
                    // opened.
                    ExamCreateActivity.this.presenter.createActive(ExamCreateActivity.this.selectedTime, ExamCreateActivity.this.selectedCoin);
                }
            }, NoopClickListener.INSTANCE);
        }
    }

    /**
     * Label i is built from longArrayExtra[i], so a picked index maps straight back. For example,
     * with three timestamps there are three labels, and picking index 2 sets selectedTime to the
     * third timestamp. Formatting uses the device's default locale and time zone.
     */
    private final void showTimePicker() {
        final long[] longArrayExtra = getIntent().getLongArrayExtra("extra_time");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日H:mm");
        Iterable<Integer> indices = RangesKt.until(0, longArrayExtra.length);
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        for (int index : indices) {
            arrayList.add(simpleDateFormat.format(new Date(longArrayExtra[index])));
        }
        List list = (List) arrayList;
        // With no times, the picker shows a single placeholder option. The listener's empty check
        // keeps a pick of it from changing any state.
        OptionPicker picker = list.isEmpty() ? new OptionPicker(this, new String[]{("已被抢光啦，请稍后再来")}) : new OptionPicker(this, list);
        applyPickerStyle(picker);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (!(longArrayExtra.length == 0)) {
                    ExamCreateActivity.this.selectedTime = longArrayExtra[index];
                    // Enables the button only if an amount is already set; the coin picker makes
                    // the reverse check, so either order of picking works.
                    if (ExamCreateActivity.this.selectedCoin != 0) {
                        TextView createView = (TextView) ExamCreateActivity.this.findView(R.id.create);
                        createView.setEnabled(true);
                    }
                    TextView timeView = (TextView) ExamCreateActivity.this.findView(R.id.time_content);
                    timeView.setText(item);
                }
            }
        });
        picker.show();
    }

    /**
     * Shows the display labels and uses the picked index to look up the amount in intArrayExtra.
     * If either list is empty, no picker opens.
     */
    private final void showCoinPicker() {
        final int[] intArrayExtra = getIntent().getIntArrayExtra("extra_coins");
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("extra_display");
        if (!(intArrayExtra.length == 0) && !stringArrayListExtra.isEmpty()) {
            OptionPicker picker = new OptionPicker(this, stringArrayListExtra);
            applyPickerStyle(picker);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    if (!(intArrayExtra.length == 0)) {
                        ExamCreateActivity.this.selectedCoin = intArrayExtra[index];
                        if (ExamCreateActivity.this.selectedTime != 0L) {
                            TextView createView = (TextView) ExamCreateActivity.this.findView(R.id.create);
                            createView.setEnabled(true);
                        }
                        TextView coinView = (TextView) ExamCreateActivity.this.findView(R.id.coin_content);
                        coinView.setText(item);
                    }
                }
            });
            picker.show();
        }
    }

    @Override
    public void onRequestFailed(ResponseResult responseResult) {
        // Only acts on responses not already handled. Codes 21001 and 21707 open ErrorActivity
        // with the code, passing 1 for 21001 and 0 for 21707 as the first argument; any other code
        // shows the server message.
        if (!responseResult.isHandled()) {
            int code = responseResult.getCode();
            if (code == 21001 || code == 21707) {
                ErrorActivity.start(this, code == 21001 ? 1 : 0, responseResult.getCode());
            } else {
                ToastUtil.show(responseResult.getMessage());
            }
        }
    }

    @Override
    public void onActiveCreated(ActiveInfo activeInfo) {
        // Finishes first so that pressing back on the detail screen does not return here.
        ExamCreateActivity.super.finish();
        ExamDetailActivity.starter.start(this, activeInfo);
    }
}
