/*
 * Centered dialog with one number field for a friend's invite code. The listener hears about the
 * field once it exists (to prefill it) and about the confirm tap with the typed code; the dialog
 * stays open until the caller dismisses it.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class InviteCodeDialog extends CenterDialogFragment {
    private EditText codeView;
    private Listener listener;

    public void show(FragmentManager fm) {
        showDialog(fm);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (codeView != null && listener != null) {
            listener.onShow(codeView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_invite_code_dialog;
    }

    @Override
    public void initViews(View root) {
        codeView = (EditText) root.findViewById(R.id.code);
        root.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(codeView.getText().toString().trim());
                }
            }
        });
        if (listener != null) {
            listener.onShow(codeView);
        }
    }

    /**
     * Focuses the code field and opens the soft keyboard on it; does nothing before the field
     * exists.
     */
    public void showKeyboard() {
        if (codeView == null || getActivity() == null) {
            return;
        }
        codeView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(codeView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface Listener {
        void onConfirm(String code);

        void onShow(EditText codeView);
    }
}
