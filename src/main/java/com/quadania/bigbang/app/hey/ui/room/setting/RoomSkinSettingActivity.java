/*
 * Lets the user pick a room skin from a four-column grid and returns the chosen id as the activity
 * result. start() passes the current skin id under "data". onCreate creates the presenter, builds
 * the adapter with that id and asks the presenter to load skins both at startup and on
 * pull-to-refresh. The presenter answers through showSkins or showError, and each of these ends
 * the refresh animation first.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import java.util.List;

public class RoomSkinSettingActivity extends BaseActivity<RoomSkinContract.Presenter> implements RoomSkinContract.View2
{
    private XRecyclerView recyclerView;
    private SkinAdapter adapter;
    /**
     * Skin id from the launching intent, or 0 when the extra is absent; it is given to the adapter
     * as the initial selection.
     */
    private int selectedSkin = 0;

    public static void start(Activity activity, int skinId, int requestCode)
    {
        Intent intent = new Intent(activity, RoomSkinSettingActivity.class);
        intent.putExtra("data", skinId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showError(String message)
    {
        // Ending the refresh here stops a failed pull-to-refresh from spinning on; the message
        // itself is shown as a toast.
        recyclerView.refreshComplete();
        ToastUtil.show(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_setting_skin_activity);
        // The presenter has to be set before the presenter.loadSkins calls below, which rely on
        // it.
        setPresenter(new RoomSkinPresenter(this));

        selectedSkin = getIntent().getIntExtra("data", 0);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Choosing a skin finishes at once with RESULT_OK and the id under "data"; pressing back
        // instead finishes with no result set.
        adapter = new SkinAdapter(selectedSkin, new SkinAdapter.OnSkinSelectedListener()
        {
            @Override
            public void onSkinSelected(int skinId)
            {
                Intent intent = new Intent();
                intent.putExtra("data", skinId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setLoadingMoreProgressStyle(-1);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used: load-more is turned off, and a refresh reloads the whole
        // list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onLoadMore()
            {

            }

            @Override
            public void onRefresh()
            {
                presenter.loadSkins();
            }
        });

        presenter.loadSkins();
    }

    @Override
    public void showSkins(List<RoomSkinInfo> data)
    {
        recyclerView.refreshComplete();
        adapter.setSkins(data);
    }

    @Override
    public void showLoading()
    {

    }

    @Override
    public void hideLoading()
    {

    }
}
