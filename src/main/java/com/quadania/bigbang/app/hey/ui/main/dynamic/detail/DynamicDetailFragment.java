/*
 * Shows one post full screen from the DynamicComment passed as an argument. It hosts a photo or
 * video preview child fragment in the container and a bar with three counters and a like icon.
 * Taps, double taps and the overflow menu call the presenter set in onViewCreated; its success
 * callbacks change the item's counts or liked flag and repaint the bar, and its error callbacks
 * mostly show a toast. Views of other users' posts are reported once per id through a static list
 * shared by every instance, and a visible hint that arrives before the presenter exists is kept
 * until onViewCreated.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.dynamic.RepoDynamicMessage;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.ForwardDynamicItem;
import com.quadania.bigbang.app.hey.ui.main.dynamic.ReplyComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.VideoComment;
import com.quadania.bigbang.app.hey.ui.media.preview.PreviewVideoFragment;
import android.animation.AnimatorListenerAdapter;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailFragment extends BaseFragment<DynamicDetailContract3.DynamicDetailListener> implements GestureDetector.OnDoubleTapListener, View.OnClickListener, UserListDialog.ListUpdateListener, DynamicCommentFragment.CommentCallback, DynamicDetailContract3.DynamicDetailView {
    // ids already reported as read
    private static List<String> viewedIds = new ArrayList<>();
    /**
     * Filled lazily by getDynamicItem; the menu lambda in onClick reads it directly, which works
     * because onViewCreated has already loaded it before any click can arrive.
     */
    private DynamicComment dynamicItem;
    private TextView likeCount;
    private TextView viewCount;
    private TextView messageCount;
    private ImageView likeIcon;
    private View animLayout;
    private View animView;
    /**
     * Set while the like animation runs so that a double tap on a liked post does not restart it;
     * cleared when the fade ends.
     */
    private boolean animating = false;
    /**
     * True when the fragment became visible before the presenter or item was ready; onViewCreated
     * consumes it and reports the view then.
     */
    boolean pendingVisible = false;

    /**
     * The item is stored under the "extra" key, which is the only place getDynamicItem reads it
     * from.
     */
    public static DynamicDetailFragment newInstance(DynamicComment item) {
        DynamicDetailFragment fragment = new DynamicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_detail_fragment, container, false);
    }

    /**
     * Sends component signal 9 and then, if a listener was set, hands it the current item.
     */
    @Override
    public void dispose() {
        ComponentSignalManager.sendSignal(9);
        if (deleteListener != null) {
            deleteListener.onDelete(getDynamicItem());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before the deferred reportView below and before any click
        // handler, since both call it.
        setPresenter(new DynamicDetailPresenter2(this));
        initViews(view);
        showContentFragment(getDynamicItem());
        view.findViewById(R.id.container).setOnClickListener(this);
        refreshCounts();
        // Completes a view report that setUserVisibleHint had to postpone because the presenter
        // was still null.
        if (pendingVisible) {
            pendingVisible = false;
            reportView(getDynamicItem());
        }
        // The flag is a field, so the activity's "message" extra opens its dialog only once per
        // fragment instance even if the view is created again.
        if (!messageHandled) {
            messageHandled = true;
            RepoDynamicMessage msg = getActivity().getIntent().getParcelableExtra("message");
            if (msg != null) {
                // A like message opens the like list only on the user's own post and does nothing
                // otherwise; any other message opens the comment dialog.
                if (msg.isShowLike()) {
                    if (isOwnDynamic()) {
                        LikeListFragment fragment = new LikeListFragment();
                        fragment.setData(getDynamicItem(), this);
                        fragment.showDialog(getChildFragmentManager());
                    }
                } else {
                    DynamicCommentFragment fragment = new DynamicCommentFragment();
                    fragment.setData(getDynamicItem(), this);
                    fragment.showDialog(getChildFragmentManager());
                }
            }
        }
    }

    /**
     * Optional; when it is null, dispose only sends the signal.
     */
    private OnDeleteListener deleteListener = null;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(DynamicComment dynamicComment);
    }

    @Override
    public void deleteComment(String message) {
        ToastUtil.show(message);
    }

    /**
     * A successful read report adds one to the reply count, which is the number shown in the views
     * field, e.g. 9 becomes 10.
     */
    @Override
    public void onReadSuccess() {
        getDynamicItem().setReplyCount(getDynamicItem().getReplyCount() + 1);
        refreshCounts();
    }

    /**
     * Marks the item liked, raises the like count by one, repaints the bar and plays the like
     * animation.
     */
    @Override
    public void onLikeSuccess() {
        getDynamicItem().setLiked(true);
        getDynamicItem().setLikeCount(getDynamicItem().getLikeCount() + 1);
        refreshCounts();
        initDisposables();
    }

    @Override
    public void onDeleteError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onLikeError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Empties the static list shared by all instances, so ids reported on earlier screens can be
     * reported again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearViewedIds();
    }

    @Override
    public void onCancelLikeError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onReadError(String msg) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    private boolean messageHandled = false;

    private void clearViewedIds() {
        viewedIds.clear();
    }

    /**
     * Plays the like animation: animLayout fades 0 to 1 to 0 over 700 ms and is then hidden with
     * animating cleared, while animView swings from 3 to -8 degrees over 300 ms. The pivot uses
     * the view's current height, so it is 0 if the view has not been laid out yet.
     */
    private void initDisposables() {
        animating = true;
        animLayout.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animLayout, "alpha", 0f, 1f, 0f).setDuration(700);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animLayout.setVisibility(View.INVISIBLE);
                animating = false;
            }
        });
        alphaAnimator.start();
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(animView, "rotation", 3, -8).setDuration(300);
        // rotate around the bottom-left corner
        animView.setPivotX(0);
        animView.setPivotY(animView.getHeight());
        rotationAnimator.start();

    }

    /**
     * Caches the item on first use; it needs the arguments set by newInstance, because
     * getArguments() is otherwise null.
     */
    private DynamicComment getDynamicItem() {
        if (dynamicItem == null) {
            dynamicItem = getArguments().getParcelable("extra");
        }
        return dynamicItem;
    }

    /**
     * The null checks let this run before initViews has found the views. The like count goes to
     * like_count, the reply count to the views field and the dislike count to the message field.
     * The icon gets the accent colour tint only while the item is liked.
     */
    private void refreshCounts() {
        if (likeCount != null) {
            likeCount.setText(ScreenInfo.formatCount(getDynamicItem().getLikeCount()));
        }
        if (viewCount != null) {
            viewCount.setText(ScreenInfo.formatCount(getDynamicItem().getReplyCount()));
        }
        if (messageCount != null) {
            messageCount.setText(ScreenInfo.formatCount(getDynamicItem().getDislikeCount()));
        }
        if (likeIcon != null) {
            if (getDynamicItem().isLiked()) {
                likeIcon.setColorFilter(UiUtils.getAccentColor(getContext()));
            } else {
                likeIcon.clearColorFilter();
            }
        }
    }

    /**
     * The option bar gets bottom padding equal to AccountStore's navigation height. The two
     * counters and the like and more buttons all route taps to onClick.
     */
    private void initViews(View v) {
        View optionLayout = v.findViewById(R.id.option_layout);
        optionLayout.setPadding(0, 0, 0, AccountStore.getInstance().getNavigationHeight());
        v.findViewById(R.id.option_more).setOnClickListener(this);
        v.findViewById(R.id.like_layout).setOnClickListener(this);
        likeCount = (TextView) v.findViewById(R.id.like_count);
        likeIcon = (ImageView) v.findViewById(R.id.like_icon);
        viewCount = (TextView) v.findViewById(R.id.views);
        messageCount = (TextView) v.findViewById(R.id.message);
        messageCount.setOnClickListener(this);
        viewCount.setOnClickListener(this);
        animView = v.findViewById(R.id.anim_view);
        animLayout = v.findViewById(R.id.anim_layout);

    }

    /**
     * True when the signed-in user's uid equals the uid of the post's author.
     */
    private boolean isOwnDynamic() {
        return AppContext.getInstance().getUser().getUid() == getDynamicItem().getUser().getUid();
    }

    /**
     * Skips the user's own posts and any id already in the static list. The id is recorded as soon
     * as the request is issued, not on success.
     */
    private void reportView(DynamicComment dynamicItem) {
        if (!viewedIds.contains(dynamicItem.getId()) && AppContext.getInstance().getUser().getUid() != dynamicItem.getUser().getUid()) {
            presenter.readComment(dynamicItem.getId(), AppContext.getInstance().getUser().getUid());
            viewedIds.add(dynamicItem.getId());
        }
    }

    /**
     * A ReplyComment gets the photo preview with this fragment as its double-tap listener, and a
     * VideoComment gets the video preview. Any other type adds nothing to the container. The child
     * starts with this fragment's current visible hint so the two stay in step.
     */
    private void showContentFragment(DynamicComment dynamicItem) {
        android.support.v4.app.Fragment fragment = null;
        if (dynamicItem instanceof ReplyComment) {
            fragment = DynamicPhotoPreviewFragment.newInstance((ReplyComment) dynamicItem).setDoubleTapListener(this);
        } else if (dynamicItem instanceof VideoComment) {
            fragment = PreviewVideoFragment.newInstance((VideoComment) dynamicItem);
        }
        if (fragment != null) {
            if (fragment != null) {
                fragment.setUserVisibleHint(getUserVisibleHint());
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
    }

    /**
     * Repaints the bar from the item that the list dialog was given through setData.
     */
    @Override
    public void onListUpdated() {
        refreshCounts();
    }

    /**
     * Repaints the bar from the item that the comment dialog was given through setData.
     */
    @Override
    public void onCommentPosted() {
        refreshCounts();
    }

    /**
     * Can be called before onViewCreated, so a visible hint is only remembered until the presenter
     * and item exist. Becoming hidden drops any pending report.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter == null || getDynamicItem() == null) {
                pendingVisible = true;
            } else {
                reportView(getDynamicItem());
            }
        } else {
            pendingVisible = false;
        }
        // Stops here when getContext() returns null. Otherwise the visibility flag is forwarded to the
        // hosted child fragment.
        if (getContext() == null) {
            return;
        }
        android.support.v4.app.Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment != null)
            fragment.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Undoes a like: clears the flag, lowers the like count by one and repaints.
     */
    @Override
    public void onCancelLikeSuccess() {
        getDynamicItem().setLiked(false);
        getDynamicItem().setLikeCount(getDynamicItem().getLikeCount() - 1);
        refreshCounts();
    }

    /**
     * Tapping the container closes the host activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                }
                break;
            case R.id.like_layout:
                // On the user's own post, the like area opens the list of likers instead of
                // toggling a like.
                if (isOwnDynamic()) {
                    LikeListFragment fragment = new LikeListFragment();
                    fragment.setData(getDynamicItem(), this);
                    fragment.showDialog(getChildFragmentManager());
                    return;
                }
                // Otherwise the tap toggles the like: cancel if already liked, like if not.
                if (getDynamicItem().isLiked()) {
                    presenter.cancelLike(getDynamicItem().getId());
                } else {
                    presenter.likeComment(getDynamicItem().getId());
                }
                break;
            case R.id.message: {
                DynamicCommentFragment fragment = new DynamicCommentFragment();
                fragment.setData(getDynamicItem(), this);
                fragment.showDialog(getChildFragmentManager());
            }
            break;
            // The read list opens only for the post's author; for anyone else the tap does
            // nothing.
            case R.id.views:
                if (isOwnDynamic()) {
                    ReadListFragment fragment = new ReadListFragment();
                    fragment.setData(getDynamicItem(), this);
                    fragment.showDialog(getChildFragmentManager());
                }
                break;
            case R.id.option_more:
                // option bits: 1 delete, 2 cancel, 4 report
                int flag = 0;
                // Own and liked gives 3 (delete and cancel), own and not liked gives 1 (delete
                // only), and anyone else's post gives 4 (report only).
                if (AppContext.getInstance().getUser().getUid() == getDynamicItem().getUser().getUid()) {
                    if (getDynamicItem().isLiked()) {
                        flag = 3;
                    } else {
                        flag = 1;
                    }
                } else {
                    flag = 4;
                }
                // Both lists grow in the same order, so a dialog index maps back to its option
                // bit. For example, flag 3 gives options [1, 2] and strings [delete, cancel].
                List<Integer> options = new ArrayList<>();
                List<String> strings = new ArrayList<>();
                if ((flag & 0x1) != 0) {
                    options.add(1);
                    strings.add(getResources().getString(R.string.dynamic_detail_option_del));
                }
                if ((flag & 0x2) != 0) {
                    options.add(2);
                    strings.add(getResources().getString(R.string.dynamic_detail_option_cancel));
                }
                if ((flag & 0x4) != 0) {
                    options.add(4);
                    strings.add(getResources().getString(R.string.dynamic_detail_option_report));
                }
                if (!strings.isEmpty()) {
                    CharSequence[] c = new CharSequence[strings.size()];
                    CharSequence[] choices = strings.toArray(c);
                    // which is the tapped row index, and options.get(which) turns it back into the
                    // option bit.
                    new android.support.v7.app.AlertDialog.Builder(getContext()).setItems(choices, (dialog, which) -> {
                        switch (options.get(which)) {
                            case 1:
                                presenter.deleteComment(dynamicItem.getId());
                                break;
                            case 2:
                                presenter.cancelLike(getDynamicItem().getId());
                                break;
                            case 4:
                                // For a forwarded item the report targets the original post and
                                // its author rather than the forwarding item.
                                DynamicComment dc = dynamicItem;
                                if (dynamicItem instanceof ForwardDynamicItem) {
                                    dc = ((ForwardDynamicItem) dynamicItem).getOriginalDynamic();
                                }
                                presenter.reportSpam(dc.getUser().getUid(), dc.getId());
                                break;
                            default:
                        }
                        dialog.dismiss();
                    }).show();
                }
                break;
        }
    }

    /**
     * Finishes the host only if it is a BaseActivity that is not already destroyed, and returns
     * true to consume the tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (getActivity() != null && getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).wasDestroyed()) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * A double tap never unlikes. On an unliked post it asks the presenter to like it, and the
     * animation plays later in onLikeSuccess. On a liked post it only replays the animation,
     * unless one is already running.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!getDynamicItem().isLiked()) {
            presenter.likeComment(getDynamicItem().getId());
        } else {
            if (!animating) {
                initDisposables();
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onReportSuccess() {
        ToastUtil.show(R.string.dynamic_complain_succ);
    }

    /**
     * Repaints the counts from the item each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCounts();
    }
}
