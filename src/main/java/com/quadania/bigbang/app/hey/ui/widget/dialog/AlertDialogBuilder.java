/*
 * Builds and shows an AlertDialog with a custom layout and optional title, message, up to two
 * buttons, background and custom content. Setters only store values until the first show(). That
 * call creates a DialogHolder, whose constructor creates and shows the dialog, inflates the layout
 * and applies the stored values. After that, the title, message, custom view and cancelable
 * setters also update the live dialog, while the button and dismiss-listener setters only change
 * stored fields. Later show() calls show the same dialog again instead of building a new one.
 */
package com.quadania.bigbang.app.hey.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

/*
 *dialog 两个按钮 + 标题 + 内容
 * ****/
public class AlertDialogBuilder {

    private Context context;
    private Button negativeButton;
    private Button positiveButton;
    View.OnClickListener negativeListener;
    View.OnClickListener positiveListener;
    private AlertDialog dialog;
    private DialogHolder dialogHolder;

    //Properties
    private int titleRes;
    private CharSequence title;
    private int messageRes;
    private CharSequence message;
    private String positiveText;
    private String negativeText;
    private int customViewRes;
    private View customView;
    /**
     * -1 means no resource here and for the two button text ids; the title, message and custom
     * layout ids use 0 for that instead.
     */
    private int backgroundRes = -1;
    private Drawable background;
    private int positiveTextRes = -1;
    private int negativeTextRes = -1;
    private DialogInterface.OnDismissListener dismissListener;
    ///////////////////////////////////////////////////////
    //控制是否显示弹窗
    private boolean shown = false;

    /**
     * Defaults to false, so the dialog cannot be cancelled by back or by an outside touch unless
     * setCancelable(true) is called.
     */
    private boolean cancelable;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    private View contentView;

