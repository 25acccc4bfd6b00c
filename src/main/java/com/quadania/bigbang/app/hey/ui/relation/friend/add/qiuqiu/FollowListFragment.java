/*
 * Shows a relation list that switches between two layouts: a flat paged list when a load returns
 * at least 100 items, and otherwise two collapsible sections, one of HeyFriendItem rows with
 * follow buttons and one of InviteFriendItem rows with invite buttons. Subclasses supply the tab
 * name and decide what refresh and load-more ask the presenter for. The presenter's data callbacks
 * all go through applyResult. The adapter, the sections and the holders share the same item
 * objects, so follow and invite results are applied by changing those items in place and calling
 * notifyDataSetChanged. Holders call back into the fragment through soft references.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class FollowListFragment extends BaseFragment<FriendAddContract.FriendAddPresenter> implements XRecyclerView.LoadingListener, FriendAddContract.FriendAddView {
    private XRecyclerView recyclerView;
    /**
     * Built in a field initializer with this fragment, so every holder its factories create can
     * call back here. It holds either the sectioned rows or the flat paged list, never both.
     */
    protected MultiTypeAdapter adapter = new FriendAdapter(this);
    /**
     * First section; applyResult fills it with HeyFriendItem rows from a short load. Its header
     * action starts a batch follow and is shown only while updateAllFollowed finds an item that
     * can still be followed.
     */
    private FriendSection friendSection = new FriendSection("已注册HeyHey", true);
    /**
     * Second section, filled with InviteFriendItem rows. Nothing in this class turns its header
     * action on, so that button stays hidden.
     */
    private FriendSection heySection = new FriendSection("未注册HeyHey", false);
    /**
     * Time in milliseconds of the last refresh started by initDisposables. Starting at 0 means the
     * first call always refreshes.
     */
    private long lastRefreshTime = 0;

    /**
     * Header row for a FriendSection. It shows the title, the item count in parentheses and an
     * arrow; tapping the row toggles the section, and the action button opens the batch follow
     * dialog.
     */
    static class HeaderViewHolder extends MultiTypeAdapter.BaseViewHolder<FriendSection> {
        private TextView titleView;
        private TextView countView;
        private View arrowView;
        private TextView actionButton;
        /**
         * A soft reference, so the holder does not keep the fragment reachable by itself. Once the
         * reference is cleared, clicks do nothing.
         */
        protected SoftReference<FollowListFragment> fragmentRef;

        public HeaderViewHolder(ViewGroup parent, FollowListFragment fragment) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.relation_friend_qiuqiu_list_header_item, parent, false));
            fragmentRef = new SoftReference<>(fragment);
            bindViews();
        }

        private void bindViews() {
            titleView = (TextView) itemView.findViewById(R.id.name);
            countView = (TextView) itemView.findViewById(R.id.count);
            arrowView = itemView.findViewById(R.id.arrow);
            actionButton = (TextView) itemView.findViewById(R.id.relation_button);
        }

        @Override
        public void bind(final FriendSection section, int index) {
            // The arrow turns 90 degrees while the section is expanded and returns to 0 when it is
            // collapsed.
            if (section.isExpanded()) {
                arrowView.setRotation(90f);
            } else {
                arrowView.setRotation(0f);
            }
            titleView.setText(section.getTitle());
            countView.setText("(" + section.count() + ")");
            // The button needs both the section flag and at least one item, so an empty first
            // section hides it even when the flag is set.
            boolean visible = section.isActionVisible() && section.count() > 0;
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);

            // Listeners are created again on every bind so that they capture the section now bound
            // to this recycled holder.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().showBatchFollowDialog();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().toggleSection(section);
                    }
                }
            });
        }
    }

    /**
     * Base row for any QiuqiuItem. It fills the profile, level and avatar views; subclasses add
     * their buttons after calling super.bind.
     */
    static class ItemViewHolder<T extends QiuqiuItem> extends MultiTypeAdapter.BaseViewHolder<T> {
        protected ImageView avatarView;
        private TextView nameView;
        private ImageView sexView;
        private TextView levelNameView;
        private ImageView levelIconView;
        private QiuQiuStars starsView;
        private View followView;

        protected SoftReference<FollowListFragment> fragmentRef;

        public ItemViewHolder(ViewGroup parent, FollowListFragment fragment, int layout) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false));
            fragmentRef = new SoftReference<>(fragment);
            bindViews();
        }

        private void bindViews() {
            nameView = (TextView) itemView.findViewById(R.id.name);
            avatarView = (ImageView) itemView.findViewById(R.id.icon);
            levelNameView = (TextView) itemView.findViewById(R.id.level_name);
            levelIconView = (ImageView) itemView.findViewById(R.id.level_icon);
            starsView = (QiuQiuStars) itemView.findViewById(R.id.level_stars);
            sexView = (ImageView) itemView.findViewById(R.id.sex);
            followView = itemView.findViewById(R.id.follow);
        }

        @Override
        public void bind(final T item, int position) {
            // Rows alternate colours: even positions (0, 2, 4, and so on) use color_list_bg_light,
            // and odd positions use color_list_bg.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            }
            // The null check lets a layout without a sex view use this holder. Sex 0 and sex 1
            // pick the two icons; any other value clears the image by passing resource 0.
            if (sexView != null) {
                if (item.getProfile().getSex() == 0) {
                    sexView.setImageResource(R.mipmap.circle_girl);
                } else if (item.getProfile().getSex() == 1) {
                    sexView.setImageResource(R.mipmap.circle_boy);
                } else {
                    sexView.setImageResource(0);
                }
            }
            // INVISIBLE rather than GONE keeps the marker's space, so the layout of the row does
            // not shift between items.
            if (item.getProfile().getFollowFlag() == 1) {
                followView.setVisibility(View.VISIBLE);
            } else {
                followView.setVisibility(View.INVISIBLE);
            }


            QiuQiuInfo profile = item.getProfile();
            nameView.setText(profile.getName());
            levelNameView.setText(GameUtils.getLevelName(profile.getLevel()));
            // The stars widget gets the level, the star count, and the level's score from
            // GameUtils, all for the same level value.
            starsView.setStars(profile.getLevel(), profile.getStars(), GameUtils.getLevelScore(profile.getLevel()));
            levelIconView.setImageResource(GameUtils.getLevelIcon(profile.getLevel()));
            ImageLoader.loadOrDefault(avatarView.getContext(), profile.getIcon(), avatarView);
            // Clears any row listener left from an earlier binding of this recycled view.
            // Subclasses that need a row click set it again after super.bind.
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Row for a HeyFriendItem. It adds a room shortcut, a relation button and a row click that
     * opens the user's account page.
     */
    static class HeyViewHolder extends ItemViewHolder<HeyFriendItem> {

        private View roomView;
        private TextView actionButton;

        public HeyViewHolder(ViewGroup parent, FollowListFragment fragment) {
            super(parent, fragment, R.layout.relation_friend_qiuqiu_hey_list_item);
            // This runs after the superclass constructor has already bound the shared views. Each
            // class's bindViews is private, so the two calls do not override each other and both
            // run.
            bindViews();
        }

        private void bindViews() {
            roomView = itemView.findViewById(R.id.room);
            actionButton = (TextView) itemView.findViewById(R.id.relation_button);
        }

        @Override
        public void bind(final HeyFriendItem item, int position) {
            super.bind(item, position);

            // The room view is shown only for a non-zero room id. Its listener is set either way
            // but can only be tapped while the view is visible.
            if (item.getRoomId() != 0) {
                roomView.setVisibility(View.VISIBLE);
            } else {
                roomView.setVisibility(View.GONE);
            }
            roomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomInfoActivity.launch(v.getContext(), item.getUser());
                }
            });
            // Relation types 3 and 2 show a label that cannot be clicked, in color_sub with no
            // background. Types 0 and 1 show the highlighted follow button. Any other value hides
            // the button. Each branch sets the text, colours and listener again because the holder
            // may still carry state from a previous row.
            if (item.getRelationType() == 3) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("相互关注");
                int color = UiUtils.resolveThemeColor(actionButton.getContext(), R.attr.color_sub);
                actionButton.setTextColor(color);
                actionButton.setBackgroundDrawable(null);
                actionButton.setOnClickListener(null);
            } else if (item.getRelationType() == 2) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("已关注");
                int color = UiUtils.resolveThemeColor(actionButton.getContext(), R.attr.color_sub);
                actionButton.setTextColor(color);
                actionButton.setBackgroundDrawable(null);
                actionButton.setOnClickListener(null);
            } else if (item.getRelationType() == 0 || item.getRelationType() == 1) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("关注");
                actionButton.setBackgroundColor(actionButton.getResources().getColor(R.color.v_theme_yellow_yellow_main));
                actionButton.setTextColor(actionButton.getResources().getColor(R.color.v_theme_yellow_black_main));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragmentRef != null && fragmentRef.get() != null) {
                            fragmentRef.get().followUser(item);
                        }
                    }
                });
            } else {
                actionButton.setVisibility(View.GONE);
            }


            // Replaces the null row listener that super.bind set, so tapping a registered friend
            // opens their account page.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.launch(v.getContext(), item.getUser());
                }
            });
        }

    }

    /**
     * Row for an InviteFriendItem, with one invite button whose state depends on inviteToday.
     */
    static class InviteViewHolder extends ItemViewHolder<InviteFriendItem> {
        private TextView inviteButton;

        public InviteViewHolder(ViewGroup parent, FollowListFragment fragment) {
            super(parent, fragment, R.layout.relation_friend_qiuqiu_list_item);
            inviteButton = (TextView) itemView.findViewById(R.id.invite);
        }

        @Override
        public void bind(final InviteFriendItem item, int position) {
            super.bind(item, position);
            // The button is visible only when the profile's follow flag is 1. Its text and
            // listener are still updated below, so they are correct whenever it is shown.
            inviteButton.setVisibility(item.getProfile().getFollowFlag() == 1 ? View.VISIBLE : View.GONE);
            // inviteToday 0 gives a clickable invite button. Any other value shows the
            // already-invited label with no listener. onInvited sets the value to 1, which moves a
            // row from the first state to the second.
            if (item.getInviteToday() == 0) {
                inviteButton.setText("邀请");
                inviteButton.setBackgroundColor(inviteButton.getResources().getColor(R.color.v_theme_yellow_yellow_main));
                inviteButton.setTextColor(inviteButton.getResources().getColor(R.color.v_theme_yellow_black_main));
                inviteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragmentRef != null && fragmentRef.get() != null) {
                            fragmentRef.get().inviteUser(item);
                        }
                    }
                });
            } else {
                inviteButton.setText("今日已邀请");
                int color = UiUtils.resolveThemeColor(inviteButton.getContext(), R.attr.color_sub);
                inviteButton.setTextColor(color);
                inviteButton.setBackgroundDrawable(null);
                inviteButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.relation_friend_qiuqiu_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter needs this view, so it is created here. It must exist before refresh()
        // below calls onRefresh.
        setPresenter(new QiuqiuFriendAddPresenter(this));
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // XRecyclerView calls the subclass's onRefresh and onLoadMore through this listener.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        // Starts the first load through the refresh listener. By this point the adapter and the
        // presenter are already set.
        recyclerView.refresh();
    }

    @Override
    public void onProfileChanged(QiuQiuInfo info) {

    }

    /**
     * Replaces the adapter contents with the sectioned layout. Each header comes first, followed
     * by its items only if the section is expanded, and the first section comes before the second.
     * Sections arrive complete, so load-more is switched off.
     */
    private void rebuildList() {
        adapter.clear();
        adapter.addItem(friendSection);
        if (friendSection.isExpanded()) {
            adapter.addAll(friendSection.getItems());
        }
        adapter.addItem(heySection);
        if (heySection.isExpanded()) {
            adapter.addAll(heySection.getItems());
        }
        recyclerView.setNoMore(true);
    }

    /**
     * Called from a header tap. It flips the flag and rebuilds the whole list, so a collapsed
     * section keeps its items and they reappear when it is expanded again.
     */
    public void toggleSection(FriendSection section) {
        section.setExpanded(!section.isExpanded());
        rebuildList();
    }

    public void followUser(HeyFriendItem item) {
        presenter.followUsers(item);
    }

    @Override
    public void onInvited(InviteFriendItem item) {
        ToastUtil.show("已发起邀请");
        item.setInviteToday(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Shows the first section's batch action when at least one item has relation type 0 or 1. An
     * empty list, or a list whose items are all type 2 or 3, hides it. For example, types [2, 1,
     * 3] make it visible and [2, 3] hide it. The cast relies on applyResult filling this section
     * only with HeyFriendItem lists.
     */
    private void updateAllFollowed() {
        boolean allFollowed = false;
        for (HeyFriendItem item : (List<HeyFriendItem>) friendSection.getItems()) {
            if (item.getRelationType() == 0 || item.getRelationType() == 1) {
                allFollowed = true;
            }
        }
        friendSection.setActionVisible(allFollowed);
    }

    /**
     * FriendsFragment calls this after onViewCreated has enabled load-more, to turn paging off.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadingMoreEnabled(enabled);
    }

    @Override
    public void onDataLoaded(boolean loadMore, List<HeyFriendItem> heyFriendItems, List<InviteFriendItem> inviteFriendItems, List<QiuqiuItem> qiuqiuFriendItems) {
        applyResult(loadMore, heyFriendItems, inviteFriendItems, qiuqiuFriendItems);
    }

    private void applyResult(boolean loadMore, List<HeyFriendItem> heyFriendItems, List<InviteFriendItem> inviteFriendItems, List<QiuqiuItem> qiuqiuFriendItems) {
        // Both indicators are stopped whichever gesture started the load, so neither spinner is
        // left running.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // Appends the next page. A page shorter than 100, the page size FansFragment asks for,
        // marks the end of the list.
        if (loadMore) {
            adapter.addAll(qiuqiuFriendItems);
            if (qiuqiuFriendItems.size() < 100) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
            }
            // keep at most 10000 entries by dropping the oldest ones
            if (adapter.getItems().size() > 10000) {
                // For example, with 10050 items, gone is 50 and index 0 is removed 50 times, which
                // leaves 10000 items, the newest at the end.
                int gone = adapter.getItems().size() - 10000;
                for (int i = 0; i < gone; i++) {
                    adapter.removeItemAt(0);
                }
            }

        } else {
            // A first result of 100 or more items switches to the flat paged list and allows
            // load-more. A shorter result fills the two sections instead, and in that case
            // qiuqiuFriendItems is not used.
            if (qiuqiuFriendItems.size() >= 100) {
                adapter.setItems(qiuqiuFriendItems);
                recyclerView.setNoMore(false);
            } else {
                friendSection.setItems(heyFriendItems);
                heySection.setItems(inviteFriendItems);
                rebuildList();
            }
        }
        // Recomputed after either path. The header shows the new flag the next time it is bound.
        updateAllFollowed();
    }

    @Override
    public void onRefreshError(String error) {
        // Stops both indicators, as applyResult does, and then shows the error text.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        ToastUtil.show(error);
    }

    @Override
    public void onMoreDataLoaded(boolean loadMore, List<HeyFriendItem> heyFriendItems, List<InviteFriendItem> inviteFriendItems, List<QiuqiuItem> qiuqiuFriendItems) {
        applyResult(loadMore, heyFriendItems, inviteFriendItems, qiuqiuFriendItems);
    }

    @Override
    public void onLoadError(String message) {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        ToastUtil.show(message);
    }

    @Override
    public void onInviteError(String message) {
        // The message passed in is ignored; a fixed text is shown instead.
        ToastUtil.show("邀请好友失败");
    }

    @Override
    public void onFollowed(HeyFriendItem... items) {
        ToastUtil.show("关注成功");
        for (HeyFriendItem item : items) {
            if (item.getRelationType() == 3) {
                item.setRelationType(3);
            } else if (item.getRelationType() == 1) {
                item.setRelationType(3);
            } else {
                item.setRelationType(2);
            }
        }
        updateAllFollowed();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onToast(String message) {
        ToastUtil.show(message);
    }

    protected void refreshList() {
        recyclerView.refresh();
    }

    public void initDisposables() {
        // Always scrolls to the top, but refreshes only when more than 1000 ms have passed since
        // the last refresh started here. Math.abs also lets a clock that moved backwards trigger a
        // refresh. For example, calls at t=5000 and t=5600 refresh only once.
        long curTime = System.currentTimeMillis();
        recyclerView.scrollToPosition(0);
        if (Math.abs(curTime - lastRefreshTime) > 1000) {
            lastRefreshTime = curTime;
            refreshList();
        }
    }

    public abstract String getTabName();

    public void showBatchFollowDialog() {
        // The dialog is titled with the tab name. On confirm it copies every first-section item,
        // already followed ones included, into one array and makes a single followUsers call. The
        // list is read at click time, so a load that finishes while the dialog is open changes
        // what gets followed.
        DialogUtils.showConfirmDialog(getActivity(), getTabName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HeyFriendItem> items = friendSection.getItems();
                HeyFriendItem[] toFollow = new HeyFriendItem[items.size()];
                for (int i = 0; i < items.size(); ++i) {
                    toFollow[i] = items.get(i);
                }
                presenter.followUsers(toFollow);
            }
        });
    }

    public void inviteUser(InviteFriendItem item) {
        // The current signed-in user's uid is passed as fromUid.
        presenter.inviteUser(AppContext.getInstance().getUser().getUid(), item);
    }

}
