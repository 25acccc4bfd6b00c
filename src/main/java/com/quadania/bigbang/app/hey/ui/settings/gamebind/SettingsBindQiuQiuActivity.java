/*
 * Read-only screen showing the Qiuqiu game stats passed in the intent as a QiuQiuInfo. onCreate
 * looks up the rows, then refreshInfo shows the empty view when no info was passed or the filled
 * info layout otherwise. It makes no presenter or network call.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class SettingsBindQiuQiuActivity extends BaseActivity {
    public static String EXTRA_INFO = "extra_info";

    private QiuQiuInfo qiuqiuUser;

    private View emptyView;
    private View infoLayout;

    private SettingItem idItem;
    private SettingItem maxLevelItem;
    private SettingItem tlifeLevelItem;
    private SettingItem tlifeMedalItem;
    private SettingItem mvpNumItem;

    /**
     * Null info is allowed and leads to the empty view.
     */
    public static void start(Context context, QiuQiuInfo info) {
        Intent intent = new Intent(context, SettingsBindQiuQiuActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_bind_qiuqiu_activity);

        // Stays null when the extra is absent, which refreshInfo checks.
        qiuqiuUser = getIntent().getParcelableExtra(EXTRA_INFO);

        BToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.toolsbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idItem = findViewById(R.id.qiuqiu_id);

        maxLevelItem = findViewById(R.id.qiuqiu_max_level);
        tlifeLevelItem = findViewById(R.id.qiuqiu_tlife_level);
        tlifeMedalItem = findViewById(R.id.qiuqiu_tlife_medal);
        mvpNumItem = findViewById(R.id.qiuqiu_mvp_num);
        emptyView = findViewById(R.id.empty);
        infoLayout = findViewById(R.id.qiuqiu_info_layout);

        refreshInfo();
    }

    /**
     * Switches the two layouts as a pair so only one is visible. Each stat is turned into text by
     * appending an empty string.
     */
    private void refreshInfo() {
        if (qiuqiuUser == null) {
            emptyView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            idItem.setContent(qiuqiuUser.getQiuqiuId() + "");
            maxLevelItem.setContent(qiuqiuUser.getMaxLevel() + "");
            tlifeLevelItem.setContent(qiuqiuUser.getTlifeLevel() + "");
            tlifeMedalItem.setContent(qiuqiuUser.getTlifeMedal() + "");
            mvpNumItem.setContent(qiuqiuUser.getMvpNum() + "");
        }
    }
}
