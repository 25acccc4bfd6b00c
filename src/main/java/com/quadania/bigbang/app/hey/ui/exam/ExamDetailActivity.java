/*
 * Shows the details of a newly created quiz activity and lets the user invite friends to their
 * room. onCreate reads the ActiveInfo extra and fills in the start time, the award amount and a
 * tip derived from the start time. It then asks the RoomPresenter to load room info, which arrives
 * through setRoomInfo. Tapping the create button opens a WeChat/QQ share dialog once room info has
 * arrived, or requests it again if not. The dialog is dismissed and dropped in onPause.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.net.ResponseResult;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.share.WeixinConfig;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.exam.ActiveInfo;
import com.quadania.bigbang.app.hey.ui.room.RoomContract;
import com.quadania.bigbang.app.hey.ui.room.RoomPresenter;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.ShareDialog;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class ExamDetailActivity extends BaseActivity<RoomContract.Presenter> implements RoomContract.ViewCallback {
    private HashMap _$_findViewCache;
    /**
     * Null until the presenter calls setRoomInfo; it gates whether the share dialog can open.
     */
    private RoomInfo roomInfo;
    /**
     * Holds at most one live dialog; cleared in onPause.
     */
    private ShareDialog shareDialog;

    public static final Starter starter = new Starter();

    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, ActiveInfo activeInfo) {
            Intent intent = new Intent(context, ExamDetailActivity.class);
            intent.putExtra("extra", activeInfo);
            context.startActivity(intent);
        }
    }

    public View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * Without room info, this starts another load and returns, so the user has to tap again after
     * it arrives. Otherwise any open dialog is dismissed before it is replaced, so only one is
     * ever shown.
     */
    private final void setupRoomActions() {
        if (this.roomInfo == null) {
            presenter.loadRoomInfo();
            return;
        }
        if (this.shareDialog != null) {
            this.shareDialog.dismiss();
        }
        this.shareDialog = new ShareDialog();
        this.shareDialog.showDialog(getSupportFragmentManager());
        this.shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public void onWeixinClick() {
                WeixinConfig shareManager = WeixinConfig.getInstance();
                UserInfo userInfo = AppContext.getInstance().getUser();
                // Shares the signed-in user's room id from AppContext, not anything held in
                // roomInfo.
                long roomId = userInfo.getRoomId();
                shareManager.shareWebpageToWeChat(roomId);
            }

            @Override
            public void onQqClick() {
                WeixinConfig shareManager = WeixinConfig.getInstance();
                Activity activity = ExamDetailActivity.this;
                UserInfo userInfo = AppContext.getInstance().getUser();
                long roomId = userInfo.getRoomId();
                shareManager.shareToQQ(activity, roomId);
            }
        });
    }

    @Override
    public void onRequestFailed(ResponseResult responseResult) {
        if (!responseResult.isHandled()) {
            ToastUtil.show(responseResult.getMessage());
        }
    }

    @Override
    public void setRoomInfo(RoomInfo info) {
        this.roomInfo = info;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isLoadingBlocked() {
        return false;
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.exam_detail_layout);
        // Must come before the loadRoomInfo call at the end of onCreate.
        setPresenter(new RoomPresenter(this));
        ((BToolBar) findView(R.id.toolbar)).setTransparentTheme(true);
        ((BToolBar) findView(R.id.toolbar)).setMenuText(R.string.exam_title_rule, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActiveRegularActivity.start(ExamDetailActivity.this);
            }
        });
        // The extra must be present, because its time and awards are read below without a null
        // check.
        ActiveInfo activeInfo = (ActiveInfo) getIntent().getParcelableExtra("extra");
        ((TextView) findView(R.id.create)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                setupRoomActions();
            }
        });
        // Shows only hour and minute, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        TextView textView = (TextView) findView(R.id.time);
        textView.setText(simpleDateFormat.format(new Date(activeInfo.getTime())));
        TextView textView2 = (TextView) findView(R.id.coin);
        textView2.setText(String.valueOf(activeInfo.getAwards()));
        // ten minutes before the activity time
        String format = new SimpleDateFormat("M月d日H:mm").format(new Date(activeInfo.getTime() - 600000));
        TextView textView3 = (TextView) findView(R.id.tip);
        textView3.setText("你的房间将在" + format + "开始在热门置顶30分钟，\n赶快邀请好友来答题吧");
        presenter.loadRoomInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.shareDialog != null) {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
    }
}
