/*
 * Base for fragments shown as a dialog whose window fills its parent in both directions, with a
 * translucent status bar. Subclasses give a layout id and initViews, and may override dim,
 * outside-touch cancel and tag. showDialog adds it by transaction under getDialogTag, unless the
 * activity is going away. onCreate takes its style from getTheme, onCreateDialog adds the
 * translucent status flag on API 19 and up and applies the cancel flag, onCreateView inflates and
 * calls initViews, and onStart stretches the window to MATCH_PARENT. Unlike the bottom and center
 * variants, it offers no height override.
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

public abstract class TranslucentDialogFragment<T extends Releasable> extends SupportBaseFragment<T> {
    /**
     * Layout resource inflated in onCreateView without attaching it to the container.
     */
    public abstract int getLayoutId();

    /**
     * Gets the inflated root before onCreateView returns it as the fragment's view.
     */
    public abstract void initViews(View root);

    /**
     * 点击外部取消
     */
    public boolean isCancelableOnTouchOutside() {
        // Read only in onCreateDialog, where it sets both the outside-touch flag and the general
        // cancel flag.
        return true;
    }

    /**
     * 窗口背景的变暗程度
     */
    public float getDimAmount() {
        // Applied as the window's dimAmount in onStart; 0 leaves no dimming and 1 is fully dark.
        return 0.2f;
    }

    public String getDialogTag() {
        // Passed to transaction.add in showDialog; it is the same string the other dialog bases
        // use.
        return "base_bottom_dialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Exceptions from inflating or initViews are caught. dismiss() runs and no view is returned.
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
        // The style comes from getTheme(), which returns the centered dialog style unless overridden.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public int getTheme() {
        return R.style.CenterDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Requested before any content is set, as window features require.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), hence the version check; the flag
        // is OR-ed in, so flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
        }
        mDialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        setCancelable(isCancelableOnTouchOutside());
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // With no dialog, showsDialog is switched off before the superclass call and the fragment
        // is dismissed.
        if (getDialog() == null) {
            setShowsDialog(false);
            dismiss();
        }
        super.onActivityCreated(bundle);
    }

    public void showDialog(FragmentManager fm) {
        try {
            // Skips when getActivity() reports destroyed (API 17+ only) or finishing, or is a destroyed
            // BaseActivity. Exceptions are only logged.
            if (getActivity() != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) || getActivity().isFinishing())) {
                return;
            } else if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).wasDestroyed()) {
                return;
            }
            // commit() only queues the add; an exception it raises, such as after state was saved,
            // is logged below.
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
        // The window setup below runs only when getDialog() is not null.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With both dimensions MATCH_PARENT the window covers its full area; these values are
            // reapplied on each onStart.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
