/*
 * Shows a post's comments in a bottom dialog with pull-to-refresh and paging, and lets the user
 * add, reply to and delete comments. initViews builds the list, installs a CommentPresenter and
 * starts the first refresh. onRefresh and onLoadMore then ask the presenter for pages of 20, and
 * the presenter answers through showMessageList, appendMessage, onMessagesRefreshed or the toast
 * callbacks. setData must be called before the views are created, because every request reads the
 * post id from the stored DynamicComment. Row holders reach back to this fragment through a soft
 * reference to open the reply input or delete a comment.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.dynamic.DynamicDetialMessageInfo;
import com.quadania.bigbang.app.hey.model.dynamic.RepoDynamicMessage;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.MessageInputDialog;
import com.quadania.bigbang.app.hey.ui.widget.TranslucentDialogFragment;
import com.quadania.bigbang.app.hey.ui.widget.e.DividerItemDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicCommentFragment extends TranslucentDialogFragment<DynamicDetailContract2.Presenter>
        implements XRecyclerView.LoadingListener, DynamicDetailContract2.View2 {

    /**
     * The post being commented on, set by setData. Its id goes into every request, and its owner's
     * uid decides who sees the delete option on every row.
     */
    private DynamicComment dynamicItem;
    private TextView emptyView;
    private TextView titleView;

    private XRecyclerView recyclerView = null;
    /**
     * Maps DynamicDetialMessageInfo items to CommentViewHolder rows. Its item count also serves as
     * the load-more offset and as the threshold in appendMessage.
     */
    protected MultiTypeAdapter adapter = new MultiTypeAdapter(){{
        register(DynamicDetialMessageInfo.class, new ViewHolderCreator<BaseViewHolder>() {
            @Override
            public BaseViewHolder create(ViewGroup viewGroup) {
                return new CommentViewHolder(viewGroup, DynamicCommentFragment.this);
            }
        });
    }};

    /**
     * Invoked from showMessageList after each page is shown. This includes load-more pages and the
     * reloads that follow posting or deletion, not only new posts.
     */
    public interface CommentCallback{
        void onCommentPosted();
    }

    private CommentCallback listener = null;

    /**
     * Guards the intent-driven reply prompt in initViews, so it is scheduled at most once per
     * fragment instance.
     */
    private boolean replyChecked = false;

    private View messageView;


    /**
     * Must run before the dialog's views are created. Otherwise the first onRefresh dereferences a
     * null post.
     */
    public void setData(DynamicComment comment, CommentCallback cb){
        dynamicItem = comment;
        listener = cb;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void updateEmptyView(){
        // Visible only while the adapter holds no rows. It is re-evaluated after each load result
        // and each load error.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Called once a comment is deleted. With 20 or more items loaded, the item is removed
     * locally and any exception from remove is swallowed. Below 20 the whole first page is
     * reloaded instead.
     */
    @Override
    public void appendMessage(DynamicDetialMessageInfo message) {
        if(adapter.getItemCount() >= 20){
            try{
                adapter.removeItem(message);
            }catch (Exception e){

            }

        }else{
            refresh();
        }
    }

    /**
     * One comment row. It holds the fragment through a SoftReference and re-checks it before each
     * use, so a click that fires after the reference has been cleared does nothing.
     */
    static class CommentViewHolder extends MultiTypeAdapter.BaseViewHolder<DynamicDetialMessageInfo>{
        private SoftReference<DynamicCommentFragment> fragmentRef;

        public CommentViewHolder(ViewGroup parent, DynamicCommentFragment fragment) {
            super(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.dynamic_detial_message_item, parent, false)
            );

            fragmentRef = new SoftReference<>(fragment);
            iconView = (ImageView) rootView.findViewById(R.id.icon);
            nameView = (TextView) rootView.findViewById(R.id.name);
            timeView = (TextView) rootView.findViewById(R.id.time);
            contentView = (TextView) rootView.findViewById(R.id.message);
            moreView = (ImageView) rootView.findViewById(R.id.option_more);

        }

        private ImageView iconView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView moreView;



        @Override
        public void bind(final DynamicDetialMessageInfo data, int position) {
            // Listeners are reassigned on every bind because holders are recycled and would
            // otherwise act on a previous comment's data.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountActivity.start(view.getContext(), data.getWriter());
                }
            });
            ImageLoader.loadRoundedCorners(rootView.getContext(), data.getWriter().getIcon(), iconView);
            nameView.setText(data.getWriter().getName());
            // The time is formatted relative to the server clock kept by AccountStore, not the
            // device clock.
            timeView.setText( ScreenInfo.formatTime(data.getTime(), AccountStore.getInstance().getServerTime()));
            if(data.getRefUser() != null){
                String ref = data.getRefUser().getName();
                // A reply is shown with a prefix naming the referenced user. The name passed to
                // highlightSubstrings is colored with the theme's color_sub.
                String content = "回复 " + ref + "：" + data.getContent();
                contentView.setText(UiUtils.highlightSubstrings(content, UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_sub), ref));
            }else{
                contentView.setText(data.getContent());
            }

            // Clears any listener left from the previous binding. The owner branch below replaces
            // it.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Only the post's owner, matched by uid against the logged-in user, sees the more
            // button and can delete any comment from it. For everyone else the button is
            // INVISIBLE, so it still takes its layout space.
            if(fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().getDynamicItem().getUser().getUid() == AppContext.getInstance().getUser().getUid()) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The theme is set on the context before the PopupMenu is built from that
                        // context.
                        v.getContext().setTheme(R.style.HeyTheme);
                        final PopupMenu popupMenu = new PopupMenu(v.getContext(), moreView);
                        popupMenu.getMenuInflater().inflate(R.menu.del_option, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.del_option:
                                        if (fragmentRef != null && fragmentRef.get() != null) {
                                            fragmentRef.get().deleteMessage(data);
                                        }
                                        break;
                                }
                                // Returning true marks every menu click as handled, including ids
                                // other than the delete option.
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                });
            }else{
                moreView.setVisibility(View.INVISIBLE);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on one's own comment offers deletion. A tap on anyone else's comment
                    // opens a reply to its writer, and that writer's uid becomes the draft key.
                    if (data.getWriter().getUid() == AppContext.getInstance().getUser().getUid()) {
                        view.getContext().setTheme(R.style.HeyTheme);
                        final PopupMenu popupMenu = new PopupMenu(view.getContext(), moreView);
                        popupMenu.getMenuInflater().inflate(R.menu.del_option, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.del_option:
                                        if (fragmentRef != null && fragmentRef.get() != null) {
                                            fragmentRef.get().deleteMessage(data);
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                    } else {
                        if (fragmentRef != null && fragmentRef.get() != null) {
                            fragmentRef.get().showReplyInput(new RepoDynamicMessage(data.getWriter().getName(), data.getCcid(), data.getWriter().getUid()));
                        }
                    }

                }
            });

        }
    }

    /**
     * Sends the post id together with the comment. The presenter answers through appendMessage on
     * success or showWarning on failure.
     */
    private void deleteMessage(final DynamicDetialMessageInfo data){
        presenter.deleteMessage(getDynamicItem().getId(), data);
    }

    protected DynamicComment getDynamicItem() {
        return dynamicItem;
    }

    @Override
    public void showMessageList(List<DynamicDetialMessageInfo> list, int total, boolean append) {
        resetLoadingState();
        // A first page replaces the rows; later pages are added after the existing ones.
        if(!append) {
            adapter.clear();
        }
        adapter.addAll(list);
        // A page shorter than 20 means there is nothing more to load. For example, 20 rows
        // followed by a page of 7 turns load-more off. A full page of 20 keeps load-more on, even
        // when it happens to be the last page.
        recyclerView.setNoMore(list.size() < 20);
        updateEmptyView();
        // The title and the value stored on the post both use the server total, not the number of
        // rows loaded so far.
        setTitle("评论 " + ScreenInfo.formatCount(total));
        getDynamicItem().setDislikeCount(total);
        if(listener != null){
            listener.onCommentPosted();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_mssage_layout;
    }

    @Override
    public void showMessage(String message) {
        // Used for load failures. The indicators must be ended here as well, or the list keeps its
        // spinner. The empty view then reflects whatever rows remain.
        resetLoadingState();
        updateEmptyView();
        ToastUtil.show(message);
    }

    protected void resetLoadingState(){
        // Both indicators are ended because the same result callbacks serve refresh and load-more,
        // and either one may be active.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.empty);
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);

        recyclerView = (XRecyclerView)view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), UiUtils.dpToPx(getContext(), 16.0), 0));
        recyclerView.setFootViewText(getResources().getString(R.string.listview_loading), "");

        // The presenter must be installed before the refresh below, because that refresh leads to
        // onRefresh, which calls the presenter.
        setPresenter(new CommentPresenter(this));

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyInput(null);
            }
        });
        view.findViewById(R.id.outer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Starts the first load through the list's refresh, which calls back into onRefresh via
        // the loading listener set above.
        refresh();

        // The hosting activity's intent may carry the comment to reply to.
        final RepoDynamicMessage message = getActivity().getIntent().getParcelableExtra("message");

        // Opened for a reply: show the input box once, shortly after the views are laid out
        if(!replyChecked){
            // The prompt is skipped when the target is marked isShowLike or was written by the
            // current user. The same test is repeated when the 300 ms delay ends.
            if(message != null && !message.isShowLike() && message.getUid() != AppContext.getInstance().getUser().getUid()) {
                messageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(message != null && !message.isShowLike() && message.getUid() != AppContext.getInstance().getUser().getUid()){
                            showReplyInput(message);
                        }
                    }
                }, 300);
            }

            // Set even when no prompt was scheduled, so a later initViews on this instance does
            // not check the intent again.
            replyChecked = true;
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showWarning(String message) {
        ToastUtil.show(message);
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public void onMessagesRefreshed() {
        // After a successful post, the whole list is reloaded from offset 0, so the new comment
        // and the updated total come from the server.
        ToastUtil.show("评论成功");
        refresh();
    }

    /**
     * Left empty, as is showLoading. Progress is shown only by the list's refresh header and
     * load-more footer.
     */
    @Override
    public void hideLoading() {

    }

    protected void setTitle(String title){
        titleView.setText(title);
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onRefresh() {
        // Reloads the first page of 20. showMessageList then replaces the rows because the offset
        // is 0.
        presenter.loadMessages(getDynamicItem().getId(), 0, 20);
    }

    @Override
    public void onLoadMore() {
        // The number of rows already shown is the offset of the next page. For example, 40 rows
        // request items 40 to 59.
        presenter.loadMessages(getDynamicItem().getId(), adapter.getItemCount(), 20);
    }

    public void refresh() {
        // Shared reload entry used by initViews, appendMessage and onMessagesRefreshed.
        recyclerView.refresh();
    }

    // Unsent input per reply target; key 0 holds a comment on the post itself
    private Map<Long, String> drafts = new HashMap<>();


    /**
     * Opens the input dialog prefilled with the draft for this target. Key 0 is used for a comment
     * on the post; otherwise the key is the reply target's uid, so replies to two comments by the
     * same writer share one draft.
     */
    private void showReplyInput(final RepoDynamicMessage replyTo){
        String savedDraft = "";
        if(replyTo == null){
            savedDraft = drafts.get(0L);
        }else{
            savedDraft = drafts.get(replyTo.getUid());
        }
        // The map lookup yields null when no draft exists, so the dialog gets an empty string
        // instead.
        if(savedDraft == null){
            savedDraft = "";
        }
        MessageInputDialog dialog = new MessageInputDialog(getContext(), savedDraft, false, new MessageInputDialog.MessageInputListener() {
            @Override
            public void onKeyboardHidden(int height) {

            }

            @Override
            public void onMessageSent(String msg) {
                // A comment on the post sends 0 for both the reply uid and the ccid. A reply sends
                // the target writer's uid and the comment's ccid.
                presenter.sendMessage(getDynamicItem().getId(), msg, replyTo == null? 0 : replyTo.getUid(), replyTo == null? 0 : replyTo.getCcid());
                // The draft is dropped as soon as the text is handed to the presenter, without
                // waiting for the server's answer.
                if(replyTo == null){
                    drafts.remove(0L);
                }else{
                    drafts.remove(replyTo.getUid());
                }
            }

            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onDraftChanged(String draft) {
                // Every edit overwrites the stored draft for this target, so reopening the input
                // for the same target restores the text while this fragment lives.
                if(replyTo == null){
                    drafts.put(0L, draft);
                }else{
                    drafts.put(replyTo.getUid(), draft);
                }
            }


        });

        if(replyTo == null){
            dialog.setHint("点击输入评论内容");
        }else{
            dialog.setHint("回复" + replyTo.getName());
        }

        dialog.setInputPadding(UiUtils.dpToPx(getContext(),16.0), 0, 0, 0);
        dialog.setTextSizeSp(14f);
        dialog.setMaxLength(100);

        dialog.show();
    }


}
