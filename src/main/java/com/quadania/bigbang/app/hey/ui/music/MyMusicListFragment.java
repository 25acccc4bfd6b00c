/*
 * Shows the locally held tracks in a list with an index bar and section headers, fed by a
 * MusicListPresenter. It switches between a loading state, a list with a count, and an empty
 * state. A load starts when the fragment becomes visible or receives signal 11 or 12.
 * loadingRequested stops a second request from starting while one is out, and pendingRefresh holds
 * a signal that arrives while hidden until onResume. The fragment also listens to the shared
 * MusicPlayer and redraws rows on every playback event.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.util.List;

public class MyMusicListFragment extends BaseFragment<MusicContract.MusicPresenter>
        implements View.OnClickListener, com.app.lib.life.signal.ComponentSignalListener,
        MusicPlayer.PlayerListener, MusicContract.MusicView {

    private IndexBar indexBar;
    private View loadingView;
    private View emptyView;
    private RecyclerView recyclerView;
    private TextView sumText;
    private SuspensionDecoration indexAdapter = null;

    /**
     * Only MusicIndexItem rows are registered, each drawn by a MusicPlayItemHolder that is given
     * this fragment for its long-press menu.
     */
    protected MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(MusicIndexItem.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new MusicPlayItemHolder(parent, MyMusicListFragment.this);
                }
            });
        }
    };
    /**
     * True from refreshList until the presenter answers with a list or an error, or until the view
     * is destroyed.
     */
    private boolean loadingRequested = false;

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        sumText.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The flag is set before the presenter is asked, so a signal or visibility change in between
     * does not start a second load.
     */
    private void refreshList() {
        loadingRequested = true;
        presenter.loadMusic();
        showLoadingState();
    }

    /**
     * Hides everything, then shows the list and count when the adapter has rows, or only the empty
     * view when it has none.
     */
    private void updateVisibility() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        sumText.setVisibility(View.GONE);
        if (adapter.getItemCount() != 0) {
            //List
            recyclerView.setVisibility(View.VISIBLE);
            sumText.setVisibility(View.VISIBLE);
        } else {
            //Empty
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_my_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        indexBar = (IndexBar) view.findViewById(R.id.indexBar);
        indexBar
                .setmPressedShowTextView(null)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
        emptyView = view.findViewById(R.id.empty);
        loadingView = view.findViewById(R.id.loading);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        sumText = (TextView) view.findViewById(R.id.sum);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        indexAdapter = new SuspensionDecoration(getContext(), null);
        indexAdapter.setColorTitleBg(getResources().getColor(R.color.v_dark_bg));
        recyclerView.addItemDecoration(indexAdapter);

        setPresenter(new MusicListPresenter(this));
        view.findViewById(R.id.start).setOnClickListener(this);
        // Added here and removed in onDestroyView(), so the player does not keep a torn-down fragment as a
        // listener.
        MusicPlayer.getInstance().addListener(this);
    }

    @Override
    public void onPlayStart(MusicInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayPause(MusicInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayResume(MusicInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStop(MusicInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayComplete(MusicInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayError(MusicInfo info) {
        adapter.notifyDataSetChanged();
        // On a playback error, the download task for that track's url and target file is removed
        // as well; a null info skips that step.
        if (info != null) {
            DownloadManager2.getInstance().removeTask(info.getUrl(), info.getTargetFilePath());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a recreated view can start a fresh load in onVisible.
        loadingRequested = false;
        MusicPlayer.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                MusicSearchActivity.start(getActivity());
                break;
        }
    }

    /**
     * Loading and hiding are handled by showLoadingState and updateVisibility, so these callbacks
     * are left empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        loadingRequested = false;
        ToastUtil.show(msg);
        updateVisibility();
    }

    @Override
    public void showMusicList(List<MusicIndexItem> data) {
        loadingRequested = false;
        indexBar.setmSourceDatas(data);
        adapter.setItems(data);
        indexAdapter.setmDatas(data);
        sumText.setText(getString(R.string.music_my_list_size, data.size()));
        updateVisibility();
        MusicCacheManager.getInstance().updatePlaylist();
    }

    @Override
    public void onSignal(int what) {
        // When visible, the load starts now unless one is already out; when hidden, the signal is
        // only remembered.
        switch (what) {
            case 11:
            case 12:
                if (isVisibleFlag()) {
                    pendingRefresh = false;
                    if (!loadingRequested) {
                        refreshList();
                    }
                } else {
                    pendingRefresh = true;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A signal missed while hidden is served once here. The flag is cleared first, so a later
        // resume does not load again.
        if (pendingRefresh) {
            pendingRefresh = false;
            if (!loadingRequested) {
                refreshList();
            }
        }
    }

    /**
     * Set by a signal received while hidden, and cleared by onResume or by a later signal received
     * while visible.
     */
    boolean pendingRefresh = false;

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible it reloads, unless a load is already out.
        if (!loadingRequested) {
            refreshList();
        }
        super.onVisible();
    }
}
