/*
 * Shows games in a three-column grid loaded by GameListPresenter, then routes a tapped game to a
 * binding screen. The caller passes a list of games and a top count. A tapped game whose id is in
 * that list first has its existing binding fetched through QiuQiuBindPresenter or
 * GameBindPresenter, and their callbacks onFriendSelected or showBindGames open the matching
 * screen with that data. Any other game opens its binding screen with no prior data. topCount is
 * forwarded to every screen launched. A CloseActivityEvent naming this class finishes the screen,
 * and onDestroy releases whichever bind presenters were created.
 */
package com.quadania.bigbang.app.hey.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.constant.GameChannel;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.model.CloseActivityEvent;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.ui.game.battleroyale.GameBindBattleRoyaleActivity;
import com.quadania.bigbang.app.hey.ui.game.model.GameBindInfo;
import com.quadania.bigbang.app.hey.ui.game.qiuqiu.GameBindQiuQiuActivity;
import com.quadania.bigbang.app.hey.ui.game.qiuqiu.QiuQiuBindContract;
import com.quadania.bigbang.app.hey.ui.game.qiuqiu.QiuQiuBindPresenter;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

import java.util.ArrayList;
import java.util.List;

public class AllGameListActivity extends BaseActivity<GameListContract.Presenter> implements GameListContract.View, GameBindContract.View, QiuQiuBindContract.View {

    private XRecyclerView recyclerView;
    private GameListAdapter adapter;
    private GameBindPresenter battlePresenter;
    private QiuQiuBindPresenter qiuqiuPresenter;
    private int topCount = 0;

    private ArrayList<RoomCardItemInfo> games;

    /**
     * The list and count are read back in onCreate under these same keys.
     */
    public static void start(Context context,int count, ArrayList<RoomCardItemInfo> ids) {
        Intent intent = new Intent(context, AllGameListActivity.class);
        intent.putParcelableArrayListExtra("extra_uid",ids);
        intent.putExtra("extra_game_top_count",count);
        context.startActivity(intent);
    }

    /**
     * The subscription is kept through addDisposable and finishes this screen only when the
     * event's class name equals this class's name.
     */
    private void subscribeCloseEvent() {
        addDisposable(EventBus.getInstance().observe(CloseActivityEvent.class).subscribe(new rx.functions.Action1<CloseActivityEvent>() {
            @Override
            public void call(CloseActivityEvent closeGameEvent) {
                if(closeGameEvent.getClassName().equals(AllGameListActivity.class.getName())){
                    finish();
                }
            }
        }));
    }

    @Override
    public void onFriendSelected(QiuQiuInfo item) {
        // Called back by the QiuQiu bind presenter and opens its binding screen with the chosen
        // account and the current user's uid.
        com.quadania.bigbang.app.hey.ui.game.qiuqiu.GameBindQiuQiuActivity.start(this, Long.valueOf(AppContext.getInstance().getUser().getUid()), item,topCount);
    }

    @Override
    public void showError(String msg) {
        recyclerView.refreshComplete();
        // Shows a fixed message and does not display msg.
        ToastUtil.show("获取游戏列表失败");
    }

    @Override
    public void showGames(List<RoomCardItemInfo> games) {
        recyclerView.refreshComplete();
        // Replaces the grid contents with the loaded games.
        adapter.setData(games);
    }

    @Override
    public void onSubtitle(String msg) {

    }

    @Override
    public void showBindGames(List<GameBindInfo> list) {
        // A null or empty list does nothing, and only the first binding is used.
        if (list != null && !list.isEmpty()) {
            GameBindInfo info = list.get(0);

            // A battle-royale binding opens its own screen with the info; channels other than
            // battle royale and QiuQiu go to SetGameDataActivity.
            if (info.getChannelId() == GameChannel.CHANNEL_CHIJI.getId()) {
                GameBindBattleRoyaleActivity.launchWithInfo(this,topCount,info);
            } else if (info.getChannelId() == GameChannel.CHANNEL_QIUQIU.getId()) {

            } else {
                SetGameDataActivity.startWithInfo(this,topCount,info);
            }
        }
    }

    @Override
    public void onMessage(String msg) {

    }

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
        setContentView(R.layout.game_list_activity);
        topCount = getIntent().getIntExtra("extra_game_top_count",0);
        // Precondition: start must supply this list, because onGameClick loops over it.
        games = getIntent().getParcelableArrayListExtra("extra_uid");

        setPresenter(new GameListPresenter(this));

        adapter = new GameListAdapter(new GameListAdapter.OnGameClickListener() {
            @Override
            public void onGameClick(RoomCardItemInfo item) {
                RoomCardItemInfo selected = null;
                // Matches the tapped game by id, so a non-null selected means the caller listed
                // this game.
                for(RoomCardItemInfo game : games){
                    if( game.getId() == item.getId()){
                        selected = game;
                        break;
                    }
                }
                long myUid = Long.valueOf(AppContext.getInstance().getUser().getUid());

                if (selected != null) {
                    // For a listed game, QiuQiu loads the bound account while other channels load
                    // bound games for that channel; the answers arrive through onFriendSelected or
                    // showBindGames.
                    if(item.getId() == GameChannel.CHANNEL_QIUQIU.getId()){
                        // A new presenter is created on each tap and replaces the stored
                        // reference.
                        qiuqiuPresenter = new QiuQiuBindPresenter(AllGameListActivity.this);
                        qiuqiuPresenter.loadBoundAccount(myUid);
                    } else {
                        battlePresenter = new GameBindPresenter(AllGameListActivity.this);
                        battlePresenter.loadBoundGames(myUid, item.getId());
                    }
                } else {
                    // A game not in the list opens its binding screen without existing data,
                    // chosen by channel id.
                    if (item.getId() == GameChannel.CHANNEL_QIUQIU.getId()) {
                        GameBindQiuQiuActivity.start(AllGameListActivity.this, myUid, null,topCount);
                    } else if (item.getId() == GameChannel.CHANNEL_CHIJI.getId()) {
                        GameBindBattleRoyaleActivity.launchWithChannel(AllGameListActivity.this,topCount,item.getId());
                    } else {
                        SetGameDataActivity.start(AllGameListActivity.this,topCount,item.getId());
                    }
                }
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        // Lays the games out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // reloads the game list
            @Override
            public void onRefresh() {
                presenter.loadGames();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Fires onRefresh, which requests the game list from the presenter.
        recyclerView.refresh();
        subscribeCloseEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bind presenter exists only after a tap needed it, so both are checked for null.
        if(battlePresenter != null) {
            battlePresenter.release();
        }

        if(qiuqiuPresenter != null) {
            qiuqiuPresenter.release();
        }
    }
}
