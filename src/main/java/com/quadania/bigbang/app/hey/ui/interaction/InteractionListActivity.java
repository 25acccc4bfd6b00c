/*
 * Base screen for a paged list of interaction items, messages and likes, shown in an XRecyclerView
 * with pull-to-refresh and load-more. Subclasses answer refresh and load-more and feed results
 * back through onDataLoaded or onLoadError. Those two methods keep the adapter, the footer's
 * no-more state, the empty view and the toolbar clear button in step. Row taps and the delete
 * popup call the subclass's onItemClick and onItemDelete, and the clear button's confirm dialog
 * calls onClearAll.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.interaction.InteractionLikeInfo;
import com.quadania.bigbang.app.hey.model.interaction.InteractionMessageInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Because this class is abstract and does not implement onRefresh or onLoadMore, concrete
 * subclasses must supply both LoadingListener callbacks.
 */
public abstract class InteractionListActivity<T extends Releasable, ITEM> extends BaseActivity<T> implements XRecyclerView.LoadingListener, LoadingView {

    private BToolBar toolBar;
    private View emptyView;
    private XRecyclerView recyclerView;
    /**
     * Maps each item class to its row holder: InteractionMessageInfo goes to MessageViewHolder and
     * InteractionLikeInfo to LikeViewHolder. Each creator hands the enclosing activity to its
     * holder so that row clicks can reach it.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(InteractionMessageInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new MessageViewHolder(parent, InteractionListActivity.this);
                }
            });
            register(InteractionLikeInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new LikeViewHolder(parent, InteractionListActivity.this);
                }
            });
        }
    };

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commen_list_activity);
        toolBar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter, a vertical layout, this activity as refresh and load-more listener, and a
        // themed refresh header are all set before any data arrives. Load-more is switched on, and
        // the footer shows the loading string with an empty no-more text.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "");
    }

    // Shows the clear button and hides the empty view while the list has items
    private void updateEmptyState() {
        setClearVisible(adapter.getItemCount() != 0);
        emptyView.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
    }

    protected void startRefresh() {
        recyclerView.refresh();
    }

    protected abstract void onClearAll();

    protected int getItemCount() {
        return adapter.getItemCount();
    }

    protected abstract void onItemClick(ITEM item);

    protected abstract void onItemDelete(ITEM item);

    /**
     * Passing 0 and a null listener removes the menu text. Confirming the dialog calls onClearAll,
     * which subclasses provide.
     */
    protected void setClearVisible(boolean visible) {
        if (visible) {
            toolBar.setMenuText(R.string.clear, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clear button does not clear anything by itself: it opens a confirm
                    // dialog with a fixed prompt, and only that dialog's confirm listener reaches
                    // onClearAll.
                    DialogUtils.showConfirm(InteractionListActivity.this,
                            "清空所有消息?",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onClearAll();
                                }
                            });
                }
            });
        } else {
            toolBar.setMenuText(0, null);
        }
    }

    /**
     * Both refreshComplete and loadMoreComplete are called because the failed request may have
     * been either kind. The adapter keeps its items, and the error text is shown as a toast.
     */
    protected void onLoadError(String error) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        ToastUtil.show(error);
        updateEmptyState();
    }

    protected void onDataLoaded(List<ITEM> items, boolean finish) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // finish true means append. A call with finish false first empties the adapter, so an
        // empty result then leaves no rows and shows the empty view.
        if (!finish) {
            adapter.clear();
        }
        adapter.addAll(items);
        // Twenty matches the page size the presenters request. A full page of 20 keeps load-more
        // on, while 7 items, or 0, mark the list as having no more.
        recyclerView.setNoMore(items.size() < 20);
        updateEmptyState();
    }


    /**
     * Takes Object so that any registered item type can be removed. Removing the last row leaves a
     * count of 0, which shows the empty view and hides the clear button.
     */
    protected void removeItem(Object item) {
        adapter.removeItem(item);
        updateEmptyState();
    }

    /**
     * Empties the adapter; updateEmptyState then sees a count of 0, so it shows the empty view and
     * hides the clear button.
     */
    protected void clearItems() {
        adapter.clear();
        updateEmptyState();
    }

    private static class MessageViewHolder extends InteractionViewHolder<InteractionMessageInfo> {
        public MessageViewHolder(ViewGroup parent, InteractionListActivity activity) {
            super(parent, activity);
        }

        @Override
        public void bind(final InteractionMessageInfo info, int position) {
            // The base bind sets the row background and the click handlers first; everything after
            // this line fills the message-specific fields.
            super.bind(info, position);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.startWithUid(v.getContext(), info.getUserId());
                }
            });
            timeView.setText(ScreenInfo.formatTime(info.getTime(), AccountStore.getInstance().getServerTime()));
            nameView.setText(info.getName());
            ImageLoader.loadAvatar(rootView.getContext(), info.getIcon(), iconView);
            ImageLoader.loadImage(rootView.getContext(), info.getCommentUrl(), previewView);
            // Visibility is set on every bind because holders are recycled: photo items hide the
            // play overlay and all other items show it.
            playView.setVisibility(info.isPhoto() ? View.GONE : View.VISIBLE);

            // Status 0 replaces the content with a fixed deleted-comment notice in the ignore
            // color. Any other status shows the content in the main color.
            if (info.getStatus() == 0) {
                messageView.setText("该评论已删除");
                messageView.setTextColor(UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_ignore));
            } else {
                // The color is reset here because a recycled holder may still carry the ignore
                // color from a deleted row.
                messageView.setTextColor(UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_main));
                // A nonzero refUid marks a reply. The text becomes a reply prefix, the referenced
                // name, a full-width colon and the content, with only the name highlighted in the
                // sub color.
                if (info.getRefUid() != 0) {
                    String lightText = info.getRefName();
                    String content = "回复 " + lightText + "：" + info.getContent();
                    messageView.setText(UiUtils.highlightSubstrings(content, UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_sub), lightText));
                } else {
                    messageView.setText(info.getContent());
                }
            }
        }
    }

    private static class LikeViewHolder extends InteractionViewHolder<InteractionLikeInfo> {
        public LikeViewHolder(ViewGroup parent, InteractionListActivity activity) {
            super(parent, activity);
        }

        @Override
        public void bind(final InteractionLikeInfo info, int position) {
            super.bind(info, position);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.startWithUid(v.getContext(), info.getUserId());
                }
            });

            timeView.setText(ScreenInfo.formatTime(info.getTime(), AccountStore.getInstance().getServerTime()));
            nameView.setText(info.getName());
            ImageLoader.loadAvatar(rootView.getContext(), info.getIcon(), iconView);
            ImageLoader.loadImage(rootView.getContext(), info.getCommentUrl(), previewView);

            playView.setVisibility(info.isPhoto() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Common holder for both row types. It inflates one shared layout and looks up its child views
     * once, and it reaches the activity only through a SoftReference.
     */
    private static class InteractionViewHolder<T> extends MultiTypeAdapter.BaseViewHolder<T> {
        protected SoftReference<InteractionListActivity> activityRef;
        private View contentView;
        protected ImageView iconView;
        protected TextView nameView;
        protected TextView timeView;
        protected TextView messageView;
        protected ImageView previewView;
        protected ImageView playView;

        public InteractionViewHolder(ViewGroup parent, InteractionListActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.interaction_like_item, parent, false));
            activityRef = new SoftReference<>(activity);
            contentView = rootView.findViewById(R.id.content);
            nameView = rootView.findViewById(R.id.name);
            timeView = rootView.findViewById(R.id.time);
            iconView = rootView.findViewById(R.id.icon);
            previewView = rootView.findViewById(R.id.preview);
            playView = rootView.findViewById(R.id.play);
            messageView = rootView.findViewById(R.id.message);
        }

        @Override
        public void bind(final T item, int position) {
            // Row backgrounds alternate by position: position 0 uses color_list_bg, 1 the light
            // variant, 2 the plain color again, and so on.
            if (position % 2 == 0) {
                contentView.setBackgroundColor(UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_list_bg));
            } else {
                contentView.setBackgroundColor(UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_list_bg_light));
            }
            // A long press opens a popup anchored on the row, holding a delete option whose
            // handler forwards the bound item to onItemDelete.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.getContext().setTheme(R.style.HeyTheme);

                    PopupMenu popup = new PopupMenu(v.getContext(), rootView);
                    popup.getMenuInflater().inflate(R.menu.del_option, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.del_option:
                                    // The activity may already have been cleared from the
                                    // SoftReference, and then the delete is ignored. Returning
                                    // true marks the menu click as handled.
                                    if (activityRef != null && activityRef.get() != null) {
                                        activityRef.get().onItemDelete(item);
                                    }
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                    return true;
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().onItemClick(item);
                    }
                }
            });
        }
    }
}
