/*
 * Wraps RoomNameFragment in a centered dialog for renaming a room. show stores the current name
 * and listener, and initViews embeds the fragment with them. A confirmed name reaches the
 * listener, while cancelling only closes the dialog, since the listener has no cancel callback.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class RoomNameDialog extends CenterDialogFragment {

    public interface RoomNameListener {
        void onNameConfirmed(String text);
    }

    private String text;
    private RoomNameListener listener;

    public void show(FragmentManager fm, String roomName, RoomNameListener listener) {
        super.showDialog(fm);
        this.text = roomName;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_setting_name_dialog;
    }

    @Override
    public void initViews(final View view) {
        RoomNameFragment f1 = new RoomNameFragment();
        RoomNameFragment.NameEditListener nameEditListener = new RoomNameFragment.NameEditListener() {
            @Override
            public void onTextConfirmed(String text) {
                // dismiss() runs before the listener is told, and the same holds on cancel.
                dismiss();
                if (listener != null) {
                    listener.onNameConfirmed(text);
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        };
        // setData leaves the confirm label unset, so the fragment falls back to its default label.
        f1.setData(text, nameEditListener);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.container, f1);
        ft.commit();
    }
}
