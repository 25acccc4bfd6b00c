/*
 * Collects a real name and an ID number, enables the next button only while both fields are
 * non-empty, and submits them through CardExchangePresenter once the user accepts a confirmation
 * dialog. The presenter reports back through showError or onCardBound. On success the activity
 * closes and opens UserBankEditActivity with the returned name. The loading callbacks map onto the
 * base activity's loading dialog.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

public class UserIdEditActivity extends BaseActivity<CardExchangeContract.Presenter> implements CardExchangeContract.View2 {

    private EditText nameView;
    private EditText idInput;
    private View finishButton;


    /**
     * Both fields share this one watcher, so editing either one re-checks the button against the
     * current text of both.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };


    public static void start(Context context) {
        Intent intent = new Intent(context, UserIdEditActivity.class);
        context.startActivity(intent);
    }


    /**
     * With the name "A" and an empty ID the button stays disabled, and it is enabled once the ID
     * gets a character too. Whitespace counts as text, so " " in both fields enables it.
     */
    private void updateSubmitState() {
        String name = nameView.getText().toString();
        String id = idInput.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
        }

    }


    /**
     * Status 21207 gets a blocking dialog. Any other failure shows its message as a toast.
     */
    @Override
    public void showError(ProgressListener error) {
        // 21207: name or ID number rejected by the server
        if (error.getCode() == 21207) {
            DialogUtils.showMessage(this, "姓名或身份证号填写不正确，请核对后重新填写");
        } else {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    public void onCardBound(String realName) {
        ToastUtil.show("资料提交成功");
        // finish runs before the next screen starts, so the bank-edit screen takes this one's
        // place and back does not return here.
        finish();
        UserBankEditActivity.start(this, realName, true);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_id_edit_activity);

        // The presenter is set before the listeners below are attached, so it already exists by
        // the time the confirm action can call bindCard.
        setPresenter(new CardExchangePresenter(this));
        nameView = (EditText) findViewById(R.id.name);
        idInput = (EditText) findViewById(R.id.id);
        // updateSubmitState runs only after a text change, so the button keeps the layout's
        // initial enabled state until the first edit.
        finishButton = findViewById(R.id.next);

        nameView.addTextChangedListener(textWatcher);
        idInput.addTextChangedListener(textWatcher);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(UserIdEditActivity.this, "姓名与身份证姓名、银行卡开户名一致才能打款成功，请确认资料无误，一经认证，实名认证资料无法修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read when the user confirms the dialog, not when the
                        // button was tapped, so the values sent are whatever the fields hold at
                        // that moment.
                        String name = nameView.getText().toString();
                        String id = idInput.getText().toString();
                        presenter.bindCard(name, id);
                    }
                });
            }
        });
    }
}
