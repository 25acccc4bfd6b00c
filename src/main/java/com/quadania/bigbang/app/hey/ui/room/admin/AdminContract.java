/*
 * Declares the two sides of the admin screen: the presenter loads a room's admins and changes one
 * user's role, and the view receives the list, each role change, or an error code.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.List;

public class AdminContract {

    interface AdminView extends LoadingView{
        void onAdminChanged(long role,BaseInfo baseInfo);
        void onAdminsLoaded(List<BaseInfo> admins);
        void showErrorCode(int code);
    }

    interface AdminPresenter extends Releasable{
        void loadAdmins(long roomId, long ownerUid);
        void updateAdmin(long roomId, BaseInfo baseInfo,long role);
    }
}
