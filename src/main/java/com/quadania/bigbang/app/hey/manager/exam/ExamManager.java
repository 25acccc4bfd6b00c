/*
 * Runs a room's quiz for the quiz list: the room owner starts a round (free or paid from the
 * owner's diamonds), and players join it or rejoin it with a relive. A join that the server
 * accepts opens the quiz room; every failure shows the server's message.
 */
package com.quadania.bigbang.app.hey.manager.exam;

import android.content.Context;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.app.ErrorTranslator;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;

import rx.functions.Action1;

public class ExamManager {
    private static volatile ExamManager instance;

    private final HeyApiClient api = HeyApiClient.getInstance();

    public static ExamManager getInstance() {
        if (instance == null) {
            synchronized (ExamManager.class) {
                if (instance == null) {
                    instance = new ExamManager();
                }
            }
        }
        return instance;
    }

    private final Action1<Throwable> showError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            ToastUtil.show(ErrorTranslator.toErrorInfo(throwable).getMessage());
        }
    };

    /**
     * payType 0 starts a free round, 1 a round paid by the owner; account is the owner's Hey ID.
     */
    public void startExam(long roomId, String account, int payType, int type) {
        api.answerStart(roomId, account, payType, type).subscribe(new Action1<HttpActive.RetAnswerStart>() {
            @Override
            public void call(HttpActive.RetAnswerStart data) {
                ToastUtil.show("答题已开始");
            }
        }, showError);
    }

    public void joinExam(Context context, long roomId, String account, int type) {
        join(context, roomId, account, type, false);
    }

    /**
     * Like joinExam, but spends a relive to come back into a round already lost.
     */
    public void rejoinExam(Context context, long roomId, String account, int type) {
        join(context, roomId, account, type, true);
    }

    private void join(final Context context, final long roomId, String account, int type, boolean rejoin) {
        api.answerJoin(roomId, account, type, rejoin).subscribe(new Action1<HttpActive.RetAnswerJoin>() {
            @Override
            public void call(HttpActive.RetAnswerJoin data) {
                RoomJoinActivity.start(context, roomId);
            }
        }, showError);
    }
}
