/*
 * Fans search screen built on BaseSearchActivity: it registers a view holder for FanInfo results
 * and plugs in a FansSearchLoader as its loader, and opening it is gated on network availability.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.relation.RelationListAdapter;
import com.quadania.bigbang.app.hey.ui.search.BaseSearchActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

public class FansSearchActivity extends BaseSearchActivity {

    public static void start(Context context) {
        // Without a network the screen is never opened; a toast with the bad-network text is shown
        // instead.
        if (NetworkInfo2.isAvailable()) {
            Intent intent = new Intent(context, FansSearchActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtil.show(R.string.bad_net_info);
        }
    }

    @Override
    protected void registerItemTypes(MultiTypeAdapter adapter) {
        // FanInfo results get a RelationListAdapter.FansViewHolder inflated from the fans list
        // item layout; no other type is registered here.
        adapter.register(FanInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
            @Override
            public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                return new RelationListAdapter.FansViewHolder(parent, R.layout.relation_fans_list_item);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_search_activity);
        // The loader is set after the content view, and the option control is then turned off.
        setLoader(new FansSearchLoader(this));
        setOptionEnabled(false);
    }
}
