package com.quadania.bigbang.app.hey.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.ui.loading.JoinLoadingActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.standin.Rooms;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Quiz rooms: an owner buys a quiz from the quiz list and starts its round; a second user finds
 * the running quiz in the list and joins the owner's room.
 */
public class QuizTest extends StandInTest {

    @Test
    public void anOwnerBuysAQuizAndStartsItAndASecondUserJoins() {
        State.Account owner = account(13900000001L, "阿甲");
        State.Account player = account(13900000002L, "阿乙");
        server.wallet().creditDiamonds(owner.uid, 8000);
        signIn(owner);

        // the list's create entry -> the quiz path of the loading screen -> the creation form
        AnswerActivity list = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        waitFor("the card", () -> list.findViewById(R.id.tv_creat) != null);
        list.findViewById(R.id.tv_creat).performClick();
        JoinLoadingActivity loading = next(list, JoinLoadingActivity.class);
        waitFor("the quiz info", () -> shadowOf(loading).peekNextStartedActivity() != null);
        ExamCreateActivity create = next(loading, ExamCreateActivity.class);
        create.findViewById(R.id.time).performClick();
        dialogView("确定").performClick();
        create.findViewById(R.id.coin).performClick();
        dialogView("确定").performClick();
        create.findViewById(R.id.create).performClick();
        dialogView("支付").performClick();
        waitFor("the quiz bought", create::isFinishing);
        ExamDetailActivity detail = next(create, ExamDetailActivity.class);
        assertEquals("100", ((TextView) detail.findViewById(R.id.coin)).getText().toString());
        assertEquals(7000, server.wallet().diamonds(owner.uid));

        // the owner starts the paid round from the card's actions
        list.findViewById(R.id.fl_getmore).performClick();
        pass(100);
        dialogView("付费开始答题").performClick();
        waitFor("the round started", () -> "答题已开始".equals(lastToast()));

        // the second user sees the running quiz and joins the owner's room from its row
        signIn(player);
        allowRoomPermissions();
        AnswerActivity playerList = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        waitFor("the running quiz", () -> shows(playerList, "正在进行") && shows(playerList, "阿甲"));
        View row = (View) viewWithText(playerList, "正在进行").getParent();
        row.findViewById(R.id.iv_join).performClick();
        RoomActivity room = joinFrom(playerList);
        waitFor("the room shown", () -> shows(room, "阿甲的房间"));
        Rooms.Room ownersRoom = server.rooms().roomOf(owner);
        assertTrue(server.rooms().members(ownersRoom).contains(player.uid));
    }
}
