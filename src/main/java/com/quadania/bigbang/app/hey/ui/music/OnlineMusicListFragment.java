/*
 * Shows the hot track list from a HotMusicPresenter in a pull-to-refresh list with loading more
 * turned off. Each refresh asks for the list again and replaces the rows. Errors only stop the
 * refresh indicator and leave the current rows in place. Signals 11 and 12 rebind all rows so
 * their cached or not-cached look is redrawn.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.Collection;
import java.util.List;

public class OnlineMusicListFragment extends BaseFragment<HotMusicContract.Presenter>
        implements com.app.lib.life.signal.ComponentSignalListener, XRecyclerView.LoadingListener,
        HotMusicContract.View2 {

    private XRecyclerView listView = null;
    protected MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(MusicInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new MusicSimpleItemHolder(parent);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_server_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        listView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setLoadingListener(this);
        listView.setLoadingMoreEnabled(false);
        listView.setAdapter(adapter);
        // The presenter must exist before refresh() below, because the refresh triggers onRefresh,
        // which calls the presenter.
        setPresenter(new HotMusicPresenter(this));
        listView.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSignal(int what) {
        switch (what) {
            case 11:
            case 12:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // The error text is not shown; only the refresh indicator stops.
        stopRefresh();
    }

    @Override
    public void showMusicList(List<MusicInfo> musicInfoList, boolean append) {
        stopRefresh();
        // append true adds after the current rows and false replaces them; false is what
        // HotMusicPresenter sends.
        if (append) {
            adapter.addAll(musicInfoList);
        } else {
            adapter.setItems(musicInfoList);
        }
    }

    @Override
    public void onRefresh() {
        // An empty beforeId and a size of 20 ask for the first page.
        presenter.loadMusicPage("", 20);
    }

    @Override
    public void onLoadMore() {
        // The last row's id becomes beforeId; with 20 rows, that is the id of row 19.
        MusicInfo item = (MusicInfo) adapter.getItem(adapter.getItemCount() - 1);
        presenter.loadMusicPage(item.getId(), 20);
    }

    protected void stopRefresh() {
        listView.refreshComplete();
    }

}
