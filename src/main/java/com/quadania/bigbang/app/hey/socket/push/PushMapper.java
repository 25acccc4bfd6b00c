/*
 * Converts protobuf gift and private-chat pushes into the app's PushGift and RoomMessage models
 * for PushManager's receive callbacks. Both converters map the sender through
 * MessageIdGenerator.toBaseInfo and turn the push time from seconds into milliseconds.
 */
package com.quadania.bigbang.app.hey.socket.push;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.socket.MessageIdGenerator;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;

public class PushMapper {

    public static PushGift toPushGift(final SocketPush.PushGift gift) {
        final HeyBase.UserBase pbSender = gift.getSender();
        final HeyBase.UserBase pbReceiver = gift.getReceiver();
        // Sender and receiver are converted the same way, each from its own UserBase.
        BaseInfo sender = MessageIdGenerator.toBaseInfo(pbSender);
        BaseInfo receiver = MessageIdGenerator.toBaseInfo(pbReceiver);

        SocketChatBase.GiftMessage proto = gift.getGift();

        long roomId = gift.getRoomId();
        int time = gift.getTime();
        long id = gift.getTalkId();

        // The gift body goes through ProtoConverter, while giftType is copied from the outer push.
        GiftMessage giftMessage = ProtoConverter.toGiftMessage(proto);
        PushGift msg = new PushGift();
        msg.setRoomId(roomId);
        msg.setGiftMessage(giftMessage);
        msg.setSender(sender);
        msg.setReceiver(receiver);
        msg.setTalkId(id);
        // seconds to milliseconds
        msg.setTime(time * 1000l);
        msg.setGiftType(gift.getGiftType());

        return msg;
    }

    public static RoomMessage toRoomMessage(SocketPush.PushChatPrivate push) {
        final HeyBase.UserBase pbSender = push.getSender();
        BaseInfo sender = MessageIdGenerator.toBaseInfo(pbSender);

        SocketChatBase.ChatMessage chatMessage = push.getMsg();
        // Only the text of the chat message is kept.
        String msg = chatMessage.getText();

        int time = push.getTime();
        long id = push.getTalkId();

        RoomMessage roomMessage = new RoomMessage();
        roomMessage.setMessage(msg);
        // Every message built here is typed TYPE_USER.
        roomMessage.setType(RoomMessage.TYPE_USER);
        roomMessage.setBaseInfo(sender);
        roomMessage.setTalkId(id);
        // The long literal makes the multiplication happen in long. For example, 3,000,000 seconds
        // times 1000 is 3,000,000,000, which would overflow an int (maximum 2,147,483,647) but
        // fits in a long.
        roomMessage.setTime(time * 1000L);
        return roomMessage;
    }
}
