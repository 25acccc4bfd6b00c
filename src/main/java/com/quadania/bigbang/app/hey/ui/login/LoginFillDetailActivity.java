/*
 * Lets a newly registered user optionally set an avatar, sex and birthday, starting from the
 * AppContext user shown in initWindow. Each change is held in a field and sets modified, which
 * switches the next button's label. When nothing changed, pressing next opens the main screen
 * directly. When something changed, it sends a copy of the user with the changed fields to
 * UserEditPresenterImpl, whose success callback opens the main screen. Back clears the AppContext
 * user and returns to the signpost screen.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.e.PictureSelectorHelper;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.image.TimeFormatter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditContract;
import com.quadania.bigbang.app.hey.ui.main.account.UserEditPresenterImpl;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostActivity;

import java.util.Calendar;
import java.util.List;

public class LoginFillDetailActivity extends BaseActivity<UserEditContract.UserEditPresenter> implements View.OnClickListener, UserEditContract.UserEditView {
    private ImageView iconView;
    private TextView birthdayView;
    private TextView sexBoyView;
    private TextView sexGirlView;
    private TextView nextView;

    /**
     * Local path of the picked image; null until a pick succeeds.
     */
    private String iconUrl = null;
    /**
     * Picked birthday in seconds since the epoch; 0 means none was picked.
     */
    private int birthday = 0;
    /**
     * -1 means unchosen; set_sex_bog sets 1 and set_sex_girl sets 0.
     */
    private int sex = -1;
    /**
     * Once true it stays true, and it decides both the next button's label and whether next saves.
     */
    private boolean modified = false;


    public static void start(Context context) {
        Intent intent = new Intent(context, LoginFillDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Highlights the chosen button with the dark shape and light text; any value other than 1 or 0
     * resets both buttons to the plain look.
     */
    private void updateSexButtons(int sex) {
        if (sex == 1) {
            sexBoyView.setTextColor(getResources().getColorStateList(R.color.z_selector_light_text_color));
            sexBoyView.setBackgroundResource(R.drawable.z_shape_confirm_color_dark);
            sexGirlView.setBackgroundResource(R.drawable.z_shape_confirm_color);
            sexGirlView.setTextColor(getResources().getColorStateList(R.color.z_selector_dark_text_color));
        } else if (sex == 0) {
            sexGirlView.setTextColor(getResources().getColorStateList(R.color.z_selector_light_text_color));
            sexGirlView.setBackgroundResource(R.drawable.z_shape_confirm_color_dark);
            sexBoyView.setBackgroundResource(R.drawable.z_shape_confirm_color);
            sexBoyView.setTextColor(getResources().getColorStateList(R.color.z_selector_dark_text_color));
        } else {
            sexGirlView.setTextColor(getResources().getColorStateList(R.color.z_selector_dark_text_color));
            sexGirlView.setBackgroundResource(R.drawable.z_shape_confirm_color);
            sexBoyView.setBackgroundResource(R.drawable.z_shape_confirm_color);
            sexBoyView.setTextColor(getResources().getColorStateList(R.color.z_selector_dark_text_color));
        }
    }

    private void initWindow() {
        // Requires AppContext to hold a user at this point.
        UserInfo userInfo = AppContext.getInstance().getUser();

        TextView summaryView = findViewById(R.id.summary);
        summaryView.setText(UiUtils.formatHighlighted(this, R.string.login_info_fill_summary, UiUtils.resolveThemeColor(this, R.attr.default_black), 1, userInfo.getName()));

        ImageLoader.loadRoundedCorners(this, userInfo.getIcon(), iconView);

        // The birthday is stored in seconds, and multiplying by 1000L keeps the product in long.
        // An int millisecond value would overflow after about 24.8 days past the epoch.
        birthdayView.setText(TimeFormatter.formatYmd(userInfo.getBirthday() * 1000L));

        updateSexButtons(userInfo.getSex());
    }

    /**
     * Only sets the next button's label from modified.
     */
    private void bindViews() {
        if (modified) {
            nextView.setText("完成");
        } else {
            nextView.setText("跳过");
        }
    }

    @Override
    public void showUpdateError(ProgressListener progressListener) {
        // The toast appears only when the listener reports that it is not ready.
        if (!progressListener.isReady()) {
            ToastUtil.show(progressListener.getMessage());
        }
    }

    @Override
    public void onUpdateSuccess() {
        MainActivity.start(this, false);
        finish();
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
    public void onBackPressed() {
        // super finishes the screen; the user is then cleared from AppContext and SignpostActivity
        // opens with 2.
        super.onBackPressed();
        AppContext.getInstance().setUser(null);
        SignpostActivity.start(this, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_sex_bog:
                // Each choice sets the field, repaints both buttons and updates the label; nothing
                // is sent until next is pressed.
                sex = 1;
                updateSexButtons(sex);
                modified = true;
                bindViews();
                break;

            case R.id.set_sex_girl:
                sex = 0;
                updateSexButtons(sex);
                modified = true;
                bindViews();
                break;
            case R.id.set_icon:
                // The callback replaces iconUrl with the local path and previews the image right
                // away.
                PictureSelectorHelper.openPickerWithUserId(this, new com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia media) {
                        iconUrl = media.getPath();
                        modified = true;
                        bindViews();

                        ImageLoader.loadRoundedCorners(LoginFillDetailActivity.this, iconUrl, iconView);
                    }

                    @Override
                    public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> loadOk) {
                        // Only the first item of a list is used; an empty list changes nothing.
                        if (!loadOk.isEmpty()) {
                            onSelectSuccess(loadOk.get(0));
                        }
                    }
                });
                break;

            case R.id.set_birthday:


                cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this, cn.qqtheme.framework.picker.DatePicker.YEAR_MONTH_DAY);
                int color = UiUtils.getAccentColor(this);
                picker.setTopLineColor(color);
                picker.setSubmitTextColor(color);
                picker.setCancelTextColor(color);
                picker.setTitleTextColor(color);
                picker.setDividerColor(color);
                picker.setTextColor(color, 0xFFBBBBBB);
                picker.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                picker.setCanceledOnTouchOutside(true);
                picker.setCycleDisable(true);

                Calendar nowCanlendar = Calendar.getInstance();
                nowCanlendar.setTimeInMillis(System.currentTimeMillis());

                // A device clock at or before 1970 leaves no valid span after the 1970 start, so
                // the picker is not shown.
                if (nowCanlendar.get(Calendar.YEAR) <= 1970) {
                    ToastUtil.show("系统时间错误");
                    return;
                }

                int startYear = 1970;
                int startMonth = 1;
                int startDay = 1;

                picker.setRangeStart(startYear, startMonth, startDay);


                int endYear = nowCanlendar.get(Calendar.YEAR);
                // Calendar months are 0-based while the picker uses 1 to 12, hence the +1. For
                // example, March is 2 in Calendar and is passed as 3.
                int endMonth = nowCanlendar.get(Calendar.MONTH) + 1;
                int endDay = nowCanlendar.get(Calendar.DAY_OF_MONTH);
                picker.setRangeEnd(endYear, endMonth, endDay);

                Calendar defaultCal = Calendar.getInstance();
                long defaultTime = AppContext.getInstance().getUser().getBirthday() * 1000L;
                // A negative birthday lies before 1970, outside the picker's range, so it is
                // replaced by a fixed default.
                if (defaultTime < 0) {
                    defaultTime = 946656000 * 1000L;
                }
                defaultCal.setTimeInMillis(defaultTime);
                // Any exception from setSelectedItem is ignored, and the picker still opens.
                try {
                    picker.setSelectedItem(defaultCal.get(Calendar.YEAR), defaultCal.get(Calendar.MONTH) + 1, defaultCal.get(Calendar.DATE));
                } catch (Exception e) {
                }

                picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {

                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        Calendar calendar = Calendar.getInstance();

                        // Builds local midnight of the picked day, turning the month back to
                        // 0-based. Example: "2000", "3", "15" sets year 2000, month 2, day 15 at
                        // 00:00:00.
                        calendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 0, 0, 0);

                        // set() leaves the milliseconds from getInstance in place, but dividing by
                        // 1000 drops them, so birth holds whole seconds.
                        int birth = (int) (calendar.getTimeInMillis() / 1000);

                        birthday = birth;
                        birthdayView.setText(TimeFormatter.formatYmd(birthday * 1000L));

                        modified = true;
                        bindViews();
                    }
                });
                picker.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fill_detail_activity);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without changes, next just opens the main screen; with changes, it sends an
                // update and waits for onUpdateSuccess.
                if (modified) {
                    // Edits a copy, so the AppContext user object itself is not modified here.
                    UserInfo userInfo = ProtoConverter.copyUserInfo(AppContext.getInstance().getUser());

                    // Each field is copied only if it was set on this screen and differs from the
                    // stored value; unset means an empty icon, a sex of -1 or a birthday of 0.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        if (!userInfo.getIcon().equals(iconUrl)) {
                            userInfo.setIcon(iconUrl);
                        }
                    }
                    if (sex != -1 && userInfo.getSex() != sex) {
                        userInfo.setSex(sex);
                    }
                    if (birthday != 0 && userInfo.getBirthday() != birthday) {
                        userInfo.setBirthday(birthday);
                    }

                    presenter.updateUserInfo(userInfo);
                } else {
                    MainActivity.start(LoginFillDetailActivity.this, false);
                    finish();
                }
            }
        });
        findViewById(R.id.set_icon).setOnClickListener(this);
        findViewById(R.id.set_birthday).setOnClickListener(this);

        // The view fields are assigned before initWindow and bindViews, which both use them.
        sexBoyView = (TextView) findViewById(R.id.set_sex_bog);
        sexBoyView.setOnClickListener(this);

        sexGirlView = (TextView) findViewById(R.id.set_sex_girl);
        sexGirlView.setOnClickListener(this);

        findViewById(R.id.set_sex_girl).setOnClickListener(this);


        iconView = (ImageView) findViewById(R.id.icon);
        birthdayView = (TextView) findViewById(R.id.birthday);
        nextView = (TextView) findViewById(R.id.next);

        // The presenter is first used when next is pressed with changes.
        setPresenter(new UserEditPresenterImpl(this));
        initWindow();
        bindViews();
    }
}
