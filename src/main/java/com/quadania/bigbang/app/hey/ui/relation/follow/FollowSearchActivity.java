/*
 * Search screen for followed users. It is opened only when the device reports a network
 * connection. Results are shown as relation list rows, and the data comes from FollowSearchLoader
 * with search history turned off.
 */
package com.quadania.bigbang.app.hey.ui.relation.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.relation.RelationListAdapter;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.app.hey.ui.search.BaseSearchActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

/**
 * 关注搜索
 */
public class FollowSearchActivity extends BaseSearchActivity {




    public static void start(Context context) {
        // When offline, no activity starts and the user only sees the bad_net_info toast.
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, FollowSearchActivity.class);
            context.startActivity(intent);
        }


    }


    @Override
    protected void registerItemTypes(MultiTypeAdapter adapter) {
        // Every RelationMemberInfo result is drawn by a RelationViewHolder that inflates
        // relation_list_item.
        adapter.register(RelationMemberInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>(){

            @Override
            public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                return new RelationListAdapter.RelationViewHolder<>(parent, R.layout.relation_list_item);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_search_activity);
        // The loader receives this activity as the SearchView2 that gets its results.
        setLoader(new FollowSearchLoader(this));
        setHistoryEnabled(false);

    }




}
