/*
 * Runs the admin screen's two requests and reports their outcome to the view. loadAdmins fetches
 * the room's admin list through the api and converts each user proto to BaseInfo. Its callbacks
 * hand the view a list either way, empty on error, and its subscription is added to disposables.
 * updateAdmin asks RoomRequests to set one user's role. On either outcome it hides loading, then
 * passes on the role and user or the error code.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.reminder.RoomRequests;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class AdminSettingPresenter extends BasePresenter<AdminContract.AdminView> implements AdminContract.AdminPresenter {

    public AdminSettingPresenter(AdminContract.AdminView view) {
        super(view);
    }

    @Override
    public void loadAdmins(long roomId, long ownerUid){
        view.showLoading();
        Subscription subscription = api.getAdminList(roomId,ownerUid).subscribe(createCallback(new BaseCallback<HttpRoom.RetAdminList>() {
            @Override
            public void onError(ProgressListener listener) {
                // A failed load is shown as an empty list rather than an error, so the view still
                // lays out its count and add button.
                view.onAdminsLoaded(new ArrayList<BaseInfo>());
            }

            @Override
            public void onSuccess(HttpRoom.RetAdminList retAdminList) {
                List<HeyBase.UserBase> baseInfoProtoList = retAdminList.getUserListList();
                List<BaseInfo> admins = new ArrayList<BaseInfo>();
                for (HeyBase.UserBase baseInfoProto : baseInfoProtoList) {
                    admins.add(ProtoConverter.toBaseInfo(baseInfoProto));
                }
                view.onAdminsLoaded(admins);
            }

        }));
        disposables.add(subscription);
    }

    @Override
    public void updateAdmin(final long roomId, final BaseInfo baseInfo, final long role) {
        view.showLoading();
        RoomRequests.getInstance().setAdmin(roomId, baseInfo.getUid(), role, new RoomCallbacks.ValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                view.hideLoading();
                // The requested role is echoed back unchanged; the view decides from it whether to
                // add or remove the row.
                view.onAdminChanged(role,baseInfo);
            }

            @Override
            public void onError(int errorCode) {
                view.hideLoading();
                view.showErrorCode(errorCode);
            }
        });
    }


    @Override
    public void dispose() {
        view.hideLoading();
    }
}
