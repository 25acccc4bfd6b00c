/*
 * Turns protobuf replies and socket messages into the app's model objects, and also round-trips
 * lists of id/name pairs through JSON text. Most methods read one message with its generated
 * getters and then either call a model constructor or fill a new object through setters. List
 * methods loop over repeated fields and reuse the single-item converters, and nested users and
 * levels go through toBaseInfo and toUserLevel. In several methods optional fields are checked
 * with has-methods, so unset values become null, 0 or empty text. Team, seat and gift conversions
 * are handed on to MessageConverter, and since no state is kept the methods can be called in any
 * order.
 */
package com.quadania.bigbang.app.hey.errors;

import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.model.ThirdBindInfo;
import com.quadania.bigbang.app.hey.model.UpdateInfo;
import com.quadania.bigbang.app.hey.model.UserHeaderGroup;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.UserLevel;
import com.quadania.bigbang.app.hey.model.dynamic.DynamicDetialMessageInfo;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.model.game.QiuQiuLevelInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfo;
import com.quadania.bigbang.app.hey.model.game.StrikeOfKingsInfoChoose;
import com.quadania.bigbang.app.hey.model.interaction.InteractionLikeInfo;
import com.quadania.bigbang.app.hey.model.interaction.InteractionMessageInfo;
import com.quadania.bigbang.app.hey.model.room.RoomCardItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomChannelGroup;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMemberInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSkinInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpComments;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.proto.HttpPay;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.ForwardDynamicItem;
import com.quadania.bigbang.app.hey.ui.main.dynamic.ReplyComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.VideoComment;
import com.quadania.bigbang.app.hey.ui.relation.fans.FanInfo;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.qiuqiu.QiuQiuInfo;
import com.quadania.bigbang.app.hey.model.room.GiftMessage;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.socket.room.MessageConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtoConverter {

    /**
     * Builds the lightweight user from a UserBase. The level is converted first through
     * toUserLevel and then passed with the other fields in the constructor's positional order, so
     * a new BaseInfo field means keeping this argument order in step.
     */
    public static final BaseInfo toBaseInfo(HeyBase.UserBase userBase) {
        return new BaseInfo(userBase.getHeyId(), userBase.getPhoneNumber(), userBase.getIcon(), userBase.getNickName(), userBase.getAlias(), userBase.getSignature(), userBase.getIconPlus(), userBase.getSex(), toUserLevel(userBase.getLevel()), userBase.getActiveLevel());
    }

    /**
     * The full user of a login or profile reply, as toUserInfo converts it.
     */
    public static final UserInfo toBaseInfo(HeyBase.UserInfo userinfo) {
        return toUserInfo(userinfo);
    }

    /**
     * This overload takes an app model rather than a proto, and it returns the result of
     * copyUserInfo rather than the argument itself.
     */
    public static final UserInfo toBaseInfo(UserInfo userInfo) {
        return copyUserInfo(userInfo);
    }

    /**
     * Copies the eight track fields straight into the MusicInfo constructor, in order, with no
     * checks or defaults.
     */
    public static final MusicInfo toMusicInfo(HttpMusic.MusicInfo musicInfo) {
        return new MusicInfo(musicInfo.getUrl(), musicInfo.getArtist(), musicInfo.getType(), musicInfo.getSize(), musicInfo.getUper(), musicInfo.getName(), musicInfo.getMId(), musicInfo.getState());
    }

    public static ThirdBindInfo toThirdBindInfo(HttpLogin.RetThirdInfo retThirdInfo) {
        ThirdBindInfo thirdBindInfo = new ThirdBindInfo();
        // Any nonzero flag counts as bound, so a value of 2 gives true just as 1 does; only 0
        // means unbound.
        thirdBindInfo.setQiuqiuBind(retThirdInfo.getQiuqiu() != 0);
        thirdBindInfo.setWeixinBind(retThirdInfo.getWeixin() != 0);
        thirdBindInfo.setQqBind(retThirdInfo.getQq() != 0);
        return thirdBindInfo;
    }

    public static final UpdateInfo toUpdateInfo(HttpSystem.VersionInfo versionInfo) {
        // Force update is on only when isForce is exactly 1; 0, 2 or any other value gives false.
        return new UpdateInfo(versionInfo.getVerName(), versionInfo.getIsForce() == 1, versionInfo.getVerDesc(), versionInfo.getUrl(), versionInfo.getUpVersion(), versionInfo.getMd5());
    }

    /**
     * Makes a separate UserInfo from an existing one. The attribute list is copied into a new
     * ArrayList and the level is rebuilt as a new UserLevel from its five parts, so changing
     * either on the copy leaves the source untouched. Other values go in as their getters return
     * them.
     */
    public static final UserInfo copyUserInfo(UserInfo userInfo) {
        ArrayList<String> attrStrList = new ArrayList<>();
        ArrayList<String> attrList = userInfo.getAttrList();
        int size = attrList.size();
        for (int i = 0; i < size; i += 1) {
            attrStrList.add(attrList.get(i));
        }

        // This argument order fixes the constructor slots that toUserInfo fills from the proto:
        // uid is second, mark follows the notification flag, preview and widget follow the room
        // id, and then come like, level and active level.
        return new UserInfo(userInfo.getHeyId(), userInfo.getUid(), userInfo.getSex(), userInfo.getName(), userInfo.getIcon(), userInfo.getSign(), userInfo.getBirthday(), userInfo.getArea(), userInfo.getAge(), userInfo.getFriendsCount(), userInfo.getAttentionCount(), userInfo.getFansCount(), userInfo.getBobAccount(), userInfo.isShowNotificationDetail(), userInfo.getMark(), userInfo.getInterests(), attrStrList, userInfo.getCoin(), userInfo.getRoomId(), userInfo.getPreview(), userInfo.getWidget(), userInfo.getLike()
                , new UserLevel(userInfo.getLevel().getScore(), userInfo.getLevel().getName(), userInfo.getLevel().getIcon(), userInfo.getLevel().getPlus(), userInfo.getLevel().getLevelPlusSwitch()), userInfo.getActiveLevel());
    }

    public static final UserInfo toUserInfo(HeyBase.UserInfo userinfo) {
        // Maps by position, matching the slots used in copyUserInfo. The phone number fills the
        // uid slot, the nickname fills both the name and mark slots, love fills interests, the
        // back icon fills preview, icon plus fills widget and the like count fills like. The
        // notification flag is true only when the switch is exactly 1.
        return new UserInfo(userinfo.getHeyId(), userinfo.getPhoneNumber(), userinfo.getSex(), userinfo.getNickName(), userinfo.getIcon(), userinfo.getSignature(), userinfo.getBirthday(), userinfo.getArea(), userinfo.getAge(), userinfo.getFriendsCount(), userinfo.getAttentionCount(), userinfo.getFansCount(), userinfo.getBobAccount(), userinfo.getNotificationSwitch() == 1, userinfo.getNickName(), userinfo.getLove(), toStringList(userinfo.getAttrList()), userinfo.getCoin(), userinfo.getRoomId(), userinfo.getBackIcon(), userinfo.getIconPlus(), userinfo.getLikeNum(), toUserLevel(userinfo.getLevel()), userinfo.getActiveLevel());
    }

    public static final UserLevel toUserLevel(HeyBase.HeyLevelBase userLevel) {
        return new UserLevel(userLevel.getScore(), userLevel.getName(), userLevel.getIcon(), userLevel.getPlus(), userLevel.getLevelPlusSwitch());
    }

    public static final DynamicDetialMessageInfo toDynamicDetialMessageInfo(HttpComments.CommentWrite commentWrite) {
        // The time is multiplied by 1000L so the multiply runs in long; in int math a stamp like
        // 1,600,000,000 times 1000 would pass the int limit of 2,147,483,647. The quoted user and
        // quoted comment id are optional: when unset, the user is null and the id is 0, so callers
        // test for null rather than getting an empty default user.
        return new DynamicDetialMessageInfo(commentWrite.getCCid(), toBaseInfo(commentWrite.getWriter()), commentWrite.getDoTime() * 1000L, commentWrite.getContent(), commentWrite.getStatus(),
                commentWrite.hasRefUser() ? toBaseInfo(commentWrite.getRefUser()) : null,
                commentWrite.hasRefCCid() ? commentWrite.getRefCCid() : 0L);
    }

    public static BattleRoyaleInfo toBattleRoyaleInfo(HttpGame.BattleRoyale battleRoyale) {
        BattleRoyaleInfo mBattleRoyaleInfo = new BattleRoyaleInfo();
        // Field names differ between the two sides: nickname goes to name, scores to best rating,
        // first to wins and kill to killsPg.
        mBattleRoyaleInfo.setName(battleRoyale.getNickName());
        mBattleRoyaleInfo.setBestRating(battleRoyale.getScores());
        mBattleRoyaleInfo.setWins(battleRoyale.getFirst());
        mBattleRoyaleInfo.setKillsPg(battleRoyale.getKill());
        return mBattleRoyaleInfo;
    }

    public static final QiuQiuLevelInfo toQiuQiuLevelInfo(HttpGame.BobLevel bobLevel) {
        return new QiuQiuLevelInfo(bobLevel.getBobLevel(), bobLevel.getBobMaxLevel(), bobLevel.getBobScore(), bobLevel.getBobMaxScore(), bobLevel.getTLifeLevel(), bobLevel.getTLifeMedal(), bobLevel.getMvpNum());
    }

    public static StrikeOfKingsInfo toStrikeOfKingsInfo(HttpGame.SrikeofKings srikeofKings) {
        StrikeOfKingsInfo mStrikeOfKingsInfo = new StrikeOfKingsInfo();
        mStrikeOfKingsInfo.setName(srikeofKings.getNickName());
        // Zone, position and level are each copied only when present. An unset one never reaches
        // its setter, so it keeps whatever value a new StrikeOfKingsInfo starts with.
        if (srikeofKings.hasZone()) {
            HttpGame.IDValue idValue = srikeofKings.getZone();
            mStrikeOfKingsInfo.setZone(new IDValue(idValue.getId(), idValue.getValue()));
        }
        if (srikeofKings.hasPosition()) {
            HttpGame.IDValue idValue = srikeofKings.getPosition();
            mStrikeOfKingsInfo.setPosition(new IDValue(idValue.getId(), idValue.getValue()));
        }
        if (srikeofKings.hasLevel()) {
            HttpGame.IDValue idValue = srikeofKings.getLevel();
            mStrikeOfKingsInfo.setLevel(new IDValue(idValue.getId(), idValue.getValue()));
        }
        return mStrikeOfKingsInfo;
    }

    public static StrikeOfKingsInfoChoose toStrikeOfKingsInfoChoose(HttpGame.RetSrikeofKingsChose srikeofKingsChose) {
        StrikeOfKingsInfoChoose mStrikeOfKingsInfoChoose = new StrikeOfKingsInfoChoose();
        // Builds the three option lists in turn, level then position then zone, reusing the
        // idValueList variable for each. Every proto IDValue becomes a model IDValue with the same
        // id and value, and null entries are skipped. An empty repeated field gives an empty list,
        // not null.
        List<IDValue> mLevelList = new ArrayList<IDValue>();
        List<HttpGame.IDValue> idValueList = srikeofKingsChose.getLevelList();
        for (HttpGame.IDValue idValue : idValueList) {
            if (idValue != null) mLevelList.add(new IDValue(idValue.getId(), idValue.getValue()));
        }
        mStrikeOfKingsInfoChoose.setLevel(mLevelList);

        List<IDValue> mPositionList = new ArrayList<IDValue>();
        idValueList = srikeofKingsChose.getPositionList();
        for (HttpGame.IDValue idValue : idValueList) {
            if (idValue != null)
                mPositionList.add(new IDValue(idValue.getId(), idValue.getValue()));
        }
        mStrikeOfKingsInfoChoose.setPosition(mPositionList);

        List<IDValue> mZoneList = new ArrayList<IDValue>();
        idValueList = srikeofKingsChose.getZoneList();
        for (HttpGame.IDValue idValue : idValueList) {
            if (idValue != null) mZoneList.add(new IDValue(idValue.getId(), idValue.getValue()));
        }
        mStrikeOfKingsInfoChoose.setZone(mZoneList);

        return mStrikeOfKingsInfoChoose;
    }

    public static final InteractionLikeInfo toInteractionLikeInfo(HttpComments.RetHudongLikeListPage.LikeNode likeNode) {
        // The final flag is true for every comment type except CT_Video, so photo and share likes
        // both get true. The time is scaled by 1000 in long arithmetic.
        return new InteractionLikeInfo(likeNode.getCLID(), likeNode.getUserID(), likeNode.getIcon(), likeNode.getNickName(), likeNode.getDoTime() * 1000L, likeNode.getCommentID(), likeNode.getCommentURL(), likeNode.getType() != HttpComments.CommentsType.CT_Video);
    }

    public static final InteractionMessageInfo toInteractionMessageInfo(HttpComments.RetHudongWriteListPage.WriteNode writeNode) {
        // Optional text fields fall back to an empty string when unset, and the optional quoted
        // user id falls back to 0. As in toInteractionLikeInfo, the last flag is false only for
        // CT_Video, and the time is scaled by 1000 in long.
        return new InteractionMessageInfo(writeNode.getCcID(), writeNode.getUserID(), writeNode.getIcon(), writeNode.getNickName(), writeNode.getDoTime() * 1000L, writeNode.getCommentID(), writeNode.getCommentURL(), writeNode.getStatus(), writeNode.hasContent() ? writeNode.getContent() : "", writeNode.hasRefUserID() ? writeNode.getRefUserID() : 0L, writeNode.hasRefNickName() ? writeNode.getRefNickName() : "", writeNode.getType() != HttpComments.CommentsType.CT_Video);
    }

    public static final RoomCardItemInfo toRoomCardItemWithTotal(HttpRoom.RetRoomList19.ChanNodeInfo chanNodeInfo) {
        // The card is built from the embedded channel info first. Its member count is then set
        // from the node's total, a value toRoomCardItem alone never sets.
        RoomCardItemInfo roomCardItemInfo = toRoomCardItem(chanNodeInfo.getChanInfo());
        roomCardItemInfo.setMember(chanNodeInfo.getTotal());
        return roomCardItemInfo;
    }

    public static final RoomCardItemInfo toRoomCardItem(HttpRoom.RoomChannelInfo roomChannelInfo) {
        RoomCardItemInfo mRoomCardItemInfo = new RoomCardItemInfo();
        mRoomCardItemInfo.setName(roomChannelInfo.getName());
        mRoomCardItemInfo.setId(roomChannelInfo.getId());
        // The channel's des value is stored through setDis.
        mRoomCardItemInfo.setDis(roomChannelInfo.getDes());
        mRoomCardItemInfo.setIcon(roomChannelInfo.getIcon());
        return mRoomCardItemInfo;
    }

    public static final RoomInfo toRoomInfo(SocketChatBase.RoomInfo roomInfo) {
        RoomInfo mRoomInfo = new RoomInfo();
        mRoomInfo.setName(roomInfo.getName());
        mRoomInfo.setRoomId(roomInfo.getRId());
        mRoomInfo.setScreenState(roomInfo.getScreenState());
        mRoomInfo.setTopic(roomInfo.getTopic());
        mRoomInfo.setUserTotal(roomInfo.getUserTotal());
        mRoomInfo.setOwner(toBaseInfo(roomInfo.getOwner()));
        // Owner presence and password are true only for the value 1; any other number, including
        // 2, reads as false.
        mRoomInfo.setOwnerIn(roomInfo.getOwnerIn() == 1);
        mRoomInfo.setPwdSet(roomInfo.getPwdSet() == 1);
        // The skin arrives as text and is stored as an int. An empty string skips parsing and
        // leaves 0. Text that is not a whole number, such as "12a", throws NumberFormatException,
        // which is printed and also leaves 0, while "7" gives 7.
        int skinId = 0;
        try {
            if (!TextUtils.isEmpty(roomInfo.getSkin())) {
                skinId = Integer.parseInt(roomInfo.getSkin());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mRoomInfo.setSkin(skinId);
        mRoomInfo.setChannel(roomInfo.getChannel());
        mRoomInfo.setBg(roomInfo.getBg());
        return mRoomInfo;
    }

    /**
     * Fills and returns the object passed in rather than a new one, so each caller supplies a
     * fresh RoomListItemInfo. It sets the same fields as toRoomInfo except the owner-in flag, and
     * it adds the list time scaled by 1000 in long arithmetic.
     */
    public static final RoomListItemInfo fillRoomListItem(RoomListItemInfo roomListItemInfo, SocketChatBase.RoomInfo roomInfo, int time) {
        roomListItemInfo.setName(roomInfo.getName());
        roomListItemInfo.setRoomId(roomInfo.getRId());
        roomListItemInfo.setScreenState(roomInfo.getScreenState());
        roomListItemInfo.setTopic(roomInfo.getTopic());
        roomListItemInfo.setUserTotal(roomInfo.getUserTotal());
        roomListItemInfo.setOwner(toBaseInfo(roomInfo.getOwner()));
        roomListItemInfo.setPwdSet(roomInfo.getPwdSet() == 1);
        roomListItemInfo.setTime(time * 1000L);
        // There is no empty check here as in toRoomInfo. An empty skin string makes parseInt throw
        // NumberFormatException, which is caught and printed, so the skin still ends as 0; "3"
        // gives 3.
        int skinId = 0;
        try {
            skinId = Integer.parseInt(roomInfo.getSkin());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        roomListItemInfo.setSkin(skinId);
        roomListItemInfo.setChannel(roomInfo.getChannel());
        roomListItemInfo.setBg(roomInfo.getBg());
        return roomListItemInfo;
    }

    /**
     * The four list-item converters below differ only in the node type they accept. Each makes a
     * new item and fills it from the node's room and time through fillRoomListItem.
     */
    public static final RoomListItemInfo toRecommendRoomListItem(HttpRoom.RetRecommendRoom.RListNode retRoomListNode) {
        RoomListItemInfo mRoomListItemInfo = new RoomListItemInfo();
        return fillRoomListItem(mRoomListItemInfo, retRoomListNode.getRoom(), retRoomListNode.getTime());
    }

    public static final RoomListItemInfo toRoomChanListItem(HttpRoom.RetRoomChan.RListNode retRoomListNode) {
        RoomListItemInfo mRoomListItemInfo = new RoomListItemInfo();
        return fillRoomListItem(mRoomListItemInfo, retRoomListNode.getRoom(), retRoomListNode.getTime());
    }

    public static final RoomListItemInfo toRoomList19ListItem(HttpRoom.RetRoomList19.RListNode retRoomListNode) {
        RoomListItemInfo mRoomListItemInfo = new RoomListItemInfo();
        return fillRoomListItem(mRoomListItemInfo, retRoomListNode.getRoom(), retRoomListNode.getTime());
    }

    public static final RoomListItemInfo toSearchRoomListItem(HttpRoom.RetSearchRoom.RListNode retRoomListNode) {
        RoomListItemInfo mRoomListItemInfo = new RoomListItemInfo();
        return fillRoomListItem(mRoomListItemInfo, retRoomListNode.getRoom(), retRoomListNode.getTime());
    }

    /**
     * Fills the passed member object in place and returns it. The user becomes a BaseInfo, and the
     * play type enum is stored as its wire number from getNumber rather than as the enum.
     */
    public static final RoomMemberInfo fillRoomMemberInfo(RoomMemberInfo mRoomMemberInfo, HttpRoom.RetRoomMemberPage.UserListNode node) {
        mRoomMemberInfo.setBaseInfo(toBaseInfo(node.getUser()));
        mRoomMemberInfo.setStatus(node.getStatus());
        mRoomMemberInfo.setPosition(node.getPostion());
        mRoomMemberInfo.setGameState(node.getBbPlayType().getNumber());
        mRoomMemberInfo.setOpenId(node.getOpenId());
        return mRoomMemberInfo;
    }

    public static RoomSkinInfo toRoomSkinInfo(HttpRoom.RoomBGInfo roomBGInfo) {
        // Plain field copy of id, small and big images, and name.
        RoomSkinInfo mRoomSkinInfo = new RoomSkinInfo();
        mRoomSkinInfo.setId(roomBGInfo.getId());
        mRoomSkinInfo.setSmall(roomBGInfo.getSmall());
        mRoomSkinInfo.setName(roomBGInfo.getName());
        mRoomSkinInfo.setBig(roomBGInfo.getBig());
        return mRoomSkinInfo;
    }


    /**
     * Picks the item type from the comment type. Photo and video posts take their url, thumbnail
     * and size from the first entry of their list, so a post with an empty list throws
     * IndexOutOfBoundsException. Any type other than photo, video and share yields null.
     */
    private static final DynamicComment toDynamicItem(HttpComments.CommentsBase commentsBase) throws InvalidProtocolBufferException {
        DynamicComment dynamicItem = null;
        if (commentsBase.getType() == HttpComments.CommentsType.CT_Photo) {
            final ReplyComment mReplyComment = new ReplyComment();
            List<HeyBase.PhotoInfo> list = commentsBase.getPhotoList();
            mReplyComment.setUrl(list.get(0).getOrigin().getUrl());
            mReplyComment.setThumbnail(list.get(0).getThumbnail().getUrl());
            // Width and height come from the thumbnail, not from the original photo.
            mReplyComment.setSize(list.get(0).getThumbnail().getWith(), list.get(0).getThumbnail().getHight());
            dynamicItem = mReplyComment;
        } else if (commentsBase.getType() == HttpComments.CommentsType.CT_Video) {
            final VideoComment mVideoComment = new VideoComment();
            List<HeyBase.VideoInfo> list = commentsBase.getVideoList();
            mVideoComment.setUrl(list.get(0).getUrl());
            mVideoComment.setThumbnail(list.get(0).getThumbnail());
            mVideoComment.setSize(list.get(0).getWith(), list.get(0).getHight());
            dynamicItem = mVideoComment;
        } else if (commentsBase.getType() == HttpComments.CommentsType.CT_Share) {
            // A share wraps another post. Its commentsData bytes are parsed as a CommentsBase and
            // converted by calling this method again, so a share of a share nests one level
            // deeper. Bytes that fail to parse throw InvalidProtocolBufferException to the caller.
            final ForwardDynamicItem mForwardDynamicItem = new ForwardDynamicItem();
            dynamicItem = mForwardDynamicItem;
            HttpComments.ShareComments shareComments = commentsBase.getShared();
            // The quoted post's author is built from the share's own fields, and the nickname
            // fills both name and mark.
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setUid(shareComments.getUid());
            baseInfo.setIcon(shareComments.getIcon());
            baseInfo.setName(shareComments.getNickName());
            baseInfo.setMark(shareComments.getNickName());
            DynamicComment mDynamicComment = toDynamicItem(HttpComments.CommentsBase.parseFrom(shareComments.getCommentsData()));
            // If the inner post converts to null because of an unknown type or view power, the
            // whole share is dropped as null.
            if (mDynamicComment == null) {
                return null;
            }
            mDynamicComment.setCommentsId(shareComments.getCommentsId());
            mDynamicComment.setReadCount(shareComments.getReadNum());
            mDynamicComment.setShareCount(shareComments.getSharedNum());
            mDynamicComment.setAuthor(baseInfo);
            // The inner post takes its id, counts and time from the share record; the time is
            // scaled by 1000 in long arithmetic.
            mDynamicComment.setCommitTime(shareComments.getCommitTime() * 1000L);
            mForwardDynamicItem.setForwarded(mDynamicComment);
            // The forward item carries the inner post's thumbnail and size, so its preview matches
            // the post it wraps.
            mForwardDynamicItem.setThumbnail(mDynamicComment.getThumbnail());
            mForwardDynamicItem.setSize(mDynamicComment.getWidth(), mDynamicComment.getHeight());
        } else {
            return null;
        }
        // View power maps to 2 for self only, 1 for friends and 0 for public. Any other value
        // discards the item already built and returns null.
        if (commentsBase.getViewPower() == HttpComments.CViewPower.CVP_SelfView) {
            dynamicItem.setViewPower(2);
        } else if (commentsBase.getViewPower() == HttpComments.CViewPower.CVP_FriendView) {
            dynamicItem.setViewPower(1);
        } else if (commentsBase.getViewPower() == HttpComments.CViewPower.CVP_Public) {
            dynamicItem.setViewPower(0);
        } else {
            dynamicItem = null;
        }
        return dynamicItem;
    }

    /**
     * Entry point for list rows: the type-specific item from toDynamicItem gets the row's author,
     * time, id and counts. A parse failure in a shared post comes back as a RuntimeException
     * carrying only the parser's message.
     */
    public static final DynamicComment toDynamicItemFromList(HttpComments.ListComments listComments) {
        DynamicComment item = null;
        try {
            item = toDynamicItem(listComments.getComments());
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.getMessage());
        }
        // A null item means an unsupported type or view power. It is passed on as null, so callers
        // must check before use.
        if (item == null) {
            return null;
        }
        item.setAuthor(toBaseInfo(listComments.getUser()));
        // Scaled by 1000 in long arithmetic, as in the other converters here.
        item.setCommitTime(listComments.getCommitTime() * 1000L);
        item.setCommentsId(listComments.getCommentsId());
        item.setReadCount(listComments.getReadNum());
        item.setWriteCount(listComments.getWriteNum());
        item.setLikeCount(listComments.getLikeNum());
        item.setShareCount(listComments.getSharedNum());
        // Any nonzero flag reads as true.
        item.setFlag(listComments.getFlag() != 0);
        return item;
    }

    public static final FanInfo toFanInfo(HttpRelation.FanData fanData) {
        // The user is converted through toBaseInfo and the counts are copied. The time is set only
        // when present, so an unset time never reaches setTime.
        FanInfo mFanInfo = new FanInfo(toBaseInfo(fanData.getUser()));
        mFanInfo.setRoomId(fanData.getUserInRoom());
        mFanInfo.setFanCount(fanData.getFanCount());
        mFanInfo.setRaltionType(fanData.getRType());
        mFanInfo.setAttentionCount(fanData.getAttentionNum());
        if (fanData.hasTime()) {
            mFanInfo.setTime(fanData.getTime() * 1000L);
        }
        return mFanInfo;
    }

    public static QiuQiuInfo toQiuqiuFriendInfo(HeyBase.QiuqiuInfo qiuqiuInfo) {
        // Copies the thirteen profile and game fields one to one, with no checks.
        QiuQiuInfo mQiuQiuInfo = new QiuQiuInfo();
        mQiuQiuInfo.setOpenId(qiuqiuInfo.getOpenId());
        mQiuQiuInfo.setIcon(qiuqiuInfo.getIcon());
        mQiuQiuInfo.setNickName(qiuqiuInfo.getNickName());
        mQiuQiuInfo.setSex(qiuqiuInfo.getSex());
        mQiuQiuInfo.setSignature(qiuqiuInfo.getSignature());
        mQiuQiuInfo.setDoubleAttention(qiuqiuInfo.getDoubleAttention());
        mQiuQiuInfo.setBobLevel(qiuqiuInfo.getBobLevel());
        mQiuQiuInfo.setBobMaxLevel(qiuqiuInfo.getBobMaxLevel());
        mQiuQiuInfo.setBobScore(qiuqiuInfo.getBobScore());
        mQiuQiuInfo.setBobMaxScore(qiuqiuInfo.getBobMaxScore());
        mQiuQiuInfo.setTLifeLevel(qiuqiuInfo.getTLifeLevel());
        mQiuQiuInfo.setTLifeMedal(qiuqiuInfo.getTLifeMedal());
        mQiuQiuInfo.setMvpNum(qiuqiuInfo.getMvpNum());
        return mQiuQiuInfo;
    }

    /**
     * Writes each pair as an object with "name" taken from second and "id" taken from first, in
     * list order; two pairs give a two-element array, and an empty list gives "[]". Any exception,
     * for example from a null list, returns an empty string instead. parsePairList reads this
     * format back.
     */
    public static final String pairListToJson(List<Pair<Integer, String>> list) {
        try {
            JSONArray array = new JSONArray();
            for (Pair<Integer, String> pair : list) {
                JSONObject object = new JSONObject();
                object.put("name", pair.second);
                object.put("id", pair.first);
                array.put(object);
            }

            return array.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies a repeated string field into a new ArrayList in the same order; toUserInfo uses it
     * for the attribute list.
     */
    public static final ArrayList<String> toStringList(List<String> protocolStringList) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        int size = protocolStringList.size();
        for (int i = 0; i < size; i += 1) {
            stringArrayList.add(protocolStringList.get(i));
        }
        return stringArrayList;
    }

    /**
     * Each goods entry becomes a GoodsInfo with id, name, coin, money and url, and a null list
     * gives an empty result rather than null. toPayGoodsInfoList below does the same for the pay
     * goods reply.
     */
    public static List<GoodsInfo> toConvertGoodsInfoList(HttpPay.RetGetConvertGoodsList retGetConvertGoodsList) {
        List<HttpPay.RetGetConvertGoodsList.GoodsInf> goodsInfList = retGetConvertGoodsList.getListList();
        List<GoodsInfo> result = new ArrayList<>();
        if (goodsInfList != null) {
            GoodsInfo goodsInfo;
            for (HttpPay.RetGetConvertGoodsList.GoodsInf goodsInf : goodsInfList) {
                goodsInfo = new GoodsInfo();
                goodsInfo.setId(goodsInf.getId());
                goodsInfo.setName(goodsInf.getName());
                goodsInfo.setCoin(goodsInf.getCoin());
                goodsInfo.setMoney(goodsInf.getMoney());
                goodsInfo.setUrl(goodsInf.getUrl());
                result.add(goodsInfo);
            }
        }
        return result;
    }

    public static List<GoodsInfo> toPayGoodsInfoList(HttpPay.RetGetPayGoodsList retGetPayGoodsList) {
        List<HttpPay.RetGetPayGoodsList.GoodsInf> goodsInfList = retGetPayGoodsList.getListList();
        List<GoodsInfo> result = new ArrayList<>();
        if (goodsInfList != null) {
            GoodsInfo goodsInfo;
            for (HttpPay.RetGetPayGoodsList.GoodsInf goodsInf : goodsInfList) {
                goodsInfo = new GoodsInfo();
                goodsInfo.setId(goodsInf.getId());
                goodsInfo.setName(goodsInf.getName());
                goodsInfo.setCoin(goodsInf.getCoin());
                goodsInfo.setMoney(goodsInf.getMoney());
                goodsInfo.setUrl(goodsInf.getUrl());
                result.add(goodsInfo);
            }
        }
        return result;
    }

    /**
     * Each channel group keeps its name and total, and its channels are converted through
     * toRoomChannelInfoList, giving a two-level list in reply order.
     */
    public static List<RoomChannelGroup> toRoomChannelGroupList(HttpRoom.RetRoomChannelList retRoomChannelList) {
        List<HttpRoom.RetRoomChannelList.ChannelGroup> channelGroups = retRoomChannelList.getListList();
        List<RoomChannelGroup> mRoomChannelGroupList = new ArrayList<>();
        RoomChannelGroup mRoomChannelGroup;
        for (HttpRoom.RetRoomChannelList.ChannelGroup group : channelGroups) {
            mRoomChannelGroup = new RoomChannelGroup();
            mRoomChannelGroup.setGroupName(group.getGroupName());
            mRoomChannelGroup.setTotal(group.getTotal());
            mRoomChannelGroup.setRoomChannelInfoList(toRoomChannelInfoList(group.getChannelListList()));
            mRoomChannelGroupList.add(mRoomChannelGroup);
        }
        return mRoomChannelGroupList;
    }

    /**
     * Reads the JSON written by pairListToJson back into id and name pairs. The list is filled as
     * it goes, so on any failure the pairs read before it are kept: if the third object lacks
     * "id", the first two come back. Text that is not a JSON array yields an empty list.
     */
    public static final List<Pair<Integer, String>> parsePairList(String jsonString) {
        List<Pair<Integer, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonString);
            int count = array.length();
            for (int i = 0; i < count; i += 1) {
                JSONObject object = array.getJSONObject(i);
                list.add(new Pair<>(object.getInt("id"), object.getString("name")));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Unlike toRoomCardItem, this keeps the small and big images as well as id, name, icon and
     * description.
     */
    public static RoomChannelInfo toRoomChannelInfo(HttpRoom.RoomChannelInfo roomChannelInfo) {
        RoomChannelInfo mRoomChannelInfo = new RoomChannelInfo();
        mRoomChannelInfo.setId(roomChannelInfo.getId());
        mRoomChannelInfo.setSmall(roomChannelInfo.getSmall());
        mRoomChannelInfo.setName(roomChannelInfo.getName());
        mRoomChannelInfo.setIcon(roomChannelInfo.getIcon());
        mRoomChannelInfo.setBig(roomChannelInfo.getBig());
        mRoomChannelInfo.setDes(roomChannelInfo.getDes());
        return mRoomChannelInfo;
    }

    /**
     * Converts each group and its items in order, adding one default item. The isFirst flag lives
     * outside the group loop, so the placeholder is inserted once overall, just before the first
     * item of the first group that has any items. For group A with no items and group B with two,
     * A gets an empty list and B gets the placeholder followed by its two items.
     */
    public static List<UserHeaderGroup> toUserHeaderGroupList(List<HttpUser.RetIconPlusList.plusGroup> groupList) {
        List<UserHeaderGroup> mUserHeaderGroupList = new ArrayList<>();
        HttpUser.RetIconPlusList.plusGroup mPlusGroup;
        boolean isFirst = false;
        for (int i = 0; i < groupList.size(); i++) {
            mPlusGroup = groupList.get(i);
            UserHeaderGroup mUserHeaderGroup = new UserHeaderGroup();
            mUserHeaderGroup.setName(mPlusGroup.getGroupName());
            List<UserHeaderGroup.UserHeaderItem> mUserHeaderItemList = new ArrayList<>();
            List<HttpUser.RetIconPlusList.plusGroup.plusInfo> mPlusInfoList = mPlusGroup.getPlusGroupList();
            for (HttpUser.RetIconPlusList.plusGroup.plusInfo mPlusInfo : mPlusInfoList) {
                UserHeaderGroup.UserHeaderItem mUserHeaderItem = new UserHeaderGroup.UserHeaderItem();
                mUserHeaderItem.setUrl(mPlusInfo.getUrl());
                mUserHeaderItem.setName(mPlusInfo.getName());
                mUserHeaderItem.setLevel(mPlusInfo.getLevel());
                if (!isFirst) {
                    isFirst = true;
                    // The placeholder has an empty url, level 0 and a fixed label.
                    UserHeaderGroup.UserHeaderItem mFirstUserHeaderItem = new UserHeaderGroup.UserHeaderItem();
                    mFirstUserHeaderItem.setUrl("");
                    mFirstUserHeaderItem.setName("默认");
                    mFirstUserHeaderItem.setLevel(0);
                    mUserHeaderItemList.add(mFirstUserHeaderItem);
                }
                mUserHeaderItemList.add(mUserHeaderItem);
            }
            mUserHeaderGroup.setList(mUserHeaderItemList);
            mUserHeaderGroupList.add(mUserHeaderGroup);
        }
        return mUserHeaderGroupList;
    }

    /**
     * The list helpers below keep the input order and return a new list; an empty input gives an
     * empty list.
     */
    public static List<QiuQiuInfo> toQiuqiuFriendInfoList(List<HeyBase.QiuqiuInfo> qiuqiuInfoList) {
        List<QiuQiuInfo> mQiuQiuInfoList = new ArrayList<>();
        for (HeyBase.QiuqiuInfo mQiuqiuInfo : qiuqiuInfoList) {
            mQiuQiuInfoList.add(toQiuqiuFriendInfo(mQiuqiuInfo));
        }
        return mQiuQiuInfoList;
    }

    public static List<RoomChannelInfo> toRoomChannelInfoList(List<HttpRoom.RoomChannelInfo> roomChannelInfoList) {
        List<RoomChannelInfo> mRoomChannelInfoList = new ArrayList<>();
        for (HttpRoom.RoomChannelInfo roomChannelInfo : roomChannelInfoList) {
            mRoomChannelInfoList.add(toRoomChannelInfo(roomChannelInfo));
        }
        return mRoomChannelInfoList;
    }

    public static List<RoomSkinInfo> toRoomSkinInfoList(List<HttpRoom.RoomBGInfo> roomBGInfoList) {
        List<RoomSkinInfo> mRoomSkinInfoList = new ArrayList<>();
        for (HttpRoom.RoomBGInfo roomChannelInfo : roomBGInfoList) {
            mRoomSkinInfoList.add(toRoomSkinInfo(roomChannelInfo));
        }
        return mRoomSkinInfoList;
    }

    /**
     * This method and the four after it pass straight to MessageConverter, so socket team, member,
     * seat and gift conversions can also be reached through this class.
     */
    public static TeamInfo toTeamInfo(SocketChatBase.TeamBase teamBase) {
        return MessageConverter.toTeamInfo(teamBase);
    }

    public static TeamMember toTeamMember(SocketChatBase.RTPlayerBase player) {
        return MessageConverter.toTeamMember(player);
    }

    public static List<TeamMember> toTeamMembers(List<SocketChatBase.RTPlayerBase> players) {
        return MessageConverter.toTeamMemberList(players);
    }

    public static List<RoomSeatInfo> toRoomSeats(List<SocketChatBase.MicrophoneInfo> microphones) {
        return MessageConverter.toRoomSeatInfoList(microphones);
    }

    public static GiftMessage toGiftMessage(SocketChatBase.GiftMessage giftMessage) {
        return MessageConverter.toGiftMessage(giftMessage);
    }
}
