/*
 * Settings screen that lists three game accounts, each with a bound or unbound label. On creation
 * it asks the presenter for the current user's bindings and also subscribes to GameInfoEvent, so
 * edits made on the per-game bind screens update the labels without a reload. Both paths write the
 * shared bindInfo and then call refreshBindStatus. Tapping a row opens that game's bind activity
 * with its current info and clears the one-time new badge.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.GameInfoEvent;
import com.quadania.bigbang.app.hey.event.bind.IntBox;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;

import rx.functions.Action1;

public class GameBindFragment extends BaseFragment<GameBindContract.GameBindPresenter> implements GameBindContract.GameBindView {
    private SettingItem qiuqiuItem;
    private SettingItem strikeOfKingsItem;
    private SettingItem battleRoyaleItem;
    /**
     * Latest known bindings. This stays null until the first network result or event arrives, and
     * while it is null a row tap only clears the badge.
     */
    private GameBindInfo bindInfo;
    private View newBadge;

    // Clears the "new" badge once and notifies other screens about it.
    private void clearNewBadge() {
        // The stored flag guards every step, so repeat taps neither publish the IntBox event again
        // nor touch the badge. newBadge is assigned in onViewCreated, which runs before any click
        // can arrive.
        if (AccountStore.getInstance().isGuideBindGame()) {
            AccountStore.getInstance().setGuideBindGame(false);
            EventBus.getInstance().publish(new IntBox(IntBox.TYPE_GAME_BIND_NEW));
            newBadge.setVisibility(View.GONE);
        }
    }

    private void refreshBindStatus() {
        // With no data yet, the labels keep whatever the layout shows. Each game is marked bound
        // exactly when its info object is non-null.
        if (bindInfo != null) {

            if (bindInfo.getQiuqiuInfo() != null) {
                qiuqiuItem.setContent("已绑定");
            } else {
                qiuqiuItem.setContent("未绑定");
            }

            if (bindInfo.getSrikeofKingsInfo() != null) {
                strikeOfKingsItem.setContent("已绑定");
            } else {
                strikeOfKingsItem.setContent("未绑定");
            }

            if (bindInfo.getBattleRoyaleInfo() != null) {
                battleRoyaleItem.setContent("已绑定");
            } else {
                battleRoyaleItem.setContent("未绑定");
            }

        }
    }

    private void loadBindInfo() {
        addDisposable(EventBus.getInstance().observe(GameInfoEvent.class).subscribe(new Action1<GameInfoEvent>() {
            @Override
            public void call(GameInfoEvent event) {
                StrikeOfKingsInfo strikeOfKingsInfo = event.getStrikeOfKingsInfo();
                BattleRoyaleInfo battleRoyaleInfo = event.getBattleRoyaleInfo();
                // An event can arrive before the network result, so an empty holder is created
                // here. A later showGameBindInfo replaces it wholesale.
                if (bindInfo == null) {
                    bindInfo = new GameBindInfo();
                }
                // Only non-null parts are merged, so an event about one game leaves the other
                // bindings intact. This path never updates the qiuqiu entry and never marks a game
                // unbound.
                if (battleRoyaleInfo != null) {
                    bindInfo.setBattleRoyaleInfo(battleRoyaleInfo);
                }
                if (strikeOfKingsInfo != null) {
                    bindInfo.setSrikeofKingsInfo(strikeOfKingsInfo);
                }
                refreshBindStatus();
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_bind_game_fragment, container, false);
        // The presenter has to be set before loadUserGameInfo is called below.
        setPresenter(new GameBindPresenterImpl(this));
        qiuqiuItem = (SettingItem) view.findViewById(R.id.bind_qiuqiu);
        qiuqiuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindInfo != null) {
                    SettingsBindQiuQiuActivity.start(getContext(), bindInfo.getQiuqiuInfo());
                }
                clearNewBadge();
            }
        });
        strikeOfKingsItem = (SettingItem) view.findViewById(R.id.bind_strike_of_king);
        strikeOfKingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindInfo != null) {
                    SettingsBindStrikeOfKingsActivity.start(getContext(), bindInfo.getSrikeofKingsInfo());
                }
                clearNewBadge();
            }
        });

        battleRoyaleItem = (SettingItem) view.findViewById(R.id.bind_battle_royale);
        battleRoyaleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindInfo != null) {
                    SettingsBindBattleRoyaleActivity.start(getContext(), bindInfo.getBattleRoyaleInfo());
                }
                clearNewBadge();
            }
        });

        UserInfo info = AppContext.getInstance().getUser();

        // The request starts before the loading dialog and the event subscription are set up. Its
        // reply arrives through showGameBindInfo or showError.
        presenter.loadUserGameInfo(info.getUid());

        showLoading();

        // The subscription is registered through addDisposable, alongside the fragment's other
        // disposables.
        loadBindInfo();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        newBadge = view.findViewById(R.id.new_te);

        // Visibility is read from the stored flag each time the view is built, so the badge stays
        // hidden once clearNewBadge has cleared it.
        newBadge.setVisibility(AccountStore.getInstance().isGuideBindGame() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGameBindInfo(GameBindInfo info) {
        // Replaces any holder built from events with the full server result, qiuqiu info included.
        this.bindInfo = info;
        refreshBindStatus();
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
    public void showError(String error) {
        ToastUtil.show(error);
    }
}
