/*
 * Sends a text from the first account's chat screen while the second account has no session. Then
 * it signs the second account in on the same app and opens its conversation list, which must show
 * the sender and the text. A further text, sent from a device session of the first account while
 * that list is open, must then appear in it.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import android.widget.TabHost;

import com.keyboard.lib.XhsEmoticonsKeyBoard;
import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.socket.chat.MessageConverter;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A message sent while its receiver is offline arrives when the receiver next signs in (here a
 * second sign-in on the same phone), and the chat is in the receiver's conversation list; messages
 * sent to the second user then arrive as they are sent.
 */
public class OfflineMessageTest extends StandInTest {

    @Test
    public void aMessageSentWhileOfflineArrivesAtTheNextSignIn() throws Exception {
        State.Account first = account(13800000001L, "小红");
        State.Account second = account(13800000002L, "小明");
        signIn(first);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseInfo secondInfo = new BaseInfo();
        secondInfo.setUid(second.uid);
        secondInfo.setName(second.name);
        ChatActivity.start(main, secondInfo);
        ChatActivity chat = next(main, ChatActivity.class);
        XhsEmoticonsKeyBoard keyboard = chat.findViewById(R.id.ek_bar);
        keyboard.getEtChat().setText("在吗");
        keyboard.getBtnSend().performClick();
        String chatId = MessageConverter.conversationKey(first.uid, second.uid);
        // The message counts as sent once the first message that ChatManager returns for the
        // conversation is acknowledged. Only after that are the screens closed.
        waitFor("the message accepted", () -> ChatManager.getInstance().getMessages(chatId, 0, 1).get(0).isAcked());
        chat.finish();
        main.finish();

        // The second account signs in only after the message was accepted, so the message reaches
        // it as an offline one.
        signIn(second);
        MainActivity secondMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) secondMain.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab 2 was chosen just above; the list must show both the sender's name and the text.
        waitFor("the offline message in the conversation list", () -> shows(secondMain, "小红") && shows(secondMain, "在吗"));

        // The first account signs in again as a separate device, so that it can send while the
        // second account is online.
        try (Device other = Device.login(server, first)) {
            other.send(2, 21, SocketChatPrivate.ReqChatPrivate.newBuilder().setMessageId(Device.messageId()).setToId(second.uid)
                    .setMsg(SocketChatBase.TalkMessage.newBuilder().setType(SocketChatBase.TalkType.TT_Text).setText("再见")).build());
            waitFor("a new message in the conversation list", () -> shows(secondMain, "再见"));
        }
    }
}
