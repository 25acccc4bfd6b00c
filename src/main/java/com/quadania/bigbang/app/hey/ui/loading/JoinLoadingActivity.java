/*
 * Acts as a short-lived loading screen that turns a numeric join type from its intent into one
 * presenter request and opens the matching screen when the presenter calls back. Each start
 * overload checks connectivity first and launches nothing when offline. onCreate reads the type,
 * and dispatchJoin picks the request, finishing at once on 0, an unknown type or a non-positive
 * user id. Most callbacks finish this activity after navigating so it does not stay behind.
 * onAccountChecked with isMsg set, and onExamLoaded, leave it open.
 */
package com.quadania.bigbang.app.hey.ui.loading;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.model.room.exam.ActiveInfo;
import com.quadania.bigbang.app.hey.ui.exam.ExamCreateActivity;
import com.quadania.bigbang.app.hey.ui.exam.ExamDetailActivity;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.main.room.RoomChannelActivity;
import com.quadania.bigbang.app.hey.ui.main.room.RoomGameChannelActivity;
import com.quadania.bigbang.app.hey.ui.verify.VerifyUserActivity;

import java.util.ArrayList;
import java.util.List;

public class JoinLoadingActivity extends BaseActivity<JoinLoadingContract.IPresenter> implements JoinLoadingContract.IView {
    private int joinType;

    /**
     * pipeline becomes joinType: dispatchJoin handles 1 (exam), 3 (account) and 4 (room channel).
     * This overload adds no id, which type 4 does not read.
     */
    public static final void start(Context context, int pipeline) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        Intent intent = new Intent(context, JoinLoadingActivity.class);
        intent.putExtra("extra_join_id", pipeline);
        context.startActivity(intent);
    }

    public static final void startWithId(Context context, int pipeline) {
        start(context, pipeline);
    }

    /**
     * The int id goes into extra_integer, which dispatchJoin reads only for type 1.
     */
    public static final void start(Context context, int pipeline, int id) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        Intent intent = new Intent(context, JoinLoadingActivity.class);
        intent.putExtra("extra_join_id", pipeline);
        intent.putExtra("extra_integer", id);
        context.startActivity(intent);
    }

    /**
     * The long id goes into extra_long, which dispatchJoin reads only for type 3.
     */
    public static final void start(Context context, int pipeline, long id) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        Intent intent = new Intent(context, JoinLoadingActivity.class);
        intent.putExtra("extra_join_id", pipeline);
        intent.putExtra("extra_long", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Sizes the window to fill the screen and anchors it to the bottom. Translucent status is
        // requested only on API 19 and above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
        }
        setPresenter(new JoinLoadingPresenter(this));
        joinType = getIntent().getIntExtra("extra_join_id", 0);
        // 0 is the default when the extra is missing, so a launch without a type closes at once.
        if (joinType == 0) {
            finish();
            return;
        }
        dispatchJoin();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private void dispatchJoin() {
        switch (joinType) {
            case 1:
                // A missing id gives 0, which is still passed to loadExam; the account branch
                // checks its id, but this one does not.
                int activeId = getIntent().getIntExtra("extra_integer", 0);
                presenter.loadExam(activeId);
                break;

            case 3:
                long userId = getIntent().getLongExtra("extra_long", 0);
                // A missing, zero or negative id closes the screen without any request.
                if (userId > 0) {
                    presenter.loadAccount(userId);
                } else {
                    finish();
                }
                break;

            case 4:
                presenter.loadRoomChannel();
                break;

            default:
                finish();
                break;
        }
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
    public void onAccountResult(long meid, ResponseResult exampleData) {
        AccountActivity.open(this, meid);
        finish();
    }

    @Override
    public void onAccountChecked(long meid, boolean isMsg, boolean isHearSay) {
        // The verification screen opens without finishing this activity, while the other branch
        // navigates and then finishes.
        if (isMsg) {
            VerifyUserActivity.start(this, false);
        } else {
            AccountActivity.open(this, meid);
            finish();
        }
    }

    @Override
    public void onRoomChannelLoaded(RoomChannelInfo room, List<Integer> numVector) {
        // With groupindex 1, only channels whose id appears in numVector are kept. For example,
        // channel ids [0, 2, 5] with numVector [2, 5] leave [2, 5] and make isTve true, because 0
        // is absent. Any other groupindex opens the room by id instead.
        if (room.getGroupindex() == 1) {
            ArrayList<IDValue> oldLists = room.getChannels();
            ArrayList<IDValue> newLists = new ArrayList<>();
            for (IDValue value : oldLists) {
                if (numVector.contains(value.getId())) {
                    newLists.add(value);
                }
            }
            boolean isTve = !numVector.contains(0);
            room.setChannels(newLists);
            RoomGameChannelActivity.start(this, room, isTve);
        } else {
            RoomChannelActivity.start(this, room.getId());
        }
        finish();
    }

    /**
     * Both failure callbacks show the message and close the loading screen.
     */
    @Override
    public void onLoadFailed(String tips) {
        ToastUtil.show(tips);
        finish();
    }

    @Override
    public void onJoinFailed(String msg) {
        ToastUtil.show(msg);
        finish();
    }

    @Override
    public void onExamLoaded(ActiveInfo info, List<Long> joinList, List<Integer> invoteList, ArrayList<String> statusList) {
        if (info != null) {
            ExamDetailActivity.starter.start(this, info);
        } else {
            ExamCreateActivity.starter.start(this, joinList, invoteList, statusList);
        }
    }
}
