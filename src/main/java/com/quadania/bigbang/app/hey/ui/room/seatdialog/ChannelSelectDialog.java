/*
 * Shows a centered dialog that hosts a channel picker fragment and reports a newly chosen channel
 * to its caller. The caller passes the current channel id and a listener through show, and
 * initViews embeds the picker, seeded with that id, into the container view. Confirming with at
 * least one channel dismisses the dialog, and only the first channel in the list is used.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomChannelPickerFragment;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

import java.util.List;

public class ChannelSelectDialog extends CenterDialogFragment {

    public interface ChannelSelectListener {
        void onChannelChosen(RoomChannelInfo channel);
    }

    private int channelId;
    private ChannelSelectListener listener;

    /**
     * channelId and listener are assigned after showDialog, and initViews reads both when it
     * builds the picker, so they must be set before the views are created.
     */
    public void show(FragmentManager fm, int currentChannelId, ChannelSelectListener listener) {
        super.showDialog(fm);
        this.channelId = currentChannelId;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_setting_channel_dialog;
    }

    @Override
    public void initViews(View view) {
        RoomChannelPickerFragment fragment = new RoomChannelPickerFragment();
        RoomChannelPickerFragment.ConfirmListener confirmListener = new RoomChannelPickerFragment.ConfirmListener() {
            @Override
            public void onChannelsConfirmed(List<RoomChannelInfo> channels) {
                if (!channels.isEmpty()) {
                    dismiss();
                    RoomChannelInfo channel = channels.get(0);
                    // The listener fires only on a real change. With current id 7, confirming
                    // channel 7 just closes the dialog, while confirming channel 9 calls
                    // onChannelChosen with it.
                    if (channelId != channel.getId() && listener != null) {
                        listener.onChannelChosen(channel);
                    }
                } else {
                    // An empty confirmation keeps the dialog open and only shows a toast asking
                    // for a channel.
                    ToastUtil.show("请选择一个频道");
                }
            }
        };
        fragment.showPicker(channelId, confirmListener);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment);
        ft.commit();

        // A tap anywhere on the root view invokes the same dismiss() as a confirmed pick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
