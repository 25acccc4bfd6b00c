/*
 * Shows channels under group titles in a four-column grid and lets the user pick some before
 * confirming. configure, directly or through showPicker, must run before the view loads, since it
 * supplies the texts, limits, listener and preselected ids. onViewCreated builds the views and
 * starts a presenter whose result lands in showChannelGroups. Cell taps reach toggleChannel
 * through ChannelHolder, which edits selectedChannels, redraws the list and updates the confirm
 * button.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.room.RoomChannelGroup;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class RoomChannelPickerFragment extends BaseFragment<RoomChannelListPresenter> implements RoomChannelContract.RoomChannelView {

    private ConfirmListener listener;
    /**
     * Created at field initialisation with this fragment, so holders built by its creators can
     * call back into isSelected and toggleChannel.
     */
    private MultiTypeAdapter adapter = new ChannelAdapter(this);
    private RecyclerView recyclerView;

    /**
     * Only toggleChannel reads this: when the selection is full, true replaces the oldest entries
     * and false rejects the tap with a toast.
     */
    private boolean multiSelect = false;
    private int maxCount = 1;
    private int minCount = 1;
    /**
     * Kept in tap order, oldest first, which toggleChannel relies on when it drops entries from
     * index 0.
     */
    private List<RoomChannelInfo> selectedChannels = new ArrayList<>();

    private TextView confirmButton;
    /**
     * Channel ids to preselect, filled by configure; it stays null until configure runs, and
     * showChannelGroups reads it.
     */
    private List<Integer> selectedIds;
    private String title;
    private String summary;

    public interface ConfirmListener {
        void onChannelsConfirmed(List<RoomChannelInfo> channels);
    }

    static class GroupTitleHolder extends MultiTypeAdapter.BaseViewHolder<String> {

        private TextView titleView;

        public GroupTitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.room_setting_channel_content, parent, false));
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(String title, int position) {
            titleView.setText(title);
        }
    }

    /**
     * Grid cell for one channel; the TextView's selected state mirrors the fragment's isSelected
     * for the bound item.
     */
    static class ChannelHolder extends MultiTypeAdapter.BaseViewHolder<RoomChannelInfo> {

        private TextView textView;
        /**
         * Held softly so the holder does not itself keep the fragment reachable; bind and the
         * click both do nothing once it is cleared.
         */
        private SoftReference<RoomChannelPickerFragment> fragmentRef;

        public ChannelHolder(ViewGroup parent, RoomChannelPickerFragment fragment) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.room_setting_channel_item, parent, false));
            textView = (TextView) itemView.findViewById(R.id.text);
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void bind(final RoomChannelInfo item, int position) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            RoomChannelPickerFragment fragment = fragmentRef.get();
            textView.setSelected(fragment.isSelected(item));
            textView.setText(item.getName());
            // A fresh listener per bind captures this item, so a recycled view always toggles the
            // channel it currently shows.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentRef == null || fragmentRef.get() == null) {
                        return;
                    }
                    fragmentRef.get().toggleChannel(item);
                }
            });
        }
    }

    /**
     * Enables confirm once the selection reaches minCount; it uses confirmButton, so it must run
     * after initViews.
     */
    private void updateConfirmState() {
        if (selectedChannels.size() >= minCount) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.summary)).setText(summary);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 spans all 4 columns so it sits alone on its row; every other type
                // takes one column, giving four cells per row.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 4;
                    default:
                        return 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        confirmButton = (TextView) view.findViewById(R.id.confirm);
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the live selectedChannels list itself, so later taps would still
                    // change what the listener holds.
                    listener.onChannelsConfirmed(selectedChannels);
                }
            }
        });

        updateConfirmState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_setting_channel_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are built before the presenter starts, so the adapter and confirmButton exist when
        // showChannelGroups is called.
        initViews(view);

        setPresenter(new RoomChannelListPresenter(this));
        presenter.loadChannelList();
    }

    @Override
    public void showChannelGroups(List<RoomChannelGroup> groups) {
        // Each delivery starts over: earlier rows and taps are discarded and selection is rebuilt
        // only from selectedIds.
        adapter.clear();
        selectedChannels.clear();

        for (RoomChannelGroup group : groups) {
            adapter.addItem(group.getGroupName());
            for (RoomChannelInfo channelInfo : group.getRoomChannelInfoList()) {
                adapter.addItem(channelInfo);
                // Preselection goes by id and is not capped at maxCount; in multiSelect mode the
                // next new tap trims the surplus.
                if (selectedIds.contains(channelInfo.getId())) {
                    selectedChannels.add(channelInfo);
                }
            }
        }

        updateConfirmState();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Single-choice setup: multiSelect with min and max 1, so a tap on a new channel replaces the
     * old; only a positive channelId is preselected.
     */
    public void showPicker(int channelId, ConfirmListener listener) {
        if (channelId > 0) {
            configure("给你的房间选个频道", "合适的频道可以让有共同爱好的小伙伴快速地找到你哦~", listener,
                    true, 1, 1, channelId);
        } else {
            configure("给你的房间选个频道", "合适的频道可以让有共同爱好的小伙伴快速地找到你哦~", listener, true, 1, 1, null);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    public void configure(String title, String summary,
                          ConfirmListener listener, boolean multiSelect,
                          int minCount, int maxCount, int... ids) {
        // A new list on every call, so ids from an earlier configure don't carry over; a null ids
        // array leaves it empty.
        this.selectedIds = new ArrayList<>();
        if (ids != null) {
            for (int channelId : ids) {
                selectedIds.add(channelId);
            }
        }
        this.listener = listener;
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.title = title;
        this.summary = summary;
        this.multiSelect = multiSelect;
    }

    public boolean isSelected(RoomChannelInfo item) {
        return selectedChannels.contains(item);
    }

    /**
     * Tapping a selected channel removes it. When the selection is full, multiSelect drops the
     * oldest entries to make room, otherwise a toast refuses. Example: maxCount 1, selected [A],
     * tap B: A is removed, count is 0 - 1 + 1 = 0, the loop does nothing, result [B].
     */
    public void toggleChannel(RoomChannelInfo item) {
        if (selectedChannels.contains(item)) {
            selectedChannels.remove(item);
        } else {
            if (multiSelect) {
                if (selectedChannels.size() < maxCount) {
                    selectedChannels.add(item);
                } else {
                    // 先删除最先添加的
                    if (selectedChannels.size() > 0) {
                        selectedChannels.remove(0);
                    }

                    // Case from preselection: maxCount 1, selected [A, B], tap C: A goes above,
                    // count is 1 - 1 + 1 = 1, the loop removes B, result [C].
                    int count = selectedChannels.size() - maxCount + 1;
                    for (int i = 0; i < count; i++) {
                        if (selectedChannels.size() > 0) {
                            selectedChannels.remove(0);
                        }
                    }

                    selectedChannels.add(item);
                }
            } else {
                if (selectedChannels.size() < maxCount) {
                    selectedChannels.add(item);
                } else {
                    ToastUtil.show("至多选择" + maxCount + "个");
                }
            }
        }

        // Whole-list refresh so every cell re-binds and re-reads isSelected, including a cell
        // evicted by this tap.
        adapter.notifyDataSetChanged();

        updateConfirmState();
    }
}
