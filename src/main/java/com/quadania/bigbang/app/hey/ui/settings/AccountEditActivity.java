/*
 * Lets the current user edit the profile rows for name, sex, sign, area and interests. The four
 * text rows each open an editor activity for a result, under their own request code. Interests
 * come from a dialog instead. Either way the new value is set on a parcel copy of the cached user,
 * and that copy goes to the presenter's updateUserInfo. The success and error callbacks both close
 * the loading dialog, and after a success the rows are filled again from the cached user.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.base.core.util.ToastUtil;

/**
 * Edits the current user's profile: each row opens its editor, and the edited value is saved
 * on a copy of the user through the presenter.
 */
public class AccountEditActivity extends BaseActivity<SettingsAccountContracts.AccountPresenterContract>
        implements SettingsAccountContracts.AccountViewContract {
    /**
     * Request codes tell onActivityResult which field a returned value belongs to, so each one
     * must be distinct; results under any other code are ignored there.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_SEX = 2;
    private static final int REQUEST_SIGN = 3;
    private static final int REQUEST_AREA = 4;

    private SettingItem nameItem;
    private SettingItem sexItem;
    private SettingItem signItem;
    private SettingItem areaItem;
    private SettingItem interestsItem;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountEditActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_edit_activity);
        // The presenter is set before the rows get the listeners that call it.
        setPresenter(new AccountSettingsPresenter(this));
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.account_edit_title));

        nameItem = (SettingItem) findViewById(R.id.account_edit_name);
        nameItem.setOnClickListener(editorStarter(SettingsUpdateNameActivity.class, REQUEST_NAME));
        sexItem = (SettingItem) findViewById(R.id.account_edit_sex);
        sexItem.setOnClickListener(editorStarter(SettingsSexEditorActivity.class, REQUEST_SEX));
        signItem = (SettingItem) findViewById(R.id.account_edit_sign);
        signItem.setOnClickListener(editorStarter(SettingsSignEditorActivity.class, REQUEST_SIGN));
        areaItem = (SettingItem) findViewById(R.id.account_edit_area);
        areaItem.setOnClickListener(editorStarter(SettingsLocationEditorActivity.class, REQUEST_AREA));
        interestsItem = (SettingItem) findViewById(R.id.account_edit_interests);
        interestsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands back the interests as one string, which is saved on a fresh
                // copy of the user without going through onActivityResult.
                new InterestChannelDialog().show(getSupportFragmentManager(), new InterestChannelDialog.InterestSelectedListener() {
                    @Override
                    public void onInterestsChosen(String interests) {
                        UserInfo info = copyUser();
                        info.setInterests(interests);
                        presenter.updateUserInfo(info);
                    }
                });
            }
        });
        // Fills the rows once at creation; after that they are filled again only by
        // onUpdateSuccess.
        bindUser();
    }

    /**
     * One listener factory serves the four editor rows: each row opens its editor for a result,
     * with the request code that onActivityResult later switches on.
     */
    private View.OnClickListener editorStarter(final Class<?> editor, final int requestCode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AccountEditActivity.this, editor), requestCode);
            }
        };
    }

    private void bindUser() {
        UserInfo user = AppContext.getInstance().getUser();
        // With no cached user, the rows keep whatever the layout gave them.
        if (user == null) {
            return;
        }
        nameItem.setContent(user.getName());
        // A sex of 0 shows account_sex_girl, 1 shows account_sex_boy, and any other value shows an
        // empty row.
        sexItem.setContent(user.getSex() == 0 ? getString(R.string.account_sex_girl)
                : user.getSex() == 1 ? getString(R.string.account_sex_boy) : "");
        signItem.setContent(user.getSign());
        areaItem.setContent(user.getArea());
        interestsItem.setContent(user.getInterests());
    }

    /**
     * A copy of the current user, so that the cached user changes only once the server has
     * taken the edit.
     */
    private UserInfo copyUser() {
        Parcel parcel = Parcel.obtain();
        try {
            // The parcel round trip builds the copy through UserInfo.CREATOR, so the setters run
            // on that copy rather than on the object AppContext holds.
            AppContext.getInstance().getUser().writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data; rewinding to 0 lets CREATOR read
            // the fields from the start.
            parcel.setDataPosition(0);
            return UserInfo.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel goes back to the pool in finally, even when writing or reading throws.
            parcel.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returned without an intent, changes nothing and sends no
        // update.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        UserInfo info = copyUser();
        switch (requestCode) {
            case REQUEST_NAME:
                // Every editor returns its value under the "extra" key; a missing string extra
                // yields null, and null is set as it is.
                info.setName(data.getStringExtra("extra"));
                break;
            case REQUEST_SEX:
                // With no int under "extra", the sex becomes -1, which bindUser then shows as an
                // empty row.
                info.setSex(data.getIntExtra("extra", -1));
                break;
            case REQUEST_SIGN:
                info.setSign(data.getStringExtra("extra"));
                break;
            case REQUEST_AREA:
                info.setArea(data.getStringExtra("extra"));
                break;
            default:
                // Results for other request codes return here, before the presenter is called.
                return;
        }
        presenter.updateUserInfo(info);
    }

    @Override
    public void onUpdateSuccess() {
        // The loading dialog is closed on both outcomes, here and in showUpdateError.
        hideLoading();
        ToastUtil.show(R.string.account_edit_saved);
        // Fills the rows again from whatever user AppContext holds now.
        bindUser();
    }

    @Override
    public void showUpdateError(ProgressListener listener) {
        hideLoading();
        // The edit only touched the copy, and the rows are set only by bindUser, so they still
        // show the values bound before the attempt.
        ToastUtil.show(listener.getMessage());
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
