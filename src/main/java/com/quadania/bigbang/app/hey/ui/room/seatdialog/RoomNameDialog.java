package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.support.v4.b.r;
import android.support.v4.b.x;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class RoomNameDialog extends CenterDialogFragment {

    public interface RoomNameListener {
        void onNameConfirmed(String text);
    }

    private String text;
    private RoomNameListener listener;

    /**
     * initViews hands text and listener to the fragment, so both must be set through this method.
     */
    public void show(r fm, String roomName, RoomNameListener listener) {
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
                // a() runs before the listener is told, and the same holds on cancel.
                a();
                if (listener != null) {
                    listener.onNameConfirmed(text);
                }
            }

            @Override
            public void onCancel() {
                a();
            }
        };
        f1.setData(text, nameEditListener);
        x ft = n().a();
        ft.a(R.id.container, f1);
        ft.c();
    }
}
