/*
 * Shows a user's games in a three-column grid, with pinned games first and hidden games left out.
 * Each resume triggers a refresh, and each refresh asks the presenter to load the games for the
 * uid from the Intent. onGamesLoaded rebuilds the grid list, the pinned count and shareItems, the
 * card list of every game including hidden ones. The adapter callbacks pass topCount and
 * shareItems on to AllGameListActivity and GameCardSender.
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
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.game.UserGameInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.ui.game.UserGameListContract.UserGamePresenter;
import com.quadania.bigbang.app.hey.ui.game.UserGameListContract.UserGameView;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.e.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserGameListActivity extends BaseActivity<UserGamePresenter> implements UserGameView
{
    private XRecyclerView recyclerView;
    private UserGameAdapter adapter;
    /**
     * Number of visible pinned games in the last loaded list; passed on when opening the full list
     * or sending a card.
     */
    private int topCount = 0;
    private ArrayList<UserGameInfo> games = new ArrayList<UserGameInfo>();
    /**
     * One card per loaded game, hidden ones included, handed to AllGameListActivity.
     */
    private ArrayList<RoomCardItemInfo> shareItems = new ArrayList<RoomCardItemInfo>();

    public static void start(Context context, long uid)
    {
        Intent intent = new Intent(context, UserGameListActivity.class);
        intent.putExtra("extra_uid", uid);
        context.startActivity(intent);
    }

    @Override
    public void showLoadError(String msg)
    {
        // Ends the pull-to-refresh spinner so a failed load does not leave it running.
        recyclerView.refreshComplete();
        ToastUtil.show("获取游戏列表失败");
    }

    @Override
    public void onGamesLoaded(List<UserGameInfo> items)
    {
        recyclerView.refreshComplete();
        if (items != null)
        {
            // The previous data is cleared whenever a list is returned, even an empty one. A null
            // result keeps the old grid.
            shareItems.clear();
            games.clear();
            topCount = 0;
            // pinned games are shown first
            List<UserGameInfo> topGame = new ArrayList<UserGameInfo>();
            for (UserGameInfo info : items)
            {
                shareItems.add(info.getItemInfo());
                if(!info.isHidden())
                {
                    if(info.isTop())
                    {
                        topCount++;
                        topGame.add(info);
                    }
                    else
                    {
                        games.add(info);
                    }
                }
            }
            // Pinned games are put in front in their loaded order, e.g. loaded [A, B(top), C,
            // D(top)] shows as [B, D, A, C].
            games.addAll(0,topGame);
            adapter.setData(games);
        }
    }

    @Override
    public void showProgress()
    {
        showLoadingDialog("");
    }

    @Override
    public void resetTitle()
    {
        setTitle("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_list_activity);
        // Defaults to -1, and onRefresh skips loading when uid is not positive.
        long uid = getIntent().getLongExtra("extra_uid", -1);

        setPresenter(new UserGameListPresenterImpl(this));


        // Tells the adapter whether the list belongs to the signed-in user.
        final boolean isSelf = AppContext.getInstance().getUser().getUid() == uid;

        adapter = new UserGameAdapter(new UserGameAdapter.OnGameActionListener()
        {
            @Override
            public void onMoreClick()
            {
                AllGameListActivity.start(UserGameListActivity.this, topCount, shareItems);
            }

            @Override
            public void onCardClick(RoomCardItemInfo item)
            {
                List<RoomCardItemInfo> list = new ArrayList<RoomCardItemInfo>();
                list.add(item);
                // A card click sends just that one game's card, together with the current pinned
                // count.
                GameCardSender sender = new GameCardSender();
                sender.send(UserGameListActivity.this, uid, topCount, list);
            }
        }, isSelf);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        final GridSpacingItemDecoration offsetItemDecoration = new GridSpacingItemDecoration(3, 1, false);
        recyclerView.addItemDecoration(offsetItemDecoration);
        // The whole list arrives in one call, so paging is turned off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                if(uid > 0)
                {
                    presenter.loadGames(uid);
                }
            }

            @Override
            public void onLoadMore()
            {

            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts a refresh on every resume, which calls onRefresh and reloads the list, e.g. after
        // returning from a settings screen.
        recyclerView.refresh();
    }
}
