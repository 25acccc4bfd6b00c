/*
 * Shows a centered intro dialog from a fixed layout over a background dimmed to 0.35, and its
 * close view dismisses it.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class BattleRoyaleIntroDialog extends CenterDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.settings_bind_battle_royale_introduce_dialog_layout;
    }

    @Override
    public float getDimAmount() {
        return 0.35f;
    }

    @Override
    public void initViews(View root) {
        // The layout must contain a view with id close, otherwise findViewById returns null and
        // setting the listener fails.
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BattleRoyaleIntroDialog.this.dismiss();
            }
        });
    }
}
