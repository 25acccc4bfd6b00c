/*
 * Bottom sheet with the quiz actions for a room: start free, start paid, join, rejoin. Each tap
 * closes the sheet and then tells the listener; cancel only closes it.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quadania.bigbang.app.hey.R;

public class ActionDialog extends BottomDialogFragment {
    /**
     * Optional. With none set, every tap still closes the sheet but nobody is told.
     */
    private ActionListener actionListener;

    public void show(FragmentManager fm) {
        showDialog(fm);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_action_dialog;
    }

    @Override
    public void initViews(View root) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first for all five buttons, so the sheet closes even with no
                // listener or an id that matches no action.
                dismiss();
                if (actionListener == null) {
                    return;
                }
                // Cancel's id matches none of the branches, so cancel ends here after the dismiss.
                int id = v.getId();
                if (id == R.id.start_free) {
                    actionListener.onStartExamFree();
                } else if (id == R.id.start_paid) {
                    actionListener.onStartExamPaid();
                } else if (id == R.id.join) {
                    actionListener.onJoinExam();
                } else if (id == R.id.rejoin) {
                    actionListener.onRejoinExam();
                }
            }
        };
        // All five buttons share one listener and are told apart by view id.
        root.findViewById(R.id.start_free).setOnClickListener(click);
        root.findViewById(R.id.start_paid).setOnClickListener(click);
        root.findViewById(R.id.join).setOnClickListener(click);
        root.findViewById(R.id.rejoin).setOnClickListener(click);
        root.findViewById(R.id.cancel).setOnClickListener(click);
    }

    /**
     * Each method is called by exactly one button: free, paid, join or rejoin.
     */
    public interface ActionListener {
        void onStartExamFree();

        void onJoinExam();

        void onRejoinExam();

        void onStartExamPaid();
    }
}
