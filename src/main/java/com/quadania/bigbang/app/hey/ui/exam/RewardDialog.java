/*
 * Centered dialog that explains how quiz diamonds are won and cashed; it only closes.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.CenterDialogFragment;

public class RewardDialog extends CenterDialogFragment {

    /**
     * Only delegates to showDialog, because the dialog has no data to set first.
     */
    public void show(FragmentManager fm) {
        showDialog(fm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_reward_dialog;
    }

    @Override
    public void initViews(View root) {
        // The close button is the only control wired up; a tap dismisses the dialog.
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
