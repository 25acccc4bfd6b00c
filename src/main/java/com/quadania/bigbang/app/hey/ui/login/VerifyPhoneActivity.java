/*
 * Drives the code-entry step shared by password reset, phone login and third-party login. The
 * caller passes the phone number and a flow type through the Intent, and every later step re-reads
 * them from there. onCreate sets the progress view for the flow, shows the number and starts the
 * editor's countdown. When the editor reports a full code, the presenter verifies it and then
 * calls goNext, which routes on the same flow type. Earlier login screens are closed by posting
 * CloseActivityEvent on EventBus, and this screen closes itself when such an event names its
 * own class.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.model.CloseActivityEvent;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.error.PhoneNumberErrorActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.CheckCodeEditor;
import com.quadania.bigbang.app.hey.ui.widget.CodeKeyBoard;

import rx.functions.Action1;

public class VerifyPhoneActivity extends BaseActivity<VerifyPhoneContract.VerifyPhonePresenter>
        implements VerifyPhoneContract.VerifyPhoneView, CheckCodeEditor.CodeCallback,
        CodeKeyBoard.KeyBoardCallback
{
    /**
     * Assigned in onCreate; setCode and resetCodeEditor dereference it, so presenter callbacks
     * must not arrive before onCreate.
     */
    private CheckCodeEditor codeEditor = null;
    private CodeKeyBoard keyBoard;

    /**
     * @param extra   手机号
     * @param type    0 重置 ， 1登录, 2 第三方登录
     */
    public static void start(Context context, long extra, int type)
    {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("extra", extra);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    /**
     * A missing extra gives 0, which every branch below treats as the reset flow.
     */
    private int getExtraType()
    {
        return getIntent().getIntExtra("extra_type", 0);
    }

    /**
     * The phone number; 0 if the extra is absent.
     */
    private long getExtraId()
    {
        return getIntent().getLongExtra("extra", 0);
    }

    // closes this screen when an event carrying its class name is posted
    private void bindFinishListener()
    {
        addDisposable(EventBus.getInstance().observe(CloseActivityEvent.class).subscribe(new Action1<CloseActivityEvent>() {
            @Override
            public void call(CloseActivityEvent activityClassEvent)
            {
                // Matches on the fully qualified class name, so any screen can close this one by
                // posting an event with that name.
                if (activityClassEvent.getClassName().equals(VerifyPhoneActivity.class.getName()))
                    finish();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.verify_activity);

        setPresenter(new VerifyPhonePresenterImpl(this));

        keyBoard = (CodeKeyBoard) this.findViewById(R.id.code_key_board);
        keyBoard.setCallBack(this);
        LoginProgressView progressView = (LoginProgressView) this.findViewById(R.id.progress);
        // Type 0 marks step 1 of the progress view, type 1 hides it, type 2 inits steps (1, 2); any
        // other value leaves the layout default.
        switch (getExtraType())
        {
            case 0:
                progressView.setProgress(1);
                break;
            case 1:
                progressView.setVisibility(View.GONE);
                break;
            case 2:
                progressView.initSteps(1, 2);
                break;
        }
        BToolBar toolBar = (BToolBar) this.findViewById(R.id.toolbar);
        toolBar.setTitle("");

        TextView summery = (TextView) this.findViewById(R.id.summary);
        // The number goes in as its decimal string, e.g. 13800000000 becomes "13800000000", as the
        // formatted argument at index 1 of the summary string.
        summery.setText(UiUtils.formatHighlighted(this, R.string.login_verify_summery, UiUtils.resolveThemeColor
                (this, R.attr.default_black), 1, getExtraId() + ""));

        codeEditor = (CheckCodeEditor) this.findViewById(R.id.login_phone_editor);
        codeEditor.setCountNo(getExtraId());
        // The countdown starts as soon as the screen opens, before any canRequestCode call from
        // this screen.
        codeEditor.startCountdown();
        codeEditor.setCallBack(this);

        bindFinishListener();
    }

    @Override
    public void onCodeComplete(long code)
    {
        // The code is a long, so leading zeros vanish when it becomes a string (012345 is sent as
        // "12345"). The third argument is true only in the third-party flow.
        presenter.verifyCode(getExtraId(), code + "", getExtraType() == 2, false);
    }

    @Override
    public void onVerifySuccess(long phone, BaseInfo baseInfo)
    {

        if (getExtraType() == 2)
        {

        }
    }

    @Override
    public void goNext()
    {
        // Reset (0) moves on to the set-password screen and keeps this one on the back stack.
        // Login (1) and third-party (2) close their earlier screens by event, open the main screen
        // with 6 or 7, and finish.
        if (getExtraType() == 0)
        {
            SetPassWordActivity.start(this, getExtraId());
        }
        else if (getExtraType() == 1)
        {
            EventBus.getInstance().publish(new CloseActivityEvent(LoginActivity.class.getName()));
            EventBus.getInstance().publish(new CloseActivityEvent(PassWordLoginActivity.class.getName()));
            MainActivity.start(this, false, 6);
            finish();
        }
        else if (getExtraType() == 2)
        {
            EventBus.getInstance().publish(new CloseActivityEvent(LoginActivity.class.getName()));
            EventBus.getInstance().publish(new CloseActivityEvent(OtherLoginBindActivity.class.getName()));
            EventBus.getInstance().publish(new CloseActivityEvent(OtherLoginBindChooseActivity.class.getName()));
            MainActivity.start(this, false, 7);
            finish();
        }
    }

    @Override
    public void onTextInput(CharSequence text)
    {
        codeEditor.setCode(text);
    }

    @Override
    public void showMessage(String message)
    {
        ToastUtil.show(message);
    }

    @Override
    public void onBlankStateChanged(boolean right)
    {

    }

    @Override
    public void showErrorMessage(String errorMessage)
    {
        ToastUtil.show(errorMessage);
    }

    @Override
    public boolean canRequestCode()
    {
        // When offline it shows a toast and returns false without calling the presenter; otherwise
        // it asks the presenter to send a code to the same number and returns true.
        if (!NetworkInfo2.isConnected())
        {
            ToastUtil.show(R.string.bad_net_info);
            return false;
        }

        presenter.requestCode(getExtraId());
        return true;
    }

    @Override
    public void onCancel()
    {
        this.dismissLoadingDialog();
    }

    @Override
    public void showLoading()
    {
        this.showLoadingDialog("");
    }

    @Override
    public void onDelete()
    {
        // Removes only the last entered character, not the whole code.
        codeEditor.deleteLast();
    }

    @Override
    public void openPhoneError()
    {
        PhoneNumberErrorActivity.start(this);
    }
}
