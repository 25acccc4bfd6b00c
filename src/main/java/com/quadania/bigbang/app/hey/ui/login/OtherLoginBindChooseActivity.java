/*
 * Confirms that a phone number belongs to the account shown, using the name and icon from the
 * BaseInfo passed in the intent. Tapping bind asks the presenter for loginByUserId on that number.
 * Tapping rewrite finishes the screen and returns to the previous one. A verify success opens the
 * code screen as type 2 with the room id, and the screen closes itself when its class name is
 * published on the EventBus.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.error.PhoneNumberErrorActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

import rx.functions.Action1;

public class OtherLoginBindChooseActivity extends BaseActivity<PhoneVerifyContracts.PhoneVerifyPresenterContract> implements View.OnClickListener, PhoneVerifyContracts.PhoneVerifyViewContract {

    /**
     * getBaseInfo reads the BaseInfo back with getParcelableExtra, so it travels as a Parcelable.
     * The three keys must match the getters and onCreate.
     */
    public static void start(Context context, long phoneNo, BaseInfo baseInfo, long roomId) {
        Intent intent = new Intent(context, OtherLoginBindChooseActivity.class);
        intent.putExtra("extra", baseInfo);
        intent.putExtra("extra_number", phoneNo);
        intent.putExtra("extra_room_id", roomId);
        context.startActivity(intent);
    }

    private long getNumber() {
        // Defaults to 0 when the extra is missing, and that 0 would then reach the presenter.
        return getIntent().getLongExtra("extra_number", 0);
    }

    private BaseInfo getBaseInfo() {
        // Returns null when the extra is missing, and onCreate dereferences it at once, so the
        // screen must be opened through start.
        return getIntent().getParcelableExtra("extra");
    }

    // Finishes this screen when an event carrying its class name is published.
    private void listenForFinish() {
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue keyedValue) {
                if (keyedValue.getKey().equals(OtherLoginBindChooseActivity.class.getName())) {
                    finish();
                }
            }
        }));
    }

    @Override
    public void onVerifySuccess(long phoneNo, BaseInfo baseInfo) {
        // Forwards roomId, which onCreate has set by the time any click can trigger verification.
        LoginVerifyPhoneActivity.startWithId(this, phoneNo, 2, roomId);
    }

    @Override
    public void onVerifyError(String msg) {

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onVerifyFailed(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void onAccountNotFound() {
        // Uses the same fixed message as the bind screen's error path.
        PhoneNumberErrorActivity.start(this, "由于检测到你的手机号码（登录行为）存在不安全情况，所以目前无法成功登录。请尝试更换手机号码或者明天再试。");
    }

    @Override
    public void onClick(View v) {
        // Bind sends a request for the stored number; rewrite only closes this screen.
        switch (v.getId()) {
            case R.id.bind:
                presenter.loginByUserId(getNumber());
                break;
            case R.id.rewrite:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_login_bind_choose_activity);

        ((LoginProgressView) findViewById(R.id.progress)).initSteps(1, 2);

        // Clears the toolbar title.
        BToolBar bToolBar = (BToolBar) findViewById(R.id.toolbar);
        bToolBar.setTitle("");
        listenForFinish();

        // The presenter is set before the click listeners are attached, so a bind tap always finds
        // it.
        setPresenter(new VerifyLoginPresenter(this));

        findViewById(R.id.bind).setOnClickListener(this);
        findViewById(R.id.rewrite).setOnClickListener(this);

        ((TextView) findViewById(R.id.name)).setText(getBaseInfo().getName());
        ImageView imageView = (ImageView) findViewById(R.id.icon);
        // Loads the account icon from BaseInfo with rounded corners.
        ImageLoader.loadRoundedCorners(this, getBaseInfo().getIcon(), imageView);

        // Read last in onCreate; until then roomId keeps the default of 0 declared below.
        roomId = getIntent().getLongExtra("extra_room_id", 0);
    }

    private long roomId = 0;

    @Override
    public void onLoginComplete() {

    }
}
