package com.quadania.bigbang.app.hey.ui.widget;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.b.r;
import android.support.v4.b.x;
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

/**
 * Same flow as the bottom dialog base, but centered at full width with a dim of 0.3.
 */
public abstract class CenterDialogFragment<T extends Releasable> extends SupportBaseFragment<T> {
    public abstract int getLayoutId();

    public abstract void initViews(View root);

    /**
     * 窗口背景的变暗程度
     */
    public float getDimAmount() {
        return 0.3f;
    }

    /**
     * dialog的高度
     *
     * @return <=0 按照内容计算
     */
    public int getDialogHeight() {
        return -1;
    }

    /**
     * 点击外部取消
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public String getDialogTag() {
        return "base_bottom_dialog";
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Exceptions from inflating or initViews are caught. a() then runs and no view is
        // returned.
        try {
            root = inflater.inflate(getLayoutId(), container, false);
            initViews(root);
        } catch (Exception ex) {
            a();
            root = null;
        }
        return root;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The style is fixed here rather than taken from an overridable method.
        a(1, R.style.CenterDialog);
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Dialog mDialog = super.c(savedInstanceState);
        // requestFeature must precede adding content, otherwise Android throws.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // One flag drives both setCanceledOnTouchOutside and b(...).
        mDialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        b(isCancelableOnTouchOutside());
        return mDialog;
    }

    @Override
    public void d(Bundle bundle) {
        if (b() == null) {
            c(false);
            a();
        }
        super.d(bundle);
    }

    public void showDialog(r fm) {
        try {
            // Skips when k() reports destroyed (API 17+ only) or finishing, or is a BaseActivity
            // that was destroyed. Exceptions are logged, not rethrown.
            if (k() != null && ((Build.VERSION.SDK_INT >= 17 && k().isDestroyed()) || k().isFinishing())) {
                return;
            } else if (k() instanceof BaseActivity && ((BaseActivity) k()).wasDestroyed()) {
                return;
            }
            x transaction = fm.a();
            transaction.a(this, getDialogTag());
            transaction.c();
        } catch (Exception e) {
            LogUtil.log("tester2", "e:" + e);
        }
    }

    @Override
    public void e() {
        if (b() != null) {
            super.e();
            Window window = b().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A positive height is used as a pixel height unchanged.
            if (getDialogHeight() > 0) {
                params.height = getDialogHeight();
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
