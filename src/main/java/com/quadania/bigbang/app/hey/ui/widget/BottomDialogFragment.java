/*
 * Base for fragments shown as a full-width dialog pinned to the bottom edge of the window.
 * Subclasses give a layout id and initViews, and may override dim, height, outside-touch cancel
 * and tag. showDialog adds the fragment through a transaction under getDialogTag, unless its
 * activity is going away. Among the lifecycle hooks, onCreate sets a no-title style from getTheme,
 * onCreateDialog applies the cancel flag, onCreateView inflates and calls initViews, and onStart
 * sizes and places the window. A failure in inflation or initViews dismisses the fragment rather
 * than throwing.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.app.SupportBaseFragment;
import com.quadania.bigbang.base.common.log.LogUtil;

public abstract class BottomDialogFragment<T extends Releasable> extends SupportBaseFragment<T> {
    /**
     * Layout resource that onCreateView inflates against the container without attaching it.
     */
    public abstract int getLayoutId();

    /**
     * Receives the freshly inflated root before onCreateView returns it as the fragment's view.
     */
    public abstract void initViews(View root);

    /**
     * 窗口背景的变暗程度
     */
    public float getDimAmount() {
        // Written to the window's dimAmount in onStart, where 0 leaves the background undimmed and
        // 1 makes it fully dark.
        return 0.2f;
    }

    /**
     * dialog的高度
     *
     * @return <=0 按照内容计算
     */
    public int getDialogHeight() {
        // Used as pixels in onStart: returning 600 makes the window 600 px tall, while the default
        // -1 falls through to WRAP_CONTENT.
        return -1;
    }

    /**
     * 点击外部取消
     */
    public boolean isCancelableOnTouchOutside() {
        // Read only in onCreateDialog, so a changed answer affects the next dialog created, not
        // one already built.
        return true;
    }

    public String getDialogTag() {
        // Passed to transaction.add in showDialog, so the fragment manager can find this fragment
        // by that tag.
        return "base_bottom_dialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Any exception from inflating or initViews is caught. dismiss() then runs and null is returned
        // instead of a view.
        try {
            root = inflater.inflate(getLayoutId(), container, false);
            initViews(root);
        } catch (Exception ex) {
            LogUtil.log("tester2", "e:" + ex);
            dismiss();
            root = null;
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style comes from getTheme(), so a subclass can override getTheme() to change it.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Window features have to be requested before the dialog's content is set, so this comes
        // right after the dialog is created.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        // One flag drives both setCanceledOnTouchOutside and setCancelable(...).
        setCancelable(isCancelableOnTouchOutside());
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Without a dialog, showsDialog is turned off before super.onActivityCreated runs, so the
        // superclass sees no dialog to fill, and the fragment is dismissed.
        if (getDialog() == null) {
            setShowsDialog(false);
            dismiss();
        }
        super.onActivityCreated(bundle);
    }

    public void showDialog(FragmentManager fm) {
        try {
            // Skips showing when getActivity() reports destroyed (isDestroyed exists only from API 17) or
            // finishing. Any exception is only logged.
            if (getActivity() != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) || getActivity().isFinishing())) {
                return;
            } else if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).wasDestroyed()) {
                return;
            }
            // commit() queues the add rather than running it at once; if it throws, for example
            // because state was already saved, the catch below logs it.
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, getDialogTag());
            transaction.commit();
        } catch (Exception e) {
            LogUtil.log("tester2", "e:" + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only super.onStart() runs while getDialog() is null.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Attributes are reapplied on every onStart, so each override is read again whenever
            // the fragment starts.
            params.dimAmount = getDimAmount();
            // Full width plus bottom gravity spreads the dialog along the window's bottom edge;
            // the height is the override when positive, otherwise the content's.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (getDialogHeight() > 0) {
                params.height = getDialogHeight();
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
