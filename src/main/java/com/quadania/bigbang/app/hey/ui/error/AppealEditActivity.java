/*
 * Shows a frozen account's status and lets the user submit appeal text. onCreate installs a
 * UserStatusPresenter and asks it for the status, passing the long extra given to start. The
 * presenter answers through showUserSysStatus or showError, and a swipe repeats the request until
 * a load succeeds. The next button sends the editor text through reportFraud, and onReportSuccess
 * replaces this screen with AppealFinishActivity. The editor's callback drives setSubmitEnabled,
 * so the button follows whether any text is present.
 */
package com.quadania.bigbang.app.hey.ui.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.settings.UserStatusContracts;
import com.quadania.bigbang.app.hey.ui.settings.UserStatusPresenter;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditorCallback;

public class AppealEditActivity extends BaseActivity<UserStatusContracts.UserStatusPresenterContract>  implements UserStatusContracts.UserStatusViewContract, TextCounterEditorCallback {

    private View nextButton;
    private TextCounterEditor editor = null;
    private TextView timeText = null;
    private TextView desText = null;
    private TextView heyIdText = null;
    private SwipeRefreshLayout refreshLayout = null;
    /**
     * Copied from the last status response and only displayed as text.
     */
    private int heyId;

    /**
     * The value is stored under the "extra" key and read back by getExtraId, which returns 0 when
     * it is absent.
     */
    public static void start(Context context, long freezeTime) {
        Intent intent = new Intent(context, AppealEditActivity.class);
        intent.putExtra("extra", freezeTime);
        context.startActivity(intent);
    }
    private long getExtraId() {
        return getIntent().getLongExtra("extra", 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appeal_edit_activity);
        BToolBar toolbar = (BToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setPresenter(new UserStatusPresenter(this));
        nextButton = findViewById(R.id.next);
        editor = (TextCounterEditor) findViewById(R.id.edit_text);
        timeText = (TextView) findViewById(R.id.text_time);
        desText = (TextView) findViewById(R.id.text_des);
        heyIdText = (TextView) findViewById(R.id.text_heyID);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_appeal);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        refreshLayout.setRefreshing(false);
        // The listener reissues the same status request as onCreate, so a failed load can be
        // retried by swiping.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUserSysStatus("",getExtraId(),getExtraId());
            }
        });
        heyIdText.setText("");
        // Appeal text is capped at 250 characters, with a visible counter.
        editor.setLenthLimit(250);
        editor.setHint("如需申诉，请填写");
        editor.setCallBack(this);
        editor.setCounterVisible(true);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current editor text together with the same long extra used for the
                // status request.
                presenter.reportFraud(getExtraId(),editor.getText());
            }
        });
        // This is the initial load; swiping is the retry path.
        presenter.loadUserSysStatus("",getExtraId(),getExtraId());

    }
    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void deleteComment(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showError(String error) {
        // The refresh layout stays enabled here, so the user can swipe again, and all three fields
        // show the same retry prompt.
        ToastUtil.show(error);
        refreshLayout.setRefreshing(false);
        heyIdText.setText("获取失败,请刷新重试");
        timeText.setText("获取失败,请刷新重试");
        desText.setText("获取失败,请刷新重试");

    }

    @Override
    public void onReportSuccess() {
        // finish() only schedules teardown, so this activity can still launch the finish screen on
        // the next line.
        finish();
        AppealFinishActivity.start(this);
    }

    @Override
    public void showUserSysStatus( HttpUser.RetGetUserSysStatus data) {
        refreshLayout.setRefreshing(false);
        // After a successful load, swipe-to-refresh is switched off, so further swipes no longer
        // reload.
        refreshLayout.setEnabled(false);
        long rweTime =data.getTime();
        heyId = data.getHeyid();
        String time;

        heyIdText.setText(heyId + "");
        if (rweTime <= 0) {
            time = "未知";
        } else if (rweTime <= 60 * 60 * 24) {
            int timeHour = (int) Math.ceil((double) rweTime / (60 * 60));
            time = timeHour + "小时";

        } else if (rweTime <= 60 * 60 * 24 * 30) {
            int timeDay = (int) Math.ceil((double) rweTime / (60 * 60 * 24));
            time = timeDay + "天";
        } else if (rweTime <= 60 * 60 * 24 * 30 * 12) {
            int timeMonth = (int) Math.ceil((double) rweTime / (60 * 60 * 24 * 30));
            time = timeMonth + "月";
        } else {
            int timeMonth = (int) Math.ceil((double) rweTime / (60 * 60 * 24 * 30 * 12));
            time = timeMonth + "年";
        }
        timeText.setText(time);
        desText.setText(data.getDes());

    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if(TextUtils.isEmpty(editor.getText())){
            nextButton.setEnabled(false);
        }else{
            nextButton.setEnabled(true);
        }
    }
}
