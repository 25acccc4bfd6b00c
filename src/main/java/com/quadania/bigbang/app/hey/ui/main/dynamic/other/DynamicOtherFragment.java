/*
 * Shows one user's dynamic list on top of DynamicListBase, with a DynamicListPresenter attached
 * once the view exists. The BaseInfo given to newInstance supplies the uid for every load and,
 * compared with the logged-in user, decides whether the header is added. Item taps open
 * DynamicDetailActivity with the current list, the camera flow ends in the send dialog with the
 * captured media, and signals or actions trigger refreshes.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicListBase;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicListContract;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicListPresenter;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicSendDialog;
import com.quadania.bigbang.app.hey.ui.main.dynamic.ForwardDynamicItem;
import com.quadania.bigbang.app.hey.ui.main.dynamic.ReplyComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.VideoComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.detail.DynamicDetailActivity;
import com.quadania.bigbang.app.hey.ui.media.camera.CameraActivity;

import java.util.ArrayList;

/**
 * 某个用户的动态列表
 */
public class DynamicOtherFragment extends DynamicListBase<DynamicListContract.Presenter>
        implements View.OnClickListener, com.app.lib.life.signal.ComponentSignalListener, ActionCallback {
    private BaseInfo baseInfo;
    private long lastRefreshTime = 0;

    /**
     * Stores the user under the "extra" key that onCreate reads back, so it comes back with the
     * fragment's arguments after recreation.
     */
    public static DynamicOtherFragment newInstance(BaseInfo baseInfo) {
        DynamicOtherFragment fragment = new DynamicOtherFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra", baseInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_other_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 matches the one used in initDisposables; results without data are
        // ignored. Video and image results are handled alike, both forwarding the media list
        // stored under EXTRA_MEDIA_KEY.
        if (requestCode == 123 && data != null) {
            if (resultCode == CameraActivity.RESULT_VIDEO) {
                ArrayList mediaSrc = (ArrayList) data.getSerializableExtra(
                        CameraActivity.EXTRA_MEDIA_KEY);
                DynamicSendDialog.start(getActivity(), mediaSrc);
            } else if (resultCode == CameraActivity.RESULT_IMAGE) {
                ArrayList mediaSrc = (ArrayList) data.getSerializableExtra(
                        CameraActivity.EXTRA_MEDIA_KEY);
                DynamicSendDialog.start(getActivity(), mediaSrc);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.baseInfo = (BaseInfo) getArguments().getParcelable("extra");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPresenter(new DynamicListPresenter(this));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void loadReplies(DynamicComment dynamicItem) {
        // Without a user nothing is requested; otherwise the user's uid and the item's id go to
        // loadComments.
        if (baseInfo != null) {
            presenter.loadComments(baseInfo.getUid(), dynamicItem.getId());
        }
    }

    @Override
    public void onItemClicked(ForwardDynamicItem item) {
        DynamicDetailActivity.startWithList(getContext(), getItems(), item);
    }

    @Override
    public void onVideoClicked(VideoComment video) {
        DynamicDetailActivity.startWithList(getContext(), getItems(), video);
    }

    @Override
    public void onReplyClicked(ReplyComment reply) {
        DynamicDetailActivity.startWithList(getContext(), getItems(), reply);
    }

    @Override
    public void onSignal(int arg) {
        // Only signal values 1 and 9 matter. A visible fragment refreshes at once, while a hidden
        // one is flagged as a first load instead of refreshing unseen.
        if (arg == 1 || arg == 9) {
            if (this.isVisibleFlag()) {
                this.startRefresh();
            } else {
                setFirstLoad(true);
            }
        }
    }

    /**
     * Opens the camera with request code 123; onActivityResult handles what it returns.
     */
    @Override
    public void initDisposables() {
        // 发动态话题, 发动态
        CameraActivity.launchFromFragment(this, 123);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onAction() {
        if (recyclerView != null) {
            long now = System.currentTimeMillis();

            recyclerView.scrollToPosition(0);

            // Scrolling always happens, but refreshing at most once per second: actions at 5000 ms
            // and 5600 ms differ by 600, so only the first refreshes, and one at 6100 ms refreshes
            // again. With Math.abs, a clock moved backwards still allows a refresh.
            if (Math.abs(now - lastRefreshTime) > 1000) {
                lastRefreshTime = now;
                startRefresh();
            }
        }
    }

    @Override
    public void reload() {
        // Requests with an empty id, where loadReplies passes an item's id.
        if (baseInfo != null) {
            presenter.loadComments(baseInfo.getUid(), "");
        }
    }

    @Override
    protected boolean hasAddHeader() {
        // True only when a user was passed and their uid equals the logged-in user's.
        return baseInfo != null && baseInfo.getUid() == AppContext.getInstance().getUser().getUid();
    }
}
