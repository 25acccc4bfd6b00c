package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quadania.bigbang.app.hey.R;

/**
 * Lets the user pick who may see a post: 0 public, 1 friends, 2 only the author. The current
 * type starts checked, and a pick closes the dialog.
 */
public class SendTypeDialog {

    public interface SendTypeListener {
        void onTypeSelected(int type);
    }

    private final AlertDialog dialog;

    public SendTypeDialog(Context context, final SendTypeListener listener, int type) {
        String[] types = new String[]{
                context.getString(R.string.dynamic_send_type_choose_public),
                context.getString(R.string.dynamic_send_type_choose_friend),
                context.getString(R.string.dynamic_send_type_choose_private)};
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(types, type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        listener.onTypeSelected(which);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
