/*
 * Hosts two swipeable pages under a tab indicator: the account page at position 0 and the exchange
 * page at position 1. The tab titles come from the titles list. onCreate first requires a
 * logged-in user. It then reads the requested page from the launching intent, builds the pager
 * adapter, builds the indicator and binds it to the pager, and finally selects the requested page.
 * The titles list is shared between the indicator adapter and resetTitles, and its order must
 * match the page positions in SectionPagerAdapter. The toolbar's right-hand text opens the bill
 * record screen.
 */
package com.quadania.bigbang.app.hey.ui.charge.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.charge.coin.ExchangeFragment;
import com.quadania.bigbang.app.hey.ui.charge.bill.BillActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ChargeAccountActivity extends BaseActivity {
    private ViewPager viewPager = null;
    
    /**
     * Tab labels read by the indicator adapter; entry i labels pager position i, so entry 0 goes
     * with the account page and entry 1 with the exchange page.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Page to select once setup is done; it stays 0 when the intent carries no PAGE_INDEX.
     */
    private int pageIndex = 0;
    private CommonNavigatorAdapter navigator;
    
    /**
     * Opens the first page, the same as calling start(context, 0).
     */
    public static final void start(Context context) {
        start(context, 0);
    }
    
    /**
     * The index travels under PAGE_INDEX and is read back by readPageIndex, so 1 opens the
     * exchange page; an out-of-range value reaches ViewPager.setCurrentItem, which clamps it to
     * the existing pages.
     */
    public static final void start(Context context, int pageIndex) {
        Intent intent = new Intent(context, ChargeAccountActivity.class);
        intent.putExtra("PAGE_INDEX", pageIndex);
        context.startActivity(intent);
    }
    
    private void readPageIndex() {
        Intent intent = getIntent();
        if (intent != null) {
            this.pageIndex = intent.getIntExtra("PAGE_INDEX", 0);
        }
    }
    
    /**
     * The pager must be found and given its adapter before setupIndicator runs, because the
     * indicator is bound to this pager and title taps call viewPager. Selecting pageIndex last
     * lets the already-bound indicator follow the first page shown.
     */
    private void setupViewPager() {
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        
        setupIndicator();
        viewPager.setCurrentItem(pageIndex);
    }
    
    private void setupIndicator() {
        resetTitles();
        
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigator = new CommonNavigatorAdapter() {
            
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }
            
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(UiUtils.getAccentColor(context));
                linePagerIndicator.setMode(0);
                return linePagerIndicator;
            }
            
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                int normalColor = UiUtils.resolveThemeColor(context, R.attr.color_sub);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(UiUtils.getAccentColor(context));
                // Tapping a title moves the pager to the same index; the other direction, pager to
                // indicator, comes from ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(2);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    
    /**
     * Rebuilds the labels from scratch, so repeated calls never duplicate entries; it always
     * leaves exactly two labels, matching SectionPagerAdapter.getCount.
     */
    private void resetTitles() {
        if (navigator != null) {
            navigator.notifyDataSetChanged();
        }
        titles.clear();
        titles.add("钻石");
        titles.add("金币");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.charge_account_activity);
        // Without a logged-in user the screen closes at once and returns before any view is wired.
        if(AppContext.getInstance().getUser() == null) {
            finish();
            return;
        }
        
        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setMenuText(R.string.charge_bill_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillActivity.start(ChargeAccountActivity.this);
            }
        });
        
        readPageIndex();
        setupViewPager();
    }
    
    static class SectionPagerAdapter extends FragmentPagerAdapter {
        
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are requested, because getCount returns 2; any other position
            // would yield null.
            BaseFragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = new AccountFragment();
                    break;
                }
                case 1: {
                    fragment = new ExchangeFragment();
                    break;
                }
            }
            return fragment;
        }
        
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0: {
                    title = "SECTION 1";
                    break;
                }
                case 1: {
                    title = "SECTION 2";
                    break;
                }
            }
            return title;
        }
    }
}
