/*
 * Calls the quiz endpoints straight from two logged-in devices and checks the result codes and the
 * server's wallet, with no screens involved. The first test covers paying for a quiz and holding
 * its slot; the second covers getting a relive and spending it in the owner's room.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.standin.State;

import org.junit.Test;

/** What the quiz endpoints refuse: the prize beyond the diamonds, a slot twice, relives not held. */
public class QuizRulesTest extends StandInTest {

    @Test
    public void aQuizIsPaidForAndItsSlotHeldOnce() throws Exception {
        State.Account a = account(13900000001L, "阿甲");
        Device aPhone = Device.login(server, a);
        Device bPhone = Device.login(server, account(13900000002L, "阿乙"));
        // 999 diamonds is one short. QuizTest's 100-coin quiz takes 8000 down to 7000, so it costs
        // 1000, and the create below is refused with nothing taken.
        server.wallet().creditDiamonds(a.uid, 999);
        HttpActive.RetGetExamInfo info = aPhone.call("active/exam/info/", HttpActive.ReqGetExamInfo.getDefaultInstance(),
                HttpActive.RetGetExamInfo.parser());
        long slot = info.getTimes(0);
        HttpActive.ReqCreateExam create = HttpActive.ReqCreateExam.newBuilder().setTime(slot).setCoin(100).build();
        assertEquals(21707, aPhone.code("active/exam/create/", create));
        assertEquals(999, server.wallet().diamonds(a.uid));

        // The 1000th diamond lets the same request succeed. Repeating it for the slot a now holds
        // gives a different refusal.
        server.wallet().creditDiamonds(a.uid, 1);
        aPhone.call("active/exam/create/", create, HttpActive.RetCreateExam.parser());
        assertEquals(21705, aPhone.code("active/exam/create/", create));
        assertEquals(100, aPhone.call("active/exam/info/", HttpActive.ReqGetExamInfo.getDefaultInstance(),
                HttpActive.RetGetExamInfo.parser()).getActive().getAwards());
        // Once held, the slot drops out of b's offered times, and b asking for it anyway is
        // refused.
        assertFalse(bPhone.call("active/exam/info/", HttpActive.ReqGetExamInfo.getDefaultInstance(),
                HttpActive.RetGetExamInfo.parser()).getTimesList().contains(slot));
        assertEquals(21706, bPhone.code("active/exam/create/", create));
    }

    @Test
    public void anInviteCodeGivesOneReliveAndARejoinSpendsIt() throws Exception {
        State.Account a = account(13900000001L, "阿甲");
        State.Account b = account(13900000002L, "阿乙");
        Device aPhone = Device.login(server, a);
        Device bPhone = Device.login(server, b);
        long room = aPhone.ownRoom();
        HttpActive.ReqAnswerJoin rejoin = HttpActive.ReqAnswerJoin.newBuilder().setRoomId(room).setRejoin(true).build();
        // b holds no relive yet, so this rejoin is refused.
        assertEquals(21708, bPhone.code("active/answer/join/", rejoin));
        aPhone.call("active/answer/start/", HttpActive.ReqAnswerStart.newBuilder().setRoomId(room).setPayType(0).build(),
                HttpActive.RetAnswerStart.parser());

        // Inviting with one's own code is refused. a's code gives b exactly one relive, and a's
        // code a second time is refused.
        assertEquals(21710, bPhone.code("active/answer/invite/", invite(b)));
        assertEquals(1, bPhone.call("active/answer/invite/", invite(a), HttpActive.RetAnswerInvite.parser()).getRelive());
        assertEquals(21710, bPhone.code("active/answer/invite/", invite(a)));
        // The rejoin spends the relive, leaving 0, and a further rejoin is refused.
        assertEquals(0, bPhone.call("active/answer/join/", rejoin, HttpActive.RetAnswerJoin.parser()).getRelive());
        assertEquals(21709, bPhone.code("active/answer/join/", rejoin));
    }

    private static HttpActive.ReqAnswerInvite invite(State.Account friend) {
        // The invite code is the friend's heyId narrowed to an int.
        return HttpActive.ReqAnswerInvite.newBuilder().setCode((int) friend.heyId).build();
    }
}
