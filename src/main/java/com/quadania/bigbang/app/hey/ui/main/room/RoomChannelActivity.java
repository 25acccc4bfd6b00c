/*
 * Lists the rooms of one channel, chosen by the integer type passed to start, and lets the user
 * join a random room, reload, search, or open the channel's member list. onCreate reads the type,
 * builds the presenter and list, and triggers a refresh whose result comes back through showRooms
 * or showError. The adapter renders room rows, a channel card and a back-to-top row for String
 * items; showRooms titles the toolbar after a leading card and appends that row to lists longer
 * than ten.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.ui.main.room.channel.RoomChannelMemberActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.ListDividerDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.List;

/**
 * 房间频道
 */
public class RoomChannelActivity extends BaseActivity<RoomChanContract.Presenter>
        implements XRecyclerView.LoadingListener, RoomChanContract.View2 {
    private XRecyclerView recyclerView = null;
    /**
     * True while a channel load is in flight; set by onRefresh and onRandomList and cleared in
     * showRooms or showError.
     */
    private boolean loading = false;

    /**
     * Taken from the intent in onCreate; card holders read it through getChannelType to set up
     * their buttons.
     */
    private int channelType = 0;
    private BToolBar toolbar = null;
    /**
     * Name of the last channel card shown, passed on by openMemberList.
     */
    private String channelTitle = "";
    /**
     * Maps each item class to a holder: RoomListItemInfo to a room row, RoomCardItemInfo to the
     * channel card, and String to the back-to-top row.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            this.register(RoomListItemInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomListItemHolder<>(parent);
                }
            });
            this.register(RoomCardItemInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomChannelItemHolder<>(parent, RoomChannelActivity.this);
                }
            });
            this.register(String.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RoomChannelHeaderHolder(parent, RoomChannelActivity.this);
                }
            });
        }
    };

    /**
     * Any String item renders as this footer. Its text is ignored, so bind does nothing. A tap
     * calls scrollToTop on the activity.
     */
    static class RoomChannelHeaderHolder extends MultiTypeAdapter.BaseViewHolder<String> {

        public RoomChannelHeaderHolder(ViewGroup parent,
                                       final RoomChannelActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.back_2_top_item, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.scrollToTop();
                }
            });
        }

        @Override
        public void bind(String data, int position) {

        }
    }

    /**
     * The channel card: binds image, name, counts, summary and order, and wires its buttons back
     * to the activity.
     */
    static class RoomChannelItemHolder<T extends RoomCardItemInfo> extends MultiTypeAdapter.BaseViewHolder<T> {
        private ImageView iconView = null;
        private ImageView bgView = null;
        private TextView titleView = null;
        private TextView memberCountView = null;
        private TextView roomCountView = null;
        private TextView summaryView = null;
        private TextView orderView = null;

        /**
         * Buttons are wired once here rather than in bind, so a recycled card keeps its listeners.
         */
        public RoomChannelItemHolder(ViewGroup parent, final RoomChannelActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_channel_channel_item, parent, false));

            if (itemView != null) {
                titleView = itemView.findViewById(R.id.title);
                summaryView = itemView.findViewById(R.id.summary);
                roomCountView = itemView.findViewById(R.id.room_count);
                memberCountView = itemView.findViewById(R.id.member_count);
                orderView = itemView.findViewById(R.id.order);
                bgView = itemView.findViewById(R.id.bg);
                iconView = itemView.findViewById(R.id.icon);
                itemView.findViewById(R.id.random_join)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.onRandomJoin();
                            }
                        });
                TextView findFriend = itemView.findViewById(R.id.find_friend);
                // Channel type 0 hides the find button and pushes the random-list button to the
                // right edge; types 1 to 3 get one label and any other type the other.
                long channelType = activity.getChannelType();
                if(channelType == 0){
                    findFriend.setVisibility(View.GONE);
                    ((FrameLayout.LayoutParams)itemView.findViewById(R.id.random_list).getLayoutParams()).gravity = Gravity.RIGHT;
                } else if (channelType == 1 || channelType == 2 || channelType == 3) {
                    findFriend.setText("找队友");
                } else {
                    findFriend.setText("找好友");
                }
                findFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.openMemberList();
                    }
                });

                itemView.findViewById(R.id.random_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onRandomList();
                    }
                });
            }
        }

        /**
         * Images load through ImageLoader, with a placeholder for the background and a default for
         * the icon; both counts go through ScreenInfo.formatCount.
         */
        @Override
        public void bind(T data, int position) {
            ImageLoader.loadWithDrawablePlaceholder(itemView.getContext(), data.getSrc(), bgView);
            titleView.setText(data.getName());
            memberCountView.setText(ScreenInfo.formatCount(data.getMember()));
            summaryView.setText(data.getDis());
            ImageLoader.loadOrDefault(itemView.getContext(), data.getIcon(), iconView);
            // An order of 0 shows a bare "#"; any other value is appended, so 5 shows "#5".
            if (data.getOrder() != 0) {
                orderView.setText("#" + data.getOrder());
            } else {
                orderView.setText("#");
            }
            roomCountView.setText(ScreenInfo.formatCount(data.getRoomCount()));
        }
    }

    /**
     * Smooth-scrolls to the first item; the back-to-top row calls this.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    public void openMemberList() {
        if(!TextUtils.isEmpty(toolbar.getTitle())) {
            RoomChannelMemberActivity.start(this, channelTitle, channelType);
        }
    }

    /**
     * The type goes under "extra", which onCreate reads back with 0 as the default.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RoomChannelActivity.class);
        intent.putExtra("extra", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_channel_activity);
        // Read before the presenter and list are set up, since both the first load and the card
        // holders use it.
        channelType = getIntent().getIntExtra("extra", 0);
        setPresenter(new RoomChanPresenter(this));

        toolbar = this.findViewById(R.id.toolbar);
        // The title stays empty until showRooms finds a channel card, and openMemberList depends on
        // that.
        toolbar.setTitle("");

        toolbar.setPrimaryMenuIcon(R.mipmap.toolsbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomSearchActivity.start(RoomChannelActivity.this);
            }
        });

        recyclerView = this.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Load-more is off, so only pull-to-refresh loads data and onLoadMore can stay empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, recyclerView.getWrapAdapter()));
        recyclerView.setLoadingMoreEnabled(false);
        // Must follow setLoadingListener: refresh enters the pull-to-refresh state and calls
        // onRefresh, which sends the first load.
        recyclerView.refresh();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    // 重新加载频道列表
    public void onRandomList() {
        // Ignored while a load is in flight, so repeated taps send one request.
        if (!loading) {
            loading = true;
            presenter.loadChan(channelType);
        }
    }

    /**
     * Package-private accessor for RoomChannelItemHolder; widens the int type to long.
     */
    long getChannelType() {
        return this.channelType;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always loads, even when another load is already running.
        this.loading = true;
        this.presenter.loadChan(channelType);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The loading dialog stays up until showRandomRoom or showRandomError dismisses it.
     */
    public void onRandomJoin() {
        presenter.loadChanRandom(channelType);
        this.showLoadingDialog("");
    }

    @Override
    public void showRooms(List rooms) {
        // Ends the pull-to-refresh animation before the list is replaced.
        recyclerView.refreshComplete();
        adapter.setItems(rooms);
        // rooms must not be null. An empty list clears the toolbar title but keeps channelTitle,
        // so openMemberList stays blocked.
        if (rooms.isEmpty()) {
            toolbar.setTitle("");
        } else {
            if (rooms.get(0) instanceof RoomCardItemInfo) {
                RoomCardItemInfo info = (RoomCardItemInfo) rooms.get(0);
                toolbar.setTitle(info.getName());
                channelTitle = info.getName();
            }
        }
        // More than ten rooms gets a trailing String item, shown as the back-to-top row: 11 rooms
        // become 12 items, while 10 stay 10.
        if(rooms.size() > 10) {
            adapter.addItem("");
        }
        loading = false;
    }

    @Override
    public void showError(String message) {
        // Stops the refresh animation and clears the flag so the next reload is allowed.
        recyclerView.refreshComplete();
        ToastUtil.show(message);
        this.loading = false;
    }

    @Override
    public void showRandomRoom(long rid) {
        dismissLoadingDialog();
        // Only an id other than 0 and 11 is joined; 0 and 11 each end in their own toast instead.
        if (rid == 0) {
            ToastUtil.show("好气喔~竟然没有房间可进…");
        } else if (rid == 11) {
            ToastUtil.show("好气喔~这个房间竟然加锁了，再试一次吧");
        } else {
            RoomJoinActivity.launch(this, rid);
        }
    }

    @Override
    public void showRandomError(String message) {
        // Closes the dialog opened by onRandomJoin and shows the message.
        dismissLoadingDialog();
        ToastUtil.show(message);
    }
}
