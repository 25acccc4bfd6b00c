/*
 * Provides the room-name editing panel used by both the rename dialog and the guide dialog. The
 * host calls setData or setDataAndConfirmText before the view exists. onViewCreated then runs
 * initViews, which fills the editor with the stored name and wires the cancel and confirm buttons
 * to the stored listener. Confirm hides the keyboard and reads the editor text after a delay.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.ui.UiUtils;

public class RoomNameFragment extends BaseFragment {

    public interface NameEditListener {
        void onCancel();

        void onTextConfirmed(String text);
    }

    private String text;
    private TextCounterEditor editor;
    private NameEditListener listener;
    private String confirmText;

    private void initViews(final View view) {
        editor = (TextCounterEditor) view.findViewById(R.id.edit);
        int color = UiUtils.resolveThemeColor(getContext(), R.attr.default_black);
        editor.get().setTextColor(color);
        editor.get().setBackgroundColor(Color.parseColor("#1A000000"));
        editor.get().setHintTextColor(Color.parseColor("#927F00"));
        editor.setCounterColors(Color.parseColor("#927F00"), Color.parseColor("#000000"));
        editor.setCounterVisible(true);
        editor.setHint("请填写房间名");
        editor.setLines(1);
        // Caps the name at 10 characters, with the counter shown beside the editor.
        editor.setLenthLimit(10);
        editor.setEditsetGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editor.setText(text);
        editor.get().setSelectAllOnFocus(false);
        ((ImageView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        final TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // A null or empty confirmText, as left by setData, gives the default label. The guide
        // dialog passes its own.
        if (TextUtils.isEmpty(confirmText)) {
            confirm.setText("完成");
        } else {
            confirm.setText(confirmText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is asked to hide first, and the text is read and reported 300 ms
                // later, so the listener, which may dismiss the host dialog, runs after that
                // request.
                imm.hideSoftInputFromWindow(editor.get().getWindowToken(), 0);
                // With no listener nothing is posted, though the keyboard is still hidden.
                if (listener != null)
                    confirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The text is read when the delayed task runs, not at click time, so
                            // edits made within those 300 ms are included.
                            String text = editor.getText();
                            listener.onTextConfirmed(text);
                        }
                    }, 300);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_setting_name_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Must be called before the view is created, because initViews reads text and listener only
     * once.
     */
    public void setData(String text, NameEditListener listener) {
        this.text = text;
        this.listener = listener;
    }

    /**
     * Same as setData, plus a confirm label that overrides the default when it is non-empty.
     */
    public void setDataAndConfirmText(String text, NameEditListener listener, String confirmText) {
        this.text = text;
        this.listener = listener;
        this.confirmText = confirmText;
    }
}
