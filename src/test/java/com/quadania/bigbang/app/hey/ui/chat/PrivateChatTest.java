/*
 * Drives a chat between the app, signed in as 小明, and a second device signed in as 小红, and checks
 * each message on the side that receives it. Texts go both ways first. Then a photo from a faked
 * camera result is uploaded, and its URL is fetched and compared byte for byte. Finally the second
 * device sends the same photo message back, and the conversation list must show the chat.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.keyboard.lib.XhsEmoticonsKeyBoard;
import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.socket.chat.MessageConverter;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.media.camera.CameraActivity;
import com.quadania.bigbang.standin.State;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Two users chat both ways, a text and then a camera photo, and the chat is in the conversation
 * list; the other user is a second device.
 */
public class PrivateChatTest extends StandInTest {

    @Test
    public void twoUsersExchangeTextsAndAPhoto() throws Exception {
        State.Account me = account(13800000001L, "小明");
        State.Account peer = account(13800000002L, "小红");
        signIn(me);
        // The second device stays signed in for the whole test, and the try block closes it at the
        // end.
        try (Device other = Device.login(server, peer)) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BaseInfo peerInfo = new BaseInfo();
            peerInfo.setUid(peer.uid);
            peerInfo.setName(peer.name);
            // the message button of the other user's profile
            AccountActivity.start(main, peerInfo);
            AccountActivity profile = next(main, AccountActivity.class);
            // The message button is clicked only once it is shown, after the profile has loaded.
            waitFor("the profile's buttons", () -> profile.findViewById(R.id.option_view_message).isShown());
            profile.findViewById(R.id.option_view_message).performClick();
            ChatActivity chat = next(profile, ChatActivity.class);

            XhsEmoticonsKeyBoard keyboard = chat.findViewById(R.id.ek_bar);
            keyboard.getEtChat().setText("你好");
            keyboard.getBtnSend().performClick();
            // The second device receives the text with the app's user as its sender.
            SocketChatPrivate.RetChatPrivate text = other.await(2, 21, SocketChatPrivate.RetChatPrivate.parser());
            assertEquals(me.uid, text.getFromId());
            assertEquals("你好", text.getMsg().getText());

            other.send(2, 21, SocketChatPrivate.ReqChatPrivate.newBuilder().setMessageId(Device.messageId()).setToId(me.uid)
                    .setMsg(SocketChatBase.TalkMessage.newBuilder().setType(SocketChatBase.TalkType.TT_Text).setText("你好呀")).build());
            // Waits for the second device's next frame of this kind before the app's chat is
            // checked.
            other.await(2, 21);
            waitFor("the reply in the chat", () -> shows(chat, "你好呀"));

            // a camera photo goes up through the upload path and reaches the other user as a photo
            byte[] pixels = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
            // Five bytes written to the cache as the photo; the upload must hand back exactly
            // these bytes.
            File file = new File(chat.getCacheDir(), "photo.jpg");
            Files.write(file.toPath(), pixels);
            // The camera button starts a screen that is never built. Its result is faked below,
            // with a media list holding the one image file.
            keyboard.getBtnCamera().performClick();
            ArrayList<MediaFile> files = new ArrayList<>();
            files.add(new MediaFile(MediaFile.TYPE_IMAGE, file.getPath()));
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), CameraActivity.RESULT_IMAGE,
                    new Intent().putExtra(CameraActivity.EXTRA_MEDIA_KEY, files));
            String chatId = MessageConverter.conversationKey(me.uid, peer.uid);
            // The photo counts as sent once the app's own photo message is stored and
            // acknowledged.
            waitFor("the photo sent", () -> photo(chatId, me.uid) != null && photo(chatId, me.uid).isAcked());
            SocketChatPrivate.RetChatPrivate photo = other.await(2, 21, SocketChatPrivate.RetChatPrivate.parser());
            assertEquals(SocketChatBase.TalkType.TT_Photo, photo.getMsg().getType());
            String url = photo.getMsg().getPhoto().getOrigin().getUrl();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertArrayEquals(pixels, response.body().bytes());
            }

            // the other user sends the photo back
            other.send(2, 21, SocketChatPrivate.ReqChatPrivate.newBuilder().setMessageId(Device.messageId()).setToId(me.uid)
                    .setMsg(photo.getMsg()).build());
            // The photo message is resent unchanged, so it must reach the app with the same
            // original URL.
            waitFor("the photo in the chat", () -> photo(chatId, peer.uid) != null);
            assertEquals(url, photo(chatId, peer.uid).getImageBody().getOriginUrl());
            chat.finish();
            profile.finish();

            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
            // In the conversation list, the chat shows its last message as [图片] under the peer's
            // name.
            waitFor("the chat in the conversation list", () -> shows(main, "小红") && shows(main, "[图片]"));
        }
    }

    /** The photo message from the user in the chat, as the chat screen loads it. */
    private static ChatMessage photo(String chatId, long from) {
        // Only the first 15 messages that ChatManager returns are searched. Null means none of
        // them is a photo from that user.
        for (ChatMessage message : ChatManager.getInstance().getMessages(chatId, 0, 15)) {
            if (message.getFromId() == from && message.getImageBody() != null) {
                return message;
            }
        }
        return null;
    }
}
