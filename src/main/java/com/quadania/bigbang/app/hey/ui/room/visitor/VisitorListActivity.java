/*
 * Shows a room's restricted visitors in two swipeable tabs, one for users muted in public chat and
 * one for users barred from entering, with a MagicIndicator tab strip kept in step with the
 * ViewPager. The room id arrives as an intent extra written by start. Each tab's VisitorFragment
 * reports a tapped row, and the activity asks for confirmation in a dialog. It then sends a
 * request passing false to setMute or setBlacklist for that user and, on success, removes the row
 * from the fragment, with a loading dialog shown meanwhile.
 */
package com.quadania.bigbang.app.hey.ui.room.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.reminder.RoomRequests;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 房间的访客列表
 */
public class VisitorListActivity extends BaseActivity {
    /**
     * Key shared by start and onCreate for the room id extra.
     */
    private static String EXTRA_ROOM_ID = "extra_room_id";

    /**
     * Read once in onCreate, 0 when the extra is absent, and captured by both fragment factories
     * for their requests.
     */
    private long roomId;

    public static void start(Context context, long roomId) {
        Intent intent = new Intent(context, VisitorListActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        context.startActivity(intent);
    }

    private ViewPager viewPager = null;
    private MagicIndicator magicIndicator;
    /**
     * Tab labels; their order must match the positions handled in getItem, and their size is the
     * page count for both the pager and the indicator.
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Must run after viewPager and magicIndicator are assigned and the pager has its adapter,
     * because it binds the two and the title click handlers use viewPager.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(UiUtils.getAccentColor(context));
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour moves between the normal and selected colours as the pager
                // scrolls, and tapping a title switches to its page.
                SimplePagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(UiUtils.resolveThemeColor(context, R.attr.color_sub));   //未选中
                titleView.setSelectedColor(UiUtils.getAccentColor(context));    //选中
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Forwards the pager's scroll and selection events to the indicator so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Builds the first tab. The tapped row's position and info are captured for the async
     * callback; after confirmation the mute is cleared for that uid and, on success, that same
     * position is removed from the fragment.
     */
    private VisitorFragment createMuteFragment() {
        final VisitorFragment fragment = new VisitorFragment();
        fragment.setup(roomId, 3, new VisitorFragment.OnVisitorClickListener() {
            @Override
            public void onVisitorClick(final int position, BaseInfo info) {
                DialogUtils.showRemoveMuteDialog(VisitorListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog is dismissed on both the error and the success path,
                        // and error codes are shown through RetCodeUtil.
                        showLoadingDialog("");
                        RoomRequests.getInstance().setMute(roomId, info.getUid(), false, new RoomCallbacks.ValueCallback<Long>() {
                            @Override
                            public void onError(int code) {
                                dismissLoadingDialog();
                                RetCodeUtil.showError(code);
                            }

                            @Override
                            public void onSuccess(Long o) {
                                fragment.removeVisitor(position);
                                dismissLoadingDialog();
                            }
                        });
                    }
                });
            }
        });
        return fragment;
    }

    /**
     * Same flow as the mute tab, but the confirmed action calls setBlacklist with both flags false
     * for the visitor's uid.
     */
    private VisitorFragment createForbidFragment() {
        final VisitorFragment fragment = new VisitorFragment();
        fragment.setup(roomId, 1, new VisitorFragment.OnVisitorClickListener() {
            @Override
            public void onVisitorClick(final int position, BaseInfo info) {
                DialogUtils.showRemoveBlockDialog(VisitorListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog("");
                        RoomRequests.getInstance().setBlacklist(roomId, info.getUid(), false, false, new RoomCallbacks.ValueCallback<Long>() {
                            @Override
                            public void onError(int code) {
                                dismissLoadingDialog();
                                RetCodeUtil.showError(code);
                            }

                            @Override
                            public void onSuccess(Long o) {
                                // Removes by the position captured when the row was tapped.
                                fragment.removeVisitor(position);
                                dismissLoadingDialog();
                            }
                        });
                    }
                });
            }
        });
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_visitor_list_activity);

        roomId = getIntent().getLongExtra(EXTRA_ROOM_ID, 0);

        titles.clear();
        titles.add("公屏禁言");
        titles.add("禁止进入");
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only for pages it has not created yet, which is when
        // each tab's click listener is attached.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                switch (position) {
                    case 0:
                        fragment = createMuteFragment();
                        break;
                    case 1:
                        fragment = createForbidFragment();
                        break;
                    // Never reached while titles has two entries; any other position would get an
                    // empty Fragment.
                    default:
                        fragment = new Fragment();
                        break;

                }
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.size();
            }

        });
        initIndicator();
    }
}