    public AlertDialogBuilder setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        if (dialogHolder != null){
            dialogHolder.setCancelable(this.cancelable);
        }
        return this;
    }

    /**
     * The first call builds the dialog through DialogHolder, which shows it; later calls only show
     * the existing dialog again. An exception from either path is caught and dropped, and if it
     * comes from the first build, shown stays false.
     */
    public void show() {
        try{
            if (!shown) {
                dialogHolder  = new DialogHolder();
            } else {
                dialog.show();
            }
            shown = true;
        } catch (Exception e){

        }

    }

    /**
     * Needs a prior show(), since dialog is only created there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public AlertDialogBuilder setCustomView(View v) {
        customView = v;
        // Clearing the resource id means this view is used instead of a layout resource.
        customViewRes = 0;

        if (dialogHolder != null) {
            dialogHolder.setCustomView(customView);
        }

        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence t) {
        title = t;
        if (dialogHolder != null) {
            dialogHolder.setTitleText(title);
        }
        return this;
    }

    public AlertDialogBuilder setTitleRes(int resId) {
        titleRes = resId;
        if (dialogHolder != null) {
            dialogHolder.setTitleRes(titleRes);
        }
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence m) {
        message = m;
        if (dialogHolder != null) {
            dialogHolder.setMessageText(message);
        }
        return this;
    }

    public AlertDialogBuilder setMessageRes(int resId) {
        messageRes = resId;
        if (dialogHolder != null) {
            dialogHolder.setMessageRes(messageRes);
        }
        return this;
    }

    /**
     * Only stored: the text and listener reach the button when DialogHolder is built, so call this
     * before the first show().
     */
    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, View.OnClickListener listener) {
        positiveTextRes = textId;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, View.OnClickListener listener) {
        negativeTextRes = textId;
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    private class DialogHolder {

        private Window window;
        private LinearLayout buttonLayout;
        private TextView titleView;
        private TextView messageView;
        private ViewGroup messageContent;

        /**
         * The dialog is shown first so its own setup has run before the window's content view is
         * replaced with the custom layout below.
         */
        private DialogHolder(){
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // Clearing these flags lets the window take focus and bring up the soft keyboard for
            // text fields in the content.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            window = dialog.getWindow();
            // This is changed on the attribute object taken from the window; the setAttributes
            // call below applies it together with the 0.5 dim.
            window.getAttributes().windowAnimations = 0;
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount=0.5f;
            window.setAttributes(lp);
            View view = LayoutInflater.from(context).inflate(R.layout.z_hey_alert_dialog_layout, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            window.setContentView(view);

            titleView = window.findViewById(R.id.title);

            messageView = window.findViewById(R.id.message);

            buttonLayout = window.findViewById(R.id.buttonLayout);
            positiveButton = buttonLayout.findViewById(R.id.btn_p);
            negativeButton = buttonLayout.findViewById(R.id.btn_n);
            messageContent = window.findViewById(R.id.message_content_root);

            if (contentView != null){
                LinearLayout content = window.findViewById(R.id.contentView);
                content.removeAllViews();
                content.addView(contentView);
            }

            // Text is applied after the resource, so when both are set the text shows; the title
            // view is hidden only when neither is set.
            if (titleRes != 0) {
                setTitleRes(titleRes);
            }

            if (title != null) {
                setTitleText(title);
            }

            if (title == null && titleRes == 0) {
                titleView.setVisibility(View.GONE);
            }

            // Same order as the title, so message text overrides a message resource; the message
            // view is never hidden here.
            if (messageRes != 0) {
                setMessageRes(messageRes);
            }

            if (message != null) {
                setMessageText(message);
            }

            // Resource labels are applied first and string labels after, so a non-empty string
            // replaces the resource label on the same button; both paths attach the same stored
            // listener.
            if (positiveTextRes != -1) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveTextRes);
                positiveButton.setOnClickListener(positiveListener);

                if (isLollipop()) {
                    positiveButton.setElevation(0f);
                }

            }

            if (negativeTextRes != -1) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeTextRes);
                negativeButton.setOnClickListener(negativeListener);

                if (isLollipop()) {
                    negativeButton.setElevation(0f);
                }

            }

            if (!isEmptyText(positiveText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(positiveListener);

                if (isLollipop()) {
                    positiveButton.setElevation(0f);
                }

            }

            if (!isEmptyText(negativeText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(negativeListener);

                if (isLollipop()) {
                    negativeButton.setElevation(0f);
                }
            }

            // A button is hidden only when it has neither a non-empty string nor a resource id;
            // the whole button row is hidden when both buttons are.
            if (isEmptyText(positiveText) && positiveTextRes == -1) {
                positiveButton.setVisibility(View.GONE);
            }

            if (isEmptyText(negativeText) && negativeTextRes == -1) {
                negativeButton.setVisibility(View.GONE);
            }

            if (isEmptyText(positiveText) && positiveTextRes == -1 && isEmptyText(negativeText) && negativeTextRes == -1) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.setVisibility(View.VISIBLE);
            }

            // A drawable applied after the resource replaces it, so background wins over
            // backgroundRes.
            if (backgroundRes != -1) {
                LinearLayout contentView = (LinearLayout) window.findViewById(R.id.material_background);
                contentView.setBackgroundResource(backgroundRes);
            }

            if (background != null) {
                LinearLayout contentView = (LinearLayout) window.findViewById(R.id.material_background);
                contentView.setBackgroundDrawable(background);
            }

            // A custom view takes precedence over a custom layout resource; the two go into
            // different containers.
            if (customView != null) {
                setCustomView(customView);
            } else if (customViewRes != 0) {
                inflateCustomRes(customViewRes);
            }

            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
        }

        public void setTitleRes(int resId){
            titleView.setText(resId);
        }

        public void setCustomView(View v) {
            // Fills its container; a ListView is also given a fixed height covering all its rows,
            // computed by measureListViewHeight.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (v instanceof ListView) {
                measureListViewHeight((ListView) v);
            }

            LinearLayout layout = window.findViewById(R.id.message_content_view);
            if (layout != null){
                layout.removeAllViews();
                layout.addView(v);
            }

            // After removeAllViews the only child is v, so this focuses v when it is an
            // AutoCompleteTextView. If the container is missing, v is not added and the loop does
            // not run.
            final int childCount = layout != null ? layout.getChildCount() : 0;
            for (int i = 0; i < childCount; i++){
                if (layout.getChildAt(i) instanceof AutoCompleteTextView){
                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)layout.getChildAt(i);
                    autoCompleteTextView.setFocusable(true);
                    autoCompleteTextView.requestFocus();
                    autoCompleteTextView.setFocusableInTouchMode(true);
                }
            }
        }

        public void setTitleText(CharSequence text){
            titleView.setText(text);
        }

        //cancelbale
        public void setCancelable(boolean bool) {
            // Reached through the outer setCancelable, so a change after show() takes effect on
            // the live dialog.
            dialog.setCanceledOnTouchOutside(bool);
            dialog.setCancelable(bool);
        }

        public void setMessageRes(int resId) {
            // messageView is null when the layout lacks that id, and then the call does nothing.
            if (messageView != null) {
                messageView.setText(resId);
            }
        }

        public void setMessageText(CharSequence text) {
            if (messageView != null) {
                messageView.setText(text);
            }
        }

        public void inflateCustomRes(int res){
                // Replaces the contents of the message content root with a fresh inflation of res,
                // attached to that container.
                messageContent.removeAllViews();
                LayoutInflater.from(messageContent.getContext()).inflate(res, messageContent);
        }
    }


    ////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////

    private boolean isEmptyText(String s) {
        // Null and zero-length count as empty; whitespace counts as text.
        return s == null || s.isEmpty();
    }

    /**
     * setElevation exists only from API 21, hence this check before each call.
     */
    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void measureListViewHeight(ListView view) {
        ListAdapter adapter = view.getAdapter();

        if (adapter != null) {
            int totalHeight = 0;

            for (int index = 0; index < adapter.getCount(); index++) {
                View item = adapter.getView(index, null, view);
                // 0 for both specs means UNSPECIFIED with no size, so each row reports its natural
                // height.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParameters = view.getLayoutParams();
            // Example: three rows of 48 px with 1 px dividers give 144 + 2 = 146 px.
            layoutParameters.height = totalHeight + (view.getDividerHeight() * (adapter.getCount() - 1));
            view.setLayoutParams(layoutParameters);
        }
    }

}
