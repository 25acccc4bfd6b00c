/*
 * An activity with no layout of its own that posts a list of picked media as soon as it opens. It
 * shows a loading dialog while the presenter works, then shows a toast and closes. onCreate must
 * install the DynamicPresenter before uploadMedia runs, because uploadMedia calls the presenter
 * straight away. On success it also sends component signal 1 through ComponentSignalManager.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.ArrayList;

public class DynamicSendDialog extends BaseActivity<DynamicRelationContract.RelationPresenter<RelationMemberInfo>> implements DynamicRelationContract.RelationView<BaseInfo, Object> {

    public static void start(Context context, ArrayList extras) {
        Intent intent = new Intent(context, DynamicSendDialog.class);
        intent.putParcelableArrayListExtra("extras", extras);
        context.startActivity(intent);
    }


    /**
     * A null or empty list finishes the activity at once and sends nothing. Otherwise the first
     * item's type picks the path for the whole list: a video first item goes through sendVideo,
     * anything else through sendImages, and both start at index 0.
     */
    private void uploadMedia() {
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("extras");
        if (list == null || list.isEmpty()) {
            finish();
        } else {
            MediaFile mediaFile = (MediaFile) list.get(0);
            if (mediaFile.getType() == MediaFile.TYPE_VIDEO) {
                presenter.uploadVideos(list, 0);
            } else {
                presenter.uploadPhotos(list, 0);
            }
        }
    }

    @Override
    public void showError(String s) {
        // The activity is finished before the toast; the message text comes from the presenter.
        finish();
        ToastUtil.show(s);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("动态发送中...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new DynamicPresenter(this));
        uploadMedia();
    }

    @Override
    public void onUploadSuccess() {
        ToastUtil.show(R.string.dynamic_send_friend_succ);
        finish();
        ComponentSignalManager.sendSignal(1);
    }
}
