/*
 * Shows the logged-in user's blacklist in a vertical RecyclerView and lets the user remove
 * entries. onCreate sets the presenter and adapter, then asks the presenter to load the list for
 * the uid held by AppContext; the results come back through showBlackList into the adapter. A long
 * press on a row opens a popup menu whose delete item calls removeUser. removeUser stores the row
 * in pendingInfo before asking the presenter. The success callback then removes that stored row
 * from the adapter, and the failure callback clears it and shows the error. The follow, unfollow,
 * fan and add-blacklist callbacks do nothing on this screen.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.lang.ref.SoftReference;
import java.util.List;

public class BlackListActivity extends BaseActivity<BlackListContract.BlackListPresenter>
        implements BlackListContract.BlackListView {

    private RecyclerView recyclerView = null;
    /**
     * The instance initializer registers BaseInfo items with a creator that builds
     * BlackListViewHolder rows. Each row gets this activity so its menu can call back into
     * removeUser.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(BaseInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new BlackListViewHolder(parent, BlackListActivity.this);
                }
            });
        }
    };

    /**
     * When NetworkInfo2 reports no network, this shows a toast and returns without starting the
     * activity.
     */
    public static void start(Context context) {
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }

        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.black_list_activity);

        // The presenter must be set here, before the load call below uses it.
        setPresenter(new BlackListPresenterImpl(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(BlackListActivity.this,
                LinearLayoutManager.VERTICAL, false));

        // Page and rows are both -1, and they pass unchanged through the presenter to the api
        // call.
        presenter.loadBlackList(AppContext.getInstance().getUser().getUid(), -1, -1);
    }

    @Override
    public void showBlackList(List<BaseInfo> list) {
        // Called by the presenter after a successful load. It receives the users already converted
        // to BaseInfo.
        adapter.setItems(list);
    }


    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * This callback and the ones below it up to onAddBlacklistFailed are left empty, so those
     * relation results change nothing on this screen.
     */
    @Override
    public void onAttendSucceeded(int uid) {
    }

    @Override
    public void onAttendFailed(String err) {

    }

    @Override
    public void onCancelAttendSucceeded(int uid) {

    }

    @Override
    public void onCancelAttendFailed(String err) {

    }

    @Override
    public void onCancelFansSucceeded(int uid) {

    }

    @Override
    public void onCancelFansFailed(String err) {

    }

    @Override
    public void onAddBlacklistSucceeded(int uid) {

    }

    @Override
    public void onAddBlacklistFailed(String err) {

    }

    /**
     * Holds the row whose removal is in flight. removeUser sets it, the success callback reads it,
     * and the failure callback clears it. A second removal before a reply overwrites the first.
     */
    private BaseInfo pendingInfo = null;

    @Override
    public void onRemoveBlacklistSucceeded(int uid) {
        // The uid argument is not used. The row removed is the one stored in pendingInfo, and any
        // exception from removeItem is caught and ignored.
        try {
            adapter.removeItem(pendingInfo);
        } catch (Exception e) {
        }
    }

    /**
     * The row is recorded before the request is sent, so the success callback knows which row to
     * drop.
     */
    private void removeUser(BaseInfo info) {
        this.pendingInfo = info;
        presenter.removeBlacklist(info.getUid());
    }

    @Override
    public void onRemoveBlacklistFailed(String err) {
        // Clearing here keeps a failed request from leaving a stale row that a later success would
        // remove.
        pendingInfo = null;
        ToastUtil.show(err);

    }

    /**
     * Binds one blacklisted user: avatar, sex badge, signature and name. Tapping the avatar opens
     * AccountActivity for that user, and a long press opens the delete menu.
     */
    static class BlackListViewHolder extends MultiTypeAdapter.BaseViewHolder<BaseInfo> {

        private TextView signText = (TextView) itemView.findViewById(R.id.sign);
        private ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
        private ImageView sexView = (ImageView) itemView.findViewById(R.id.sex);
        private TextView nameText = (TextView) itemView.findViewById(R.id.name);

        /**
         * The activity is held through a SoftReference, so get() can return null. Each use checks
         * for that first.
         */
        private SoftReference<BlackListActivity> activityRef;

        public BlackListViewHolder(ViewGroup parent, BlackListActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.black_list_item,
                    parent, false));

            activityRef = new SoftReference<BlackListActivity>(activity);
        }

        @Override
        public void bind(final BaseInfo info, int position) {
            ImageLoader.loadRoundedCorners(itemView.getContext(), info.getIcon(), iconView);
            // sexView is null-checked before use. Code 1 shows the boy icon, and any code other
            // than 0 or 1 clears the image with resource 0.
            if (sexView != null) {
                if (info.getSex() == 0) { // 女
                    sexView.setImageResource(R.mipmap.circle_girl);
                } else if (info.getSex() == 1) {
                    sexView.setImageResource(R.mipmap.circle_boy);
                } else {
                    sexView.setImageResource(0);
                }
            }
            // A null or empty signature shows the placeholder string instead.
            if (TextUtils.isEmpty(info.getSign())) {
                signText.setText(R.string.sign_empty);
            } else {
                signText.setText(info.getSign());
            }

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActivity.start(v.getContext(), info);
                }
            });

            nameText.setText(info.getName());

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // When the activity is gone, the method returns false so the long press is not
                    // consumed. Otherwise it shows the menu and returns true.
                    if (activityRef.get() != null) {
                        PopupMenu popupMenu = new PopupMenu(v.getContext(), itemView);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_black_list_item,
                                popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.del:
                                        // The reference is checked again because the menu click
                                        // can come well after the long press.
                                        if (activityRef.get() != null) {
                                            activityRef.get().removeUser(info);
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
