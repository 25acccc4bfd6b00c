/*
 * Shows one user's gift page. On first creation it places a GiftFragment built from the BaseInfo
 * passed under the "extra" intent key. The exchange area and a record menu icon appear only when
 * that info's uid equals the signed-in user's uid. The exchange button opens ExchangePreActivity
 * and the menu icon opens GiftDetailOwnerActivity, so viewing someone else's gifts shows neither
 * entry.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.charge.exchange.ExchangePreActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

public class GiftDetailActivity extends BaseActivity {

    private View exchangeButton;
    private View exchangeLayout;

    /**
     * Requires the launching intent to carry a BaseInfo under "extra"; both uid comparisons below
     * read it again through here.
     */
    private BaseInfo getGiftInfo() {
        return getIntent().getParcelableExtra("extra");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_detail_activity);
        FragmentManager fm = getSupportFragmentManager();
        // Skipped when saved state exists, so recreating the activity does not build a second
        // GiftFragment.
        if (savedInstanceState == null) {
            BaseInfo user = getIntent().getParcelableExtra("extra");
            Fragment fragment = GiftFragment.newInstance(user);
            fm.beginTransaction().add(R.id.container, fragment).commit();
        }
        exchangeLayout = findViewById(R.id.exchange_layout);
        // Hidden first; the uid check below decides its final visibility.
        exchangeLayout.setVisibility(View.GONE);
        exchangeButton = findViewById(R.id.exchange_btn);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangePreActivity.start(GiftDetailActivity.this);
            }
        });
        // Exchange entry and record menu are only for the owner of the gifts
        if (AppContext.getInstance().getUser().getUid() == getGiftInfo().getUid()) {
            exchangeLayout.setVisibility(View.VISIBLE);
        } else {
            exchangeLayout.setVisibility(View.GONE);
        }
        BToolBar toolBar = findViewById(R.id.toolbar);
        if (AppContext.getInstance().getUser().getUid() == getGiftInfo().getUid()) {
            toolBar.setPrimaryMenuIcon(R.mipmap.ic_charge_record, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftDetailOwnerActivity.start(GiftDetailActivity.this);
                }
            });
        }
    }

}
