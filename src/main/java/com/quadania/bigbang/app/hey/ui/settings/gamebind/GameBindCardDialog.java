/*
 * Shows a translucent dialog that hosts a GameBindTabsFragment for the given bind info. It opens
 * on the first tab with no back button, and tapping the dialog's root or the fragment's root
 * dismisses it.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;
import com.quadania.bigbang.app.hey.ui.widget.TranslucentDialogFragment;

public class GameBindCardDialog extends TranslucentDialogFragment {
    private GameBindInfo gameBindInfo;

    /**
     * initViews reads gameBindInfo, so the info must be assigned before initViews runs; a null
     * info reaches the fragment and fails when it builds tabs.
     */
    public void show(FragmentManager fm, GameBindInfo info) {
        super.showDialog(fm);
        this.gameBindInfo = info;
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_bind_game_info_card_dialog_layout;
    }

    @Override
    public void initViews(View root) {
        GameBindTabsFragment fragment = new GameBindTabsFragment();
        fragment.setData(gameBindInfo, 0, new GameBindTabsFragment.CloseListener() {
            @Override
            public void onClose() {
                GameBindCardDialog.this.dismiss();
            }
        }, null);
        // The fragment is added to this dialog's container view through the child fragment
        // manager.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBindCardDialog.this.dismiss();
            }
        });

    }
}
