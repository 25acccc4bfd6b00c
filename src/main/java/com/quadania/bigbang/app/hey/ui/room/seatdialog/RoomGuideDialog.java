/*
 * Walks the user through two steps in one translucent dialog: first a room name editor, then a
 * channel picker that replaces it in the same container. The caller supplies the initial name,
 * current channel id and listener through show. The name step reports onNameConfirmed and swaps in
 * the picker, and the picker reports the chosen channel id and closes the dialog. Touches outside
 * the dialog are set not to cancel it.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomChannelPickerFragment;
import com.quadania.bigbang.app.hey.ui.widget.TranslucentDialogFragment;

import java.util.List;

public class RoomGuideDialog extends TranslucentDialogFragment {

    public interface GuideListener {
        void onCancel();

        void onChannelChosen(int channelId);

        void onNameConfirmed(String name);
    }

    private String text;
    private int channelId;
    private GuideListener listener;

    public void show(FragmentManager fm, String roomName, int channelId, GuideListener listener) {
        super.showDialog(fm);
        this.text = roomName;
        this.channelId = channelId;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_guide_dialog_layout;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void initViews(final View view) {
        // The name step's confirm button gets the label passed as the third argument instead of
        // the fragment's default.
        RoomNameFragment f1 = new RoomNameFragment();
        RoomNameFragment.NameEditListener nameEditListener = new RoomNameFragment
                .NameEditListener() {

            @Override
            public void onTextConfirmed(String text) {
                if (listener != null) {
                    listener.onNameConfirmed(text);
                }
                // The name is reported as soon as it is confirmed, before any channel has been
                // chosen.
                showChannelSelector();
            }

            @Override
            public void onCancel() {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        f1.setDataAndConfirmText(text, nameEditListener, "下一步");
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.container, f1);
        ft.commit();
    }

    private void showChannelSelector() {
        RoomChannelPickerFragment f2 = new RoomChannelPickerFragment();
        RoomChannelPickerFragment.ConfirmListener confirmListener = new RoomChannelPickerFragment.ConfirmListener() {
            @Override
            public void onChannelsConfirmed(List<RoomChannelInfo> channels) {
                if (!channels.isEmpty()) {
                    // Unlike ChannelSelectDialog, this reports the first channel's id even when it
                    // equals the starting channelId.
                    if (listener != null)
                        listener.onChannelChosen(channels.get(0).getId());
                    dismiss();
                } else {
                    ToastUtil.show("请选择一个频道");
                }
            }
        };

        f2.showPicker(channelId, confirmListener);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace rather than add, so the name fragment is removed and only the picker remains in
        // the container.
        ft.replace(R.id.container, f2);
        ft.commit();
    }
}
