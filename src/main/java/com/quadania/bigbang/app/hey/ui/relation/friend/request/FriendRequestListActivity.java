/*
 * Shows incoming friend requests in a RecyclerView and lets the user accept one or open the
 * requester's profile. onCreate builds the list and its presenter, then loads the list for the
 * current user's uid. Results arrive in showAddFriendList, which fills the adapter and switches
 * between the list and the empty view. Accepting records the tapped row in selectedInfo, so
 * showFriendType can update that row when the reply comes. State changes 2 and 10 reload the list,
 * or defer the reload to onResume while the activity is paused.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.request;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.events.EventDispatcher;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseStatusInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.FriendAddActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class FriendRequestListActivity extends BaseActivity<FriendRequestContract.FriendRequestPresenter>
        implements FriendRequestContract.FriendRequestView{

    /**
     * Maps BaseStatusInfo items to RequestViewHolder, passing this activity so rows can call
     * agreeRequest and openProfile.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(BaseStatusInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new RequestViewHolder(parent, FriendRequestListActivity.this);
                }
            });
        }
    };
    private View listView;
    private View emptyView;
    /**
     * The row whose accept request was last sent. It is set only in agreeRequest and read by
     * showFriendType, so it stays null until a request goes out.
     */
    private BaseStatusInfo selectedInfo;
    /**
     * Set when a reload is skipped because the activity is paused. onResume clears it and reloads
     * once.
     */
    private boolean needRefresh = false;

    /**
     * An empty adapter hides the list and shows the empty view, and one or more items do the
     * reverse.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
        // showMessage refreshes the empty state. showAcceptError only toasts and leaves the views as
        // they are.
        updateEmptyState();
    }

    @Override
    public void showAcceptError(String message) {
       ToastUtil.show(message);
    }

    /**
     * Updates the type of the last accepted row and rebinds every row. With no accepted row yet,
     * nothing changes.
     */
    @Override
    public void showFriendType(int friend_type) {
        if (selectedInfo != null) {
            selectedInfo.setType(friend_type);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAddFriendList(List<BaseStatusInfo> beans) {
        adapter.setItems(beans);
        updateEmptyState();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Only states 2 and 10 trigger a reload. While the activity is paused, the reload is
        // deferred to onResume through needRefresh.
        if (state == 2 || state == 10) {
            if (!isPaused()) {
                presenter.loadAddFriendList(AppContext.getInstance().getUser().getUid());
            } else {
                needRefresh = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.relation_friend_request_list_activity);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setPrimaryMenuIcon(R.mipmap.conversation_menu_add_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendAddActivity.start(FriendRequestListActivity.this);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // listView and emptyView must be assigned before the first load returns, because
        // updateEmptyState dereferences both.
        listView = recyclerView;

        emptyView = findViewById(R.id.empty);

        // The presenter has to be set before loadAddFriendList is called on it.
        setPresenter(new FriendRequestPresenterImpl(this));
        presenter.loadAddFriendList(AppContext.getInstance().getUser().getUid());

        EventDispatcher.getInstance().connect();
    }

    /**
     * Offline, only a toast is shown, no request is sent and selectedInfo keeps its old value.
     * Online, the row is remembered before acceptFriend so that showFriendType can apply the reply
     * to it.
     */
    public void agreeRequest(BaseStatusInfo bean) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            selectedInfo = bean;
            presenter.acceptFriend(bean.getUid());
        }
    }

    public void openProfile(BaseStatusInfo bean) {
        AccountNavigator.openAccount(this, bean);
    }

    static class RequestViewHolder extends MultiTypeAdapter.BaseViewHolder<BaseStatusInfo> {
        /**
         * The holder refers to the activity only softly, so get() can return null once the
         * activity is reclaimed; each click handler checks for that.
         */
        protected SoftReference<FriendRequestListActivity> activityRef;

        protected TextView nameView;
        protected ImageView iconView;
        protected View agreeButton;
        protected View agreedLabel;

        public RequestViewHolder(ViewGroup parent, FriendRequestListActivity activity) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.relation_friend_request_list_item, parent, false));
            activityRef = new SoftReference<>(activity);

            if (itemView != null) {
                nameView = (TextView) itemView.findViewById(R.id.name);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                agreeButton = itemView.findViewById(R.id.agree);
                agreedLabel = itemView.findViewById(R.id.agreed);
            }
        }

        @Override
        public void bind(final BaseStatusInfo bean, int position) {
            // Even positions use color_list_bg and odd ones color_list_bg_light, so rows 0, 1, 2
            // alternate plain, light, plain.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }

            String name = bean.getName();
            nameView.setText(name);

            // Exactly one of the agree button and the agreed label is visible, chosen by whether
            // the requester is already a friend.
            if (bean.getFriendStatus().isFriend()) {
                agreedLabel.setVisibility(View.VISIBLE);
                agreeButton.setVisibility(View.GONE);
            } else {
                agreeButton.setVisibility(View.VISIBLE);
                agreedLabel.setVisibility(View.GONE);
            }

            ImageLoader.loadRoundedCorners(itemView.getContext(), bean.getIcon(), iconView);

            // Listeners are set again on every bind because holders are reused, so each click must
            // capture the bean bound right now.
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityRef.get() != null) {
                        activityRef.get().agreeRequest(bean);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityRef.get() != null) {
                        activityRef.get().openProfile(bean);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before loading, so a deferred reload runs only once per resume.
        if (needRefresh) {
            needRefresh = false;
            presenter.loadAddFriendList(AppContext.getInstance().getUser().getUid());
        }
    }
}
