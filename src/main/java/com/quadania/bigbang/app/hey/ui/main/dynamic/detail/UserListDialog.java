/*
 * Base bottom dialog that lists users in a refreshable, paged list. initViews wires the list, the
 * close handlers and a LikeListPresenter. The presenter delivers pages through showUsers, which
 * replaces or appends rows, reports the total to the subclass's onLoaded and notifies the listener
 * given to setData. Subclasses supply onLoaded and can set the title and the empty text. Tapping a
 * row opens either the current user's own account screen or another user's profile.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.widget.TranslucentDialogFragment;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.app.hey.image.ImageLoader;

import java.util.List;

public abstract class UserListDialog extends TranslucentDialogFragment<CommentListContract.CommentListPresenter>
        implements XRecyclerView.LoadingListener, CommentListContract.CommentListView {

    private XRecyclerView recyclerView = null;
    private TextView emptyView;
    private DynamicComment dynamicItem;
    private TextView titleView;

    /**
     * Every BaseInfo item is drawn with UserViewHolder. The registration runs in the instance
     * initializer, so the row type is ready before initViews attaches the adapter.
     */
    protected MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(BaseInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new UserViewHolder(parent);
                }
            });
        }
    };

    private ListUpdateListener listener = null;

    /**
     * The empty text shows only when the adapter holds no rows; it is updated after both loads and
     * errors.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the post whose users are listed, read back through getDynamicItem, and an optional
     * listener that is called after each delivered page.
     */
    public void setData(DynamicComment dynamicItem, ListUpdateListener listUpdateListener) {
        this.dynamicItem = dynamicItem;
        this.listener = listUpdateListener;
    }

    @Override
    public void showUsers(List<BaseInfo> items, int totalElement, boolean isLoadMore) {
        // Both the refresh and the load-more indicators are stopped first, whichever one started
        // this load.
        resetLoadingState();
        // A first page or refresh replaces the rows, while a load-more appends to them.
        if (!isLoadMore) adapter.clear();
        adapter.addAll(items);
        onLoaded(totalElement);
        if (listener != null) listener.onListUpdated();
        // A page shorter than 20 is taken as the last one: 20 rows leave load-more on, while 13
        // rows or an empty page turn it off.
        recyclerView.setNoMore(items.size() < 20);
        updateEmptyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_member_layout;
    }

    protected DynamicComment getDynamicItem() {
        return dynamicItem;
    }

    /**
     * Completes both the refresh and the load-more states, since callers do not track which one is
     * active.
     */
    protected void resetLoadingState() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void initViews(View rootView) {
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        titleView = (TextView) rootView.findViewById(R.id.title);

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "");

        // Every subclass uses a LikeListPresenter, created here once the list views are set up.
        setPresenter(new LikeListPresenter(this));

        rootView.findViewById(R.id.close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // Tapping the outer area dismisses the dialog just like the close button does.
        rootView.findViewById(R.id.outer)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    protected void setEmptyText(String message) {
        emptyView.setText(message);
    }


    @Override
    public void hideLoading() {

    }

    /**
     * Receives the total count sent with every page, whether it is a first page or an appended
     * one.
     */
    protected abstract void onLoaded(int count);

    @Override
    public void showError(String error) {
        resetLoadingState();
        updateEmptyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * Starts a pull-to-refresh on the list, which reports back to this dialog as the list's
     * loading listener.
     */
    public void reload() {
        recyclerView.refresh();
    }

    public interface ListUpdateListener {
        void onListUpdated();
    }

    /**
     * Shows one user as a rounded icon and a name.
     */
    private static class UserViewHolder extends MultiTypeAdapter.BaseViewHolder<BaseInfo> {

        private ImageView iconView;
        private TextView nameView;

        public UserViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                          .inflate(R.layout.dynamic_detial_user_item, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        public void bind(final BaseInfo item, int position) {
            ImageLoader.loadRoundedCorners(itemView.getContext(), item.getIcon(), iconView);
            nameView.setText(item.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison with the signed-in user's uid chooses between the own account
                    // screen and the other user's profile page.
                    if (item.getUid() == AppContext.getInstance().getUser().getUid()) {
                        AccountLauncher.open(itemView.getContext());
                    } else {
                        AccountNavigator.openAccount(itemView.getContext(), item);
                    }
                }
            });
        }
    }
}
