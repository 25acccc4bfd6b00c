/*
 * Signs in, opens a chat with uid 99999, for which no account was made, types a text into the
 * emoticon keyboard and sends it. It then waits until the chat shows the send-failure notice.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import com.keyboard.lib.XhsEmoticonsKeyBoard;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A message that the gateway refuses (here: to a user it does not know) leaves a notice in the
 * chat.
 */
public class RefusedMessageTest extends StandInTest {

    @Test
    public void aRefusedMessageLeavesANotice() {
        signIn(account(13800000001L, "小明"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseInfo nobody = new BaseInfo();
        nobody.setUid(99999);
        nobody.setName("无名");
        // The chat is started from the main screen and then built from the intent the main screen
        // queued.
        ChatActivity.start(main, nobody);
        ChatActivity chat = next(main, ChatActivity.class);
        XhsEmoticonsKeyBoard keyboard = chat.findViewById(R.id.ek_bar);
        keyboard.getEtChat().setText("你好");
        keyboard.getBtnSend().performClick();
        waitFor("the notice", () -> shows(chat, "发送消息失败"));
    }
}
