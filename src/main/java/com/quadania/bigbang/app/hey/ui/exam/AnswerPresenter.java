/*
 * Loads the quiz list through api.getAnswerList: the logged-in user's card (diamonds, rank,
 * relives, invite state) comes first, then one row per quiz room. An invite code is redeemed
 * through api.answerInvite, and a success reloads the list so the card shows the new relives.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.exam.AnswerRoomListItemInfo;
import com.quadania.bigbang.app.hey.model.exam.AnswerUserInfo;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * view, api, disposables and createCallback are all inherited from BasePresenter.
 */
public class AnswerPresenter extends BasePresenter<AnswerContract.View2> implements AnswerContract.Presenter {

    public AnswerPresenter(AnswerContract.View2 view) {
        super(view);
    }

    @Override
    public void loadRooms() {
        // Both the success and error paths end with onRefreshEnd, so the view's refresh state is
        // always closed.
        view.onRefreshStart();
        Subscription subscription = api.getAnswerList().subscribe(
                createCallback(new BaseCallback<HttpActive.RetGetAnswerList>() {
                    @Override
                    public void onSuccess(HttpActive.RetGetAnswerList data) {
                        // The header card mixes the logged-in user's local profile fields with the
                        // diamonds, rank, relives, empty flag and invitation flag taken from this
                        // reply.
                        UserInfo user = AppContext.getInstance().getUser();
                        // Object list because the header card and the room rows are different
                        // types; the card is always at index 0.
                        List<Object> items = new ArrayList<>();
                        items.add(new AnswerUserInfo(user.getHeyId(), user.getUid(), user.getIcon(), user.getName(),
                                user.getMark(), user.getSign(), user.getWidget(), user.getSex(), user.getLevel(),
                                user.getActiveLevel(), data.getDiamond(), data.getRank(), data.getRelive(),
                                data.getIsEmpty(), data.getCanInvitation()));
                        // Rows keep the server's order.
                        for (HttpActive.AnswerRoom room : data.getRoomsList()) {
                            AnswerRoomListItemInfo info = new AnswerRoomListItemInfo();
                            info.setRoomId(room.getRoomId());
                            info.setName(room.getName());
                            // The room owner's proto is turned into a BaseInfo by ProtoConverter.
                            info.setOwner(ProtoConverter.toBaseInfo(room.getOwner()));
                            info.setAaid(room.getAaid());
                            info.setTime(room.getTime());
                            info.setAwards(room.getAwards());
                            info.setIsFirstStart(room.getIsFirstStart());
                            items.add(info);
                        }
                        // Called even when there are no rooms, so the header card still shows.
                        view.showRooms(items);
                        // Checks the room count, not items.size(), because items always holds the
                        // card. For example, 0 rooms gives 1 item and still triggers onEmpty.
                        if (data.getRoomsCount() == 0) {
                            view.onEmpty();
                        }
                        view.onRefreshEnd();
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        // On failure the list already shown stays in place; only the message
                        // appears and the refresh ends.
                        view.showError(progressListener.getMessage());
                        view.onRefreshEnd();
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void inviteByCode(int code) {
        Subscription subscription = api.answerInvite(code).subscribe(
                createCallback(new BaseCallback<HttpActive.RetAnswerInvite>() {
                    @Override
                    public void onSuccess(HttpActive.RetAnswerInvite data) {
                        // Success text is a fixed string, not taken from the reply.
                        view.showMessage("邀请码填写成功");
                        // The relive count from the reply goes to onLoadDone; this method does not
                        // call loadRooms itself.
                        view.onLoadDone(data.getRelive());
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        // Failures go through showMessage, not showError, and no loading state is
                        // shown for this request.
                        view.showMessage(progressListener.getMessage());
                    }
                }));
        disposables.add(subscription);
    }
}
