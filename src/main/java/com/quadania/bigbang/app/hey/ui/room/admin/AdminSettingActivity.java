/*
 * Shows a room's admins and lets the user add or remove them. On create it reads the room from the
 * intent and asks the presenter for the admin list. Adding goes through AdminPickerActivity and
 * its result; removing goes through a long press and a confirm dialog. Both call updateAdmin, with
 * role 1 or 0. The presenter's onAdminChanged then edits the adapter's list in place, and
 * refreshAdmins redraws it.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

import java.util.List;

public class AdminSettingActivity extends BaseActivity<AdminContract.AdminPresenter> implements AdminContract.AdminView{
    private XRecyclerView adminList = null;
    private AdminBaseInfoAdapter adminAdapter = null;
    private TextView adminCountText;
    private RoomInfo roomInfo;
    /**
     * Hidden by refreshAdmins while two or more admins are listed.
     */
    private View addButton;
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, AdminSettingActivity.class);
        intent.putExtra("extra_room_info", roomInfo);
        context.startActivity(intent);
    }

    private void initViews() {
        adminCountText = (TextView) findViewById(R.id.admin_members);

        adminAdapter = new AdminBaseInfoAdapter();
        adminAdapter.setListener(new AdminBaseInfoAdapter.OnAdminClickListener() {
            @Override
            public void onItemClick(BaseInfo BaseInfo) {

            }

            @Override
            public void onItemLongClick(final BaseInfo info) {
                // Confirming sends role 0 for this admin. The row is removed only when
                // onAdminChanged reports success.
                DialogUtils.showConfirmDialog(AdminSettingActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.updateAdmin(roomInfo.getRoomId(), info,0L);
                    }
                });
            }
        });

        adminList = (XRecyclerView) findViewById(R.id.admin_list);
        LinearLayoutManager noblesListManager = new LinearLayoutManager(this);
        noblesListManager.setOrientation(LinearLayoutManager.VERTICAL);
        adminList.setLayoutManager(noblesListManager);
        adminList.setAdapter(adminAdapter);
        // Pull-refresh and load-more are both off: the whole admin list arrives in one load, and
        // later changes are applied locally.
        adminList.setLoadingMoreEnabled(false);
        adminList.setPullRefreshEnabled(false);



        addButton = findViewById(R.id.admin_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10001 is matched in onActivityResult below.
                AdminPickerActivity.start(AdminSettingActivity.this,roomInfo,10001);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sets a result only after a choice, so a cancelled pick carries no data and is
        // skipped. A chosen user is sent with role 1.
        if(requestCode == 10001 && data != null){
            BaseInfo info= AdminPickerActivity.getResultInfo(data);
            presenter.updateAdmin(roomInfo.getRoomId(), info,1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_admin_setting_activity);
        roomInfo = getIntent().getParcelableExtra("extra_room_info");
        if (roomInfo == null) {
            finish();
            return;
        }
        // The presenter is set before the load below, which needs it; the owner's uid is sent
        // along with the room id.
        setPresenter(new AdminSettingPresenter(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.room_admin_activity_title);
        initViews();
        presenter.loadAdmins(roomInfo.getRoomId(), roomInfo.getOwner().getUid());
    }



    @Override
    public void onAdminChanged(long role, BaseInfo info) {
        // Role 1 means an admin was added and any other role means a removal, matching the 1 and 0
        // this activity sends to updateAdmin.
        if(role == 1L){
            adminAdapter.addItem(info);
            ToastUtil.show(R.string.room_admin_add_succeed);
        } else {
            adminAdapter.removeItem(info);
        }
        refreshAdmins();
    }

    // Refreshes the list and the admin count; the add button is hidden once two admins are set.
    private void refreshAdmins() {
        adminAdapter.notifyDataSetChanged();
        adminCountText.setText(getString(R.string.room_admin_members,adminAdapter.getItemCount(), 2));

        if(adminAdapter.getItemCount() >= 2){
            addButton.setVisibility(View.GONE);
        }else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdminsLoaded(List<BaseInfo> admins) {
        adminAdapter.setItems(admins);
        refreshAdmins();
    }

    @Override
    public void showErrorCode(int code) {
        RetCodeUtil.showToast(code);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }
}
