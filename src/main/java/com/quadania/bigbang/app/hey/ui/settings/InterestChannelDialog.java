/*
 * Centered dialog that hosts a channel picker for choosing interests. initViews reads the current
 * user's interests and passes their ids to the picker. On confirm, it turns the picked channels
 * back into (id, name) pairs and serializes them to a JSON string for the caller's listener.
 * Callers must open it through show to get results, since that is the only place the listener is
 * set.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.ui.room.setting.RoomChannelPickerFragment;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;

import java.util.ArrayList;
import java.util.List;

public class InterestChannelDialog extends CenterDialogFragment {
    private InterestSelectedListener listener;

    public void show(FragmentManager manager, InterestSelectedListener listener) {
        super.showDialog(manager);
        // The listener is assigned after showDialog. If the listener is null, the confirmed choice
        // is dropped but the dialog still closes.
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_setting_channel_dialog;
    }

    @Override
    public void initViews(View v) {
        // Example: stored interests parsed to [(5, a), (9, b)] give channels {5, 9}, so only the
        // ids reach the picker.
        final List<Pair<Integer, String>> interests = ProtoConverter.parsePairList(AppContext.getInstance().getUser().getInterests());
        int[] channels = new int[interests.size()];
        for (int i = 0; i < interests.size(); i ++) {
            channels[i] = interests.get(i).first;
        }
        final RoomChannelPickerFragment fragment = new RoomChannelPickerFragment();
        fragment.configure("选择你的兴趣爱好",
            "兴趣爱好可以帮你快捷地找到有共同爱好的小伙伴哦~",
            new RoomChannelPickerFragment.ConfirmListener() {
            @Override
            public void onChannelsConfirmed(List<RoomChannelInfo> list) {
                if (listener != null) {
                    // This new local list shadows the outer one and holds only the confirmed
                    // picks, each converted from RoomChannelInfo id and name.
                    List<Pair<Integer, String>> interests = new ArrayList<>();
                    for (RoomChannelInfo channelInfo : list) {
                        interests.add(new Pair<Integer, String>(channelInfo.getId(), channelInfo.getName()));
                    }
                    String json = ProtoConverter.pairListToJson(interests);
                    listener.onInterestsChosen(json);
                }
                // Dismiss runs whether or not a listener exists, so confirming always closes the
                // dialog.
                dismiss();
            }
        }, false, 0, 3, channels);

        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.add(R.id.container, fragment);
        tx.commit();
        // A click on the dialog's root view closes it without calling the listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface InterestSelectedListener {
        void onInterestsChosen(String interests);
    }
}
