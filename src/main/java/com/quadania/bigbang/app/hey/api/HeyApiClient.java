/*
 * A single lazily built client serves the whole process. Most endpoint methods take one of three
 * paths: call returns a scheduled Observable, checkLogin serves the login/check endpoint, and
 * execute blocks for a reply. A few hand back the raw Call or RetBase for the caller to run. wrap
 * supplies the session for every request except the uploads and the raw URL fetches, and it reads
 * the stored account each time it runs. Failures take one of two forms: ApiException carries a
 * reply code, or -1 for parse and transport errors; queryBattleRoyale wraps its errors in a plain
 * RuntimeException.
 */
package com.quadania.bigbang.app.hey.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.IDValue;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.model.game.BattleRoyaleInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpComments;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.proto.HttpPay;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.proto.HttpUpload;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.ui.login.LoginResponseParser;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The HTTP API the presenters call. Each method puts its parameters into the endpoint's request
 * message, wraps that in a ReqBase with the stored session, posts it through HeyService and parses
 * the reply's data into the endpoint's Ret message. A non-zero code reaches the subscriber's
 * onError as the ApiException that RetCodeUtil throws. The Observables run on the io scheduler
 * and deliver on the main thread; the methods that return a reply directly block the caller.
 */
public class HeyApiClient extends BaseApiClient {
    /**
     * Volatile, so under double-checked locking a thread that sees a non-null instance also sees
     * it fully constructed.
     */
    private static volatile HeyApiClient instance;

    /**
     * The first check skips the lock once the client exists. The second, under the class lock,
     * keeps two threads that both saw null from building two clients.
     */
    public static HeyApiClient getInstance() {
        if (instance == null) {
            synchronized (HeyApiClient.class) {
                if (instance == null) {
                    instance = new HeyApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The session and user id come from the stored login, when there is one.
     */
    private HttpBase.ReqBase wrap(MessageLite request) {
        // A new builder for each request, so values from one request never carry into another
        // built on a different thread.
        HttpBase.ReqBase.Builder builder = HttpBase.ReqBase.newBuilder();
        // The account is read when the endpoint method is called, not when the Observable is
        // subscribed. An Observable built before login and subscribed after it still carries the
        // old session, or none.
        AddressInfo address = AccountStore.getInstance().getAddressConfig();
        // Protobuf builders reject null strings, so each optional string is set only when present;
        // an absent field goes out at its protobuf default. Every null check on a request field in
        // this file follows the same rule.
        if (address != null && address.getSessionId() != null) {
            builder.setSessionId(address.getSessionId());
        }
        if (address != null && address.getGwToken() != null) {
            builder.setToken(address.getGwToken());
        }
        UserInfo user = AccountStore.getInstance().getUserInfo();
        // With no stored user, uid keeps its default of 0.
        if (user != null) {
            builder.setUid(user.getUid());
        }
        // The endpoint message reaches the server only as these serialized bytes inside the
        // ReqBase.
        return builder.setData(request.toByteString()).build();
    }

    private <T> Observable<T> call(Observable<HttpBase.RetBase> request, final Parser<T> parser) {
        // wrapResponse yields the reply's data bytes, and map parses them with the endpoint's
        // parser. subscribeOn moves the network work to the io scheduler when someone subscribes,
        // and observeOn delivers results and errors on the main thread.
        return wrapResponse(request).map(new Func1<ByteString, T>() {
            @Override
            public T call(ByteString data) {
                // A parse failure throws ApiException(-1) inside map, and Rx turns it into onError
                // instead of letting it escape.
                return parse(parser, data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs a call on the caller's thread. A non-zero code or a failed call throws ApiException.
     */
    private <T> T execute(Call<HttpBase.RetBase> call, Parser<T> parser) {
        try {
            // Blocks the calling thread until the reply arrives. Android refuses network I/O on
            // the main thread, so callers must run this on a background thread.
            Response<HttpBase.RetBase> response = call.execute();
            HttpBase.RetBase ret = response.body();
            // Retrofit gives a null body for a non-2xx status, so the HTTP status code and message
            // become the ApiException; a 404 reply, for example, gives code 404.
            if (ret == null) {
                throw new ApiException(response.code(), response.message());
            }
            // A code of 0 means success. Any other code goes to checkError, and the data is parsed
            // only after that.
            if (ret.getCode() != 0) {
                checkError(ret);
            }
            return parse(parser, ret.getData());
        } catch (IOException e) {
            // A transport failure such as a timeout becomes ApiException with code -1 and a third
            // argument of true. That three-argument form is used only for IOException, here and in
            // myMusicOperate and upload; parse failures use the two-argument form.
            throw new ApiException(-1, e.getMessage(), true);
        }
    }

    /**
     * login/check/: the reply is read by LoginResponseParser, which keeps the user id (the appeal
     * form of a frozen account reads it: its 20106 reply carries the id, read before the code
     * logs the app out).
     */
    private Observable<HttpLogin.RetLoginCheck> checkLogin(HttpLogin.ReqLoginCheck request) {
        // doOnNext sits upstream of wrapResponse, so it sees every RetBase, error codes included,
        // before wrapResponse acts on the code. Its parse result is discarded, and a malformed
        // error body is ignored.
        return wrapResponse(getService().checkLogin(wrap(request)).doOnNext(new Action1<HttpBase.RetBase>() {
            @Override
            public void call(HttpBase.RetBase ret) {
                try {
                    // Success replies skip this step, since the map below parses them anyway.
                    if (ret.getCode() != 0) {
                        LoginResponseParser.parseLoginCheck(ret.getData());
                    }
                } catch (InvalidProtocolBufferException ignored) {
                }
            }
        })).map(new Func1<ByteString, HttpLogin.RetLoginCheck>() {
            @Override
            public HttpLogin.RetLoginCheck call(ByteString data) {
                try {
                    // Success data is parsed here, the second parse in the error-free case.
                    return LoginResponseParser.parseLoginCheck(data);
                } catch (InvalidProtocolBufferException e) {
                    // Same -1 code as parse(), so login callers see one error shape for malformed
                    // data.
                    throw new ApiException(-1, e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared by call, execute, the upload helpers and getGiftPackageString, and generic over the
     * endpoint's parser.
     */
    private static <T> T parse(Parser<T> parser, ByteString data) {
        try {
            return parser.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }

    /**
     * Looks the phone number (type 0) or another account id up; code 20109 means no account yet.
     */
    public Observable<HttpLogin.RetGetUserInfoByPhone> login(int type, long userId) {
        // userId is sent in the phoneNum field whatever the type.
        HttpLogin.ReqGetUserInfoByPhone request = HttpLogin.ReqGetUserInfoByPhone.newBuilder()
                .setType(type).setPhoneNum(userId).build();
        return call(getService().getUserInfoByPhone(wrap(request)), HttpLogin.RetGetUserInfoByPhone.parser());
    }

    /**
     * Asks the server to send a verification code to the account.
     */
    public Observable<HttpLogin.RetLoginVerify> loginByUserId(long userId) {
        // Same endpoint and request message as loginVerify and sendVerifyCode.
        HttpLogin.ReqLoginVerify request = HttpLogin.ReqLoginVerify.newBuilder().setUserId(userId).build();
        return call(getService().verifyLogin(wrap(request)), HttpLogin.RetLoginVerify.parser());
    }

    public Observable<HttpLogin.RetLoginCheck> loginByPassword(long userId, String password) {
        // password must not be null: protobuf throws NullPointerException for a null string here.
        HttpLogin.ReqLoginCheck request = HttpLogin.ReqLoginCheck.newBuilder()
                .setUserId(userId).setPassword(password).build();
        return checkLogin(request);
    }

    public Observable<HttpLogin.RetLoginCheck> loginByCode(long userId, int code) {
        // Builds the same request as verifyCode.
        HttpLogin.ReqLoginCheck request = HttpLogin.ReqLoginCheck.newBuilder()
                .setUserId(userId).setVerifyCode(code).build();
        return checkLogin(request);
    }

    public Observable<HttpLogin.RetRegist> register(long userId, String password, String name) {
        // password and name are set without null checks, so both must be non-null.
        HttpLogin.ReqRegist request = HttpLogin.ReqRegist.newBuilder()
                .setUserId(userId).setPassword(password).setName(name).build();
        return call(getService().registerAccount(wrap(request)), HttpLogin.RetRegist.parser());
    }

    public Observable<HttpLogin.RetSetLoginPwd> setPassword(String session, long uid, String password) {
        // The session sent here goes in the request body; the ReqBase session still comes from the
        // stored login through wrap.
        HttpLogin.ReqSetLoginPwd request = HttpLogin.ReqSetLoginPwd.newBuilder()
                .setSessionId(session).setUserId(uid).setPassword(password).build();
        return call(getService().setPassword(wrap(request)), HttpLogin.RetSetLoginPwd.parser());
    }

    /**
     * Blocking: the callers run it inside their own io-thread map. A non-zero code or a failed
     * call throws ApiException, which reaches the surrounding Observable's onError.
     */
    public HttpLogin.RetFetchLoginInfo fetchLoginInfo(long userId, String sessionId) {
        HttpLogin.ReqFetchLoginInfo.Builder request = HttpLogin.ReqFetchLoginInfo.newBuilder().setUserId(userId);
        // The given session goes into the inner request only when it is non-null.
        if (sessionId != null) {
            request.setSessionId(sessionId);
        }
        HttpBase.ReqBase body = wrap(request.build());
        if (sessionId != null) {
            // Applied after wrap, so the given session replaces the stored one in the ReqBase too.
            // With null, the stored session, if any, stays.
            body = body.toBuilder().setSessionId(sessionId).build();
        }
        // Blocking, like every method built on execute.
        return execute(getService().fetchLoginInfo(body), HttpLogin.RetFetchLoginInfo.parser());
    }

    /** user/acceptfriend/ */
    public Observable<HttpRelation.RetAcceptFriend> acceptFriend(long uid) {
        HttpRelation.ReqAcceptFriend.Builder request = HttpRelation.ReqAcceptFriend.newBuilder();
        request.setUid(uid);
        // A uid of 0 is sent as given; nothing here checks it.
        return call(getService().acceptFriend(wrap(request.build())), HttpRelation.RetAcceptFriend.parser());
    }

    /** game/filte/kill/ */
    public Observable<HttpGame.RetBattleRoyaleFilter> battleRoyaleFilter(int killTop, int killBottom, int scoreTop, int scoreBottom) {
        HttpGame.ReqBattleRoyaleFilter.Builder request = HttpGame.ReqBattleRoyaleFilter.newBuilder();
        request.setKillTop(killTop);
        request.setKillBottom(killBottom);
        request.setScoreTop(scoreTop);
        request.setScoreBottom(scoreBottom);
        // The four bounds go out unchanged; nothing here checks their order.
        return call(getService().filterKill(wrap(request.build())), HttpGame.RetBattleRoyaleFilter.parser());
    }

    /** login/third/bind/ */
    public Observable<HttpLogin.RetBindThird> bindThird(int type, String openId) {
        HttpLogin.ReqBindThird.Builder request = HttpLogin.ReqBindThird.newBuilder();
        request.setType(type);
        // A null openId leaves the field at its default while type is still sent.
        if (openId != null) {
            request.setOpenId(openId);
        }
        return call(getService().bindThirdAccount(wrap(request.build())), HttpLogin.RetBindThird.parser());
    }

    /** login/third/bindcheck/ */
    public Observable<HttpLogin.RetBindVerify> bindVerify(long userId, int verifyCode) {
        HttpLogin.ReqBindVerify.Builder request = HttpLogin.ReqBindVerify.newBuilder();
        request.setUserId(userId);
        request.setVerifyCode(verifyCode);
        return call(getService().checkThirdBind(wrap(request.build())), HttpLogin.RetBindVerify.parser());
    }

    /** login/chgpwd/ */
    public Observable<HttpLogin.RetChangeLoginPwd> changePassword(long uid, String oldPassword, String newPassword) {
        HttpLogin.ReqChangePassword.Builder request = HttpLogin.ReqChangePassword.newBuilder();
        request.setUid(uid);
        // Either password may be null; that field is then omitted.
        if (oldPassword != null) {
            request.setOldPassword(oldPassword);
        }
        if (newPassword != null) {
            request.setNewPassword(newPassword);
        }
        return call(getService().changePassword(wrap(request.build())), HttpLogin.RetChangeLoginPwd.parser());
    }

    /** user/relation/ */
    public Observable<HttpRelation.RetRelation> changeRelation(long uid, HttpRelation.RelationAction action) {
        HttpRelation.ReqChangeRelation.Builder request = HttpRelation.ReqChangeRelation.newBuilder();
        request.setUid(uid);
        request.setAction(action);
        // changeRelation, getRelation and updateRelation all post to the same service method and
        // differ only in the request message whose bytes fill data.
        return call(getService().getRelation(wrap(request.build())), HttpRelation.RetRelation.parser());
    }

    /** user/checkverifycode/ */
    public Observable<HttpUser.RetCheckVerifyCode> checkVerifyCode(long to, int code) {
        HttpUser.ReqCheckVerifyCode.Builder request = HttpUser.ReqCheckVerifyCode.newBuilder();
        request.setTo(to);
        request.setCode(code);
        return call(getService().checkVerifyCode(wrap(request.build())), HttpUser.RetCheckVerifyCode.parser());
    }

    /** hudong/clean/ */
    public Observable<HttpComments.RetHudongClean> cleanLikes() {
        HttpComments.ReqCleanLikes.Builder request = HttpComments.ReqCleanLikes.newBuilder();
        // cleanLikes and cleanWrites share one endpoint; type 1 or 2 picks which list the server
        // clears.
        request.setType(1);
        return call(getService().cleanHudong(wrap(request.build())), HttpComments.RetHudongClean.parser());
    }

    /** hudong/clean/ */
    public Observable<HttpComments.RetHudongClean> cleanWrites() {
        HttpComments.ReqCleanWrites.Builder request = HttpComments.ReqCleanWrites.newBuilder();
        request.setType(2);
        return call(getService().cleanHudong(wrap(request.build())), HttpComments.RetHudongClean.parser());
    }

    /** pay/convert/ */
    public Observable<HttpPay.RetConvertGoods> convertGoods(int goodsId) {
        HttpPay.ReqConvertGoods.Builder request = HttpPay.ReqConvertGoods.newBuilder();
        request.setGoodsId(goodsId);
        return call(getService().convertGoods(wrap(request.build())), HttpPay.RetConvertGoods.parser());
    }

    /** comment/del/write/ */
    public Observable<HttpComments.RetRemoveWrite> deleteComment(String commentId, long ccid) {
        HttpComments.ReqDeleteComment.Builder request = HttpComments.ReqDeleteComment.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        request.setCcid(ccid);
        return call(getService().deleteCommentWrite(wrap(request.build())), HttpComments.RetRemoveWrite.parser());
    }

    /** user/doattention/ */
    public Observable<HttpRelation.RetDoAttention> doAttention(long[] uids) {
        HttpRelation.ReqDoAttention.Builder request = HttpRelation.ReqDoAttention.newBuilder();
        // Each id is added in order. An empty array sends a request with no uids, and a null array
        // throws NullPointerException before any request is built.
        for (long value : uids) {
            request.addUids(value);
        }
        return call(getService().doAttention(wrap(request.build())), HttpRelation.RetDoAttention.parser());
    }

    /** login/exchange/phone/ */
    public Observable<HttpLogin.RetExchangePhone> exchangePhone(long phoneNumber) {
        HttpLogin.ReqExchangePhone.Builder request = HttpLogin.ReqExchangePhone.newBuilder();
        request.setPhoneNumber(phoneNumber);
        return call(getService().exchangePhone(wrap(request.build())), HttpLogin.RetExchangePhone.parser());
    }

    /** login/exchange/verify/ */
    public Observable<HttpLogin.RetExchangePhoneVerify> exchangePhoneVerify(long phoneNumber, int verifyCode) {
        HttpLogin.ReqExchangePhoneVerify.Builder request = HttpLogin.ReqExchangePhoneVerify.newBuilder();
        request.setPhoneNumber(phoneNumber);
        request.setVerifyCode(verifyCode);
        return call(getService().exchangeVerify(wrap(request.build())), HttpLogin.RetExchangePhoneVerify.parser());
    }

    /** user/qiuqiu/fans/ */
    public Observable<HttpRelation.RetFetchQiuqiuFansList> fetchQiuqiuFansList(int start, int end) {
        HttpRelation.ReqFetchQiuqiuFansList.Builder request = HttpRelation.ReqFetchQiuqiuFansList.newBuilder();
        request.setStart(start);
        request.setEnd(end);
        // start and end go out as given, so the range rules are the server's.
        return call(getService().getQiuqiuFans(wrap(request.build())), HttpRelation.RetFetchQiuqiuFansList.parser());
    }

    /** user/qiuqiu/attentions/ */
    public Observable<HttpRelation.RetFetchQiuqiuFollowList> fetchQiuqiuFollowList() {
        HttpRelation.ReqFetchQiuqiuFollowList.Builder request = HttpRelation.ReqFetchQiuqiuFollowList.newBuilder();
        // Empty request: the reply depends only on the session and uid that wrap adds.
        return call(getService().getQiuqiuAttentions(wrap(request.build())), HttpRelation.RetFetchQiuqiuFollowList.parser());
    }

    /** user/hey/qiuqiu/attention/ */
    public Observable<HttpRelation.RetQiuqiuHeyAttention> fetchQiuqiuHeyAttention() {
        HttpRelation.ReqFetchQiuqiuHeyAttention.Builder request = HttpRelation.ReqFetchQiuqiuHeyAttention.newBuilder();
        return call(getService().addQiuqiuAttention(wrap(request.build())), HttpRelation.RetQiuqiuHeyAttention.parser());
    }

    /** user/relation/ */
    public HttpRelation.RetRelation fetchRelation(long uid, HttpRelation.RelationAction action) {
        HttpRelation.ReqFetchRelation.Builder request = HttpRelation.ReqFetchRelation.newBuilder();
        request.setUid(uid);
        request.setAction(action);
        // The blocking counterpart of getRelation, run through a Call on the caller's thread.
        return execute(getService().getRelationCall(wrap(request.build())), HttpRelation.RetRelation.parser());
    }

    /** user/list/ */
    public HttpUser.RetGetUserList fetchUserList(long uid) {
        HttpUser.ReqFetchUserList.Builder request = HttpUser.ReqFetchUserList.newBuilder();
        request.setUid(uid);
        // listUsersRx must give a Call here, since execute takes one; getLikeUserInfo uses the
        // same call.
        return execute(getService().listUsersRx(wrap(request.build())), HttpUser.RetGetUserList.parser());
    }

    /** user/getuseractivelevel/ */
    public Observable<HttpUser.RetActiveLevel> getActiveLevel(long uid) {
        HttpUser.ReqGetActiveLevel.Builder request = HttpUser.ReqGetActiveLevel.newBuilder();
        request.setUid(uid);
        return call(getService().getUserActiveLevel(wrap(request.build())), HttpUser.RetActiveLevel.parser());
    }

    /** user/fetchaddfriendlist/ */
    public Observable<HttpRelation.RetAddFriendList> getAddFriendList(long uid) {
        HttpRelation.ReqGetAddFriendList.Builder request = HttpRelation.ReqGetAddFriendList.newBuilder();
        request.setUid(uid);
        return call(getService().fetchAddFriendList(wrap(request.build())), HttpRelation.RetAddFriendList.parser());
    }

    /** room/adminlist/ */
    public Observable<HttpRoom.RetAdminList> getAdminList(long roomId, long ownerUid) {
        HttpRoom.ReqGetAdminList.Builder request = HttpRoom.ReqGetAdminList.newBuilder();
        request.setRoomId(roomId);
        request.setOwnerUid(ownerUid);
        return call(getService().getRoomAdminList(wrap(request.build())), HttpRoom.RetAdminList.parser());
    }

    /** gift/getbill/ */
    public Observable<HttpGift.RetBill> getBills(long userId) {
        HttpGift.ReqGetBills.Builder request = HttpGift.ReqGetBills.newBuilder();
        request.setUserId(userId);
        return call(getService().getGiftBill(wrap(request.build())), HttpGift.RetBill.parser());
    }

    /** user/getblacklist/ */
    public Observable<HttpRelation.RetBlackList> getBlackList(long uid, int page, int rows) {
        HttpRelation.ReqGetBlackList.Builder request = HttpRelation.ReqGetBlackList.newBuilder();
        request.setUid(uid);
        request.setPage(page);
        request.setRows(rows);
        // page and rows pass through unchanged; the server does the paging.
        return call(getService().getBlackList(wrap(request.build())), HttpRelation.RetBlackList.parser());
    }

    /** comment/one/ */
    public Observable<HttpComments.RetCommentGet> getComment(String commentId) {
        HttpComments.ReqGetComment.Builder request = HttpComments.ReqGetComment.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        return call(getService().getComment(wrap(request.build())), HttpComments.RetCommentGet.parser());
    }

    /** comment/dolist/page/ */
    public Observable<HttpComments.RetCommentDoListPage> getCommentDoList(String popId, int offset, int limit, HttpComments.CommentsDo type, int sn) {
        HttpComments.ReqGetCommentDoList.Builder request = HttpComments.ReqGetCommentDoList.newBuilder();
        if (popId != null) {
            request.setPopId(popId);
        }
        request.setOffset(offset);
        request.setLimit(limit);
        // type is a CommentsDo enum value and must not be null, since protobuf rejects null enums.
        request.setType(type);
        request.setSn(sn);
        return call(getService().getCommentPageList(wrap(request.build())), HttpComments.RetCommentDoListPage.parser());
    }

    /** comment/dolist/write/ */
    public Observable<HttpComments.RetCommentsWriteListPage> getComments(String commentId, int offset, int limit, int sn) {
        HttpComments.ReqGetComments.Builder request = HttpComments.ReqGetComments.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        request.setOffset(offset);
        request.setLimit(limit);
        request.setSn(sn);
        // offset, limit and sn pass through unchanged for paging.
        return call(getService().getCommentWriteList(wrap(request.build())), HttpComments.RetCommentsWriteListPage.parser());
    }

    /** pay/convertgoodslist/ */
    public Observable<HttpPay.RetGetConvertGoodsList> getConvertGoodsList() {
        HttpPay.ReqGetConvertGoodsList.Builder request = HttpPay.ReqGetConvertGoodsList.newBuilder();
        return call(getService().getConvertGoodsList(wrap(request.build())), HttpPay.RetGetConvertGoodsList.parser());
    }

    /** system/curver/ */
    public Observable<HttpSystem.RetGetCurVer> getCurVer() {
        HttpSystem.ReqGetCurVer.Builder request = HttpSystem.ReqGetCurVer.newBuilder();
        // getVerConfig returns the same reply type, but it posts to a different service method and
        // blocks.
        return call(getService().getCurrentVersion(wrap(request.build())), HttpSystem.RetGetCurVer.parser());
    }

    /** user/fetchfans/ */
    public Observable<HttpRelation.RetFansList> getFansList(long toUid, int sortType, int pageSize, int page) {
        HttpRelation.ReqGetFansList.Builder request = HttpRelation.ReqGetFansList.newBuilder();
        request.setToUid(toUid);
        request.setSortType(sortType);
        request.setPageSize(pageSize);
        request.setPage(page);
        // sortType, pageSize and page go out as given.
        return call(getService().fetchFans(wrap(request.build())), HttpRelation.RetFansList.parser());
    }

    /** gift/getgifts/ */
    public Observable<HttpGift.RetGetGifts> getGifts() {
        HttpGift.ReqGetGifts.Builder request = HttpGift.ReqGetGifts.newBuilder();
        return call(getService().getGifts(wrap(request.build())), HttpGift.RetGetGifts.parser());
    }

    /** music/hot/list/ */
    public Observable<HttpMusic.RetHotMusicList> getHotMusicList() {
        HttpMusic.ReqGetHotMusicList.Builder request = HttpMusic.ReqGetHotMusicList.newBuilder();
        return call(getService().getHotMusicList(wrap(request.build())), HttpMusic.RetHotMusicList.parser());
    }

    /** user/likemelist/ */
    public Observable<HttpRelation.RetLikeMeList> getLikeList(long memberId, int size, int page) {
        HttpRelation.ReqGetLikeList.Builder request = HttpRelation.ReqGetLikeList.newBuilder();
        request.setMemberId(memberId);
        request.setSize(size);
        request.setPage(page);
        // Paging values go out unchanged, with size before page in this request.
        return call(getService().getLikeMeList(wrap(request.build())), HttpRelation.RetLikeMeList.parser());
    }

    /** user/likeu/ */
    public Observable<HttpRelation.RetLikeU> likeUser(long uid) {
        HttpRelation.ReqLikeU.Builder request = HttpRelation.ReqLikeU.newBuilder();
        request.setUid(uid);
        return call(getService().likeUser(wrap(request.build())), HttpRelation.RetLikeU.parser());
    }

    /** hudong/comment/like/ */
    public Observable<HttpComments.RetHudongLikeListPage> getLikePage(int pageIndex, int pageSize) {
        HttpComments.ReqGetLikePage.Builder request = HttpComments.ReqGetLikePage.newBuilder();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        return call(getService().likeHudongComment(wrap(request.build())), HttpComments.RetHudongLikeListPage.parser());
    }

    /** user/qiuqiu/logintype/ */
    public Observable<HttpLogin.RetQiuqiuLoginType> getQiuqiuLoginType() {
        HttpLogin.ReqGetQiuqiuLoginType.Builder request = HttpLogin.ReqGetQiuqiuLoginType.newBuilder();
        return call(getService().getQiuqiuLoginType(wrap(request.build())), HttpLogin.RetQiuqiuLoginType.parser());
    }

    /** user/ranklist/ */
    public Observable<HttpUser.RetRankList> getRankList(int refType, int limit, int offset, int count) {
        HttpUser.ReqGetRankList.Builder request = HttpUser.ReqGetRankList.newBuilder();
        request.setRefType(refType);
        request.setLimit(limit);
        request.setOffset(offset);
        request.setCount(count);
        // limit, offset and count are three separate fields, all sent as given.
        return call(getService().getRankList(wrap(request.build())), HttpUser.RetRankList.parser());
    }

    /** room/recommend/ */
    public Observable<HttpRoom.RetRecommendRoom> getRecommendRoom(long uid) {
        HttpRoom.ReqGetRecommendRoom.Builder request = HttpRoom.ReqGetRecommendRoom.newBuilder();
        request.setUid(uid);
        return call(getService().getRecommendRooms(wrap(request.build())), HttpRoom.RetRecommendRoom.parser());
    }

    /** user/relation/ */
    public Observable<HttpRelation.RetRelation> getRelation(long uid, HttpRelation.RelationAction action) {
        HttpRelation.ReqGetRelation.Builder request = HttpRelation.ReqGetRelation.newBuilder();
        request.setUid(uid);
        request.setAction(action);
        // Same service method as changeRelation and updateRelation.
        return call(getService().getRelation(wrap(request.build())), HttpRelation.RetRelation.parser());
    }

    /** room/chan/room/ */
    public Observable<HttpRoom.RetRoomChan> getRoomChan(int chanId) {
        HttpRoom.ReqGetRoomChan.Builder request = HttpRoom.ReqGetRoomChan.newBuilder();
        request.setChanId(chanId);
        return call(getService().getChannelRoom(wrap(request.build())), HttpRoom.RetRoomChan.parser());
    }

    /** room/chan/random/ */
    public Observable<HttpRoom.RetRoomChanRandom> getRoomChanRandom(int chanId) {
        HttpRoom.ReqGetRoomChanRandom.Builder request = HttpRoom.ReqGetRoomChanRandom.newBuilder();
        request.setChanId(chanId);
        // Same channel id as getRoomChan, but posted to the random-room service method.
        return call(getService().getChannelRandomRoom(wrap(request.build())), HttpRoom.RetRoomChanRandom.parser());
    }

    /** room/roominfo/ */
    public Observable<HttpRoom.RetGetRoomInfo> getRoomInfo(long uid) {
        HttpRoom.ReqGetRoomInfo.Builder request = HttpRoom.ReqGetRoomInfo.newBuilder();
        request.setUid(uid);
        return call(getService().getRoomInfo(wrap(request.build())), HttpRoom.RetGetRoomInfo.parser());
    }

    /** room/list/19/ */
    public Observable<HttpRoom.RetRoomList19> getRoomList() {
        HttpRoom.ReqGetRoomList.Builder request = HttpRoom.ReqGetRoomList.newBuilder();
        // Empty request: the reply depends only on the session sent with it.
        return call(getService().getRoomList19(wrap(request.build())), HttpRoom.RetRoomList19.parser());
    }

    /** qiuqiu/team/invitelist/ */
    public Observable<HttpRoom.RetRoomTeamPlayerList> getRoomTeamPlayers(long teamId, int offset, int limit) {
        HttpRoom.ReqGetRoomTeamPlayers.Builder request = HttpRoom.ReqGetRoomTeamPlayers.newBuilder();
        request.setTeamId(teamId);
        request.setOffset(offset);
        request.setLimit(limit);
        // teamId with offset and limit for paging the invite list.
        return call(getService().getTeamInviteList(wrap(request.build())), HttpRoom.RetRoomTeamPlayerList.parser());
    }

    /** game/kings/chose/ */
    public Observable<HttpGame.RetSrikeofKingsChose> getStrikeOfKingsChoose() {
        HttpGame.ReqGetStrikeOfKingsChoose.Builder request = HttpGame.ReqGetStrikeOfKingsChoose.newBuilder();
        return call(getService().choseKings(wrap(request.build())), HttpGame.RetSrikeofKingsChose.parser());
    }

    /** user/gettalkcfg/ */
    public Observable<HttpUser.RetGetTalkCfg> getTalkConfig(long uid) {
        HttpUser.ReqGetTalkConfig.Builder request = HttpUser.ReqGetTalkConfig.newBuilder();
        request.setUid(uid);
        return call(getService().getTalkConfig(wrap(request.build())), HttpUser.RetGetTalkCfg.parser());
    }

    /** login/third/fetch/ */
    public Observable<HttpLogin.RetThirdInfo> getThirdInfo() {
        HttpLogin.ReqGetThirdInfo.Builder request = HttpLogin.ReqGetThirdInfo.newBuilder();
        return call(getService().fetchThirdLogin(wrap(request.build())), HttpLogin.RetThirdInfo.parser());
    }

    /** user/getbankinfo/ */
    public Observable<HttpUser.RetGetUserBankInfo> getUserBankInfo() {
        HttpUser.ReqGetUserBankInfo.Builder request = HttpUser.ReqGetUserBankInfo.newBuilder();
        return call(getService().getBankInfo(wrap(request.build())), HttpUser.RetGetUserBankInfo.parser());
    }

    /** user/getblackcoin/ */
    public Observable<HttpUser.RetGetUserBlackCoin> getUserBlackCoin() {
        HttpUser.ReqGetUserBlackCoin.Builder request = HttpUser.ReqGetUserBlackCoin.newBuilder();
        // Like the other parameterless getters, this sends an empty message and relies on wrap for
        // the caller's identity.
        return call(getService().getBlackCoin(wrap(request.build())), HttpUser.RetGetUserBlackCoin.parser());
    }

    /** game/fetch/ */
    public Observable<HttpGame.RetUserGameInfo> getUserGameInfo(long userId) {
        HttpGame.ReqGetUserGameInfo.Builder request = HttpGame.ReqGetUserGameInfo.newBuilder();
        request.setUserId(userId);
        return call(getService().fetchGame(wrap(request.build())), HttpGame.RetUserGameInfo.parser());
    }

    /** gift/usergiftbill/ */
    public Observable<HttpGift.RetUserGiftBill> getUserGiftBill(int count, String gbId, boolean send) {
        HttpGift.ReqGetUserGiftBill.Builder request = HttpGift.ReqGetUserGiftBill.newBuilder();
        request.setCount(count);
        if (gbId != null) {
            request.setGbId(gbId);
        }
        // A null gbId is omitted; count and send are always set.
        request.setSend(send);
        return call(getService().getUserGiftBill(wrap(request.build())), HttpGift.RetUserGiftBill.parser());
    }

    /** gift/usergifttotal/ */
    public Observable<HttpGift.RetUserGiftTotal> getUserGiftTotal(long uid) {
        HttpGift.ReqGetUserGiftTotal.Builder request = HttpGift.ReqGetUserGiftTotal.newBuilder();
        request.setUid(uid);
        return call(getService().getUserGiftTotal(wrap(request.build())), HttpGift.RetUserGiftTotal.parser());
    }

    /** user/list/ */
    public Observable<HttpUser.RetGetUserList> getUserInfo(long uid) {
        HttpUser.ReqGetUserInfo.Builder request = HttpUser.ReqGetUserInfo.newBuilder();
        request.setUid(uid);
        // Same path as fetchUserList, as an Observable built from ReqGetUserInfo.
        return call(getService().listUsers(wrap(request.build())), HttpUser.RetGetUserList.parser());
    }

    /** user/getusersysstatus/ */
    public Observable<HttpUser.RetGetUserSysStatus> getUserSysStatus(String account, long userId, long targetId) {
        HttpUser.ReqGetUserSysStatus.Builder request = HttpUser.ReqGetUserSysStatus.newBuilder();
        if (account != null) {
            request.setAccount(account);
        }
        request.setUserId(userId);
        request.setTargetId(targetId);
        // A null account is omitted; both ids are always sent.
        return call(getService().getUserSysStatus(wrap(request.build())), HttpUser.RetGetUserSysStatus.parser());
    }

    /** user/withdrawlist/ */
    public Observable<HttpUser.RetUserWithDrawList> getWithdrawList(int page, int type) {
        HttpUser.ReqGetWithdrawList.Builder request = HttpUser.ReqGetWithdrawList.newBuilder();
        request.setPage(page);
        request.setType(type);
        return call(getService().getWithdrawList(wrap(request.build())), HttpUser.RetUserWithDrawList.parser());
    }

    /** hudong/comment/write/ */
    public Observable<HttpComments.RetHudongWriteListPage> getWritePage(int pageIndex, int pageSize) {
        HttpComments.ReqGetWritePage.Builder request = HttpComments.ReqGetWritePage.newBuilder();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        return call(getService().writeHudongComment(wrap(request.build())), HttpComments.RetHudongWriteListPage.parser());
    }

    /** user/qiuqiu/invite/ */
    public Observable<HttpRelation.RetInviteQQFriend> inviteQQFriend(long qqId, String accountId) {
        HttpRelation.ReqInviteQQFriend.Builder request = HttpRelation.ReqInviteQQFriend.newBuilder();
        request.setQqId(qqId);
        if (accountId != null) {
            request.setAccountId(accountId);
        }
        return call(getService().inviteQiuqiu(wrap(request.build())), HttpRelation.RetInviteQQFriend.parser());
    }

    /** login/verify/ */
    public Observable<HttpLogin.RetLoginVerify> loginVerify(long userId) {
        HttpLogin.ReqLoginVerify.Builder request = HttpLogin.ReqLoginVerify.newBuilder();
        request.setUserId(userId);
        // Same request and endpoint as loginByUserId and sendVerifyCode.
        return call(getService().verifyLogin(wrap(request.build())), HttpLogin.RetLoginVerify.parser());
    }

    /** comment/read/ */
    public Observable<HttpComments.RetCommentRead> readComment(String commentId, long uid) {
        HttpComments.ReqReadComment.Builder request = HttpComments.ReqReadComment.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        request.setUid(uid);
        return call(getService().markCommentRead(wrap(request.build())), HttpComments.RetCommentRead.parser());
    }

    /** hudong/del/like/ */
    public Observable<HttpComments.RetHudongRemoveLike> removeLike(long clid) {
        HttpComments.ReqRemoveLike.Builder request = HttpComments.ReqRemoveLike.newBuilder();
        request.setClid(clid);
        return call(getService().deleteHudongLike(wrap(request.build())), HttpComments.RetHudongRemoveLike.parser());
    }

    /** hudong/del/write/ */
    public Observable<HttpComments.RetHudongRemoveWrite> removeWrite(long ccid) {
        HttpComments.ReqRemoveWrite.Builder request = HttpComments.ReqRemoveWrite.newBuilder();
        request.setCcid(ccid);
        return call(getService().deleteHudongWrite(wrap(request.build())), HttpComments.RetHudongRemoveWrite.parser());
    }

    /** system/report/ */
    public Observable<HttpSystem.RetReport> reportAbuse(long uid, String content) {
        HttpSystem.ReqReportAbuse.Builder request = HttpSystem.ReqReportAbuse.newBuilder();
        request.setUid(uid);
        if (content != null) {
            request.setContent(content);
        }
        // reportAbuse, reportFraud and reportSpam post to one endpoint and are told apart by type
        // 1, 2 or 3.
        request.setType(1);
        return call(getService().submitReport(wrap(request.build())), HttpSystem.RetReport.parser());
    }

    /** system/report/ */
    public Observable<HttpSystem.RetReport> reportFraud(long uid, String content) {
        HttpSystem.ReqReportFraud.Builder request = HttpSystem.ReqReportFraud.newBuilder();
        request.setUid(uid);
        if (content != null) {
            request.setContent(content);
        }
        // type 2 marks this report as fraud on the shared endpoint.
        request.setType(2);
        return call(getService().submitReport(wrap(request.build())), HttpSystem.RetReport.parser());
    }

    /** system/report/ */
    public Observable<HttpSystem.RetReport> reportSpam(long uid, String content) {
        HttpSystem.ReqReportSpam.Builder request = HttpSystem.ReqReportSpam.newBuilder();
        request.setUid(uid);
        if (content != null) {
            request.setContent(content);
        }
        // type 3 marks this report as spam on the shared endpoint.
        request.setType(3);
        return call(getService().submitReport(wrap(request.build())), HttpSystem.RetReport.parser());
    }

    /** system/report/ */
    public Observable<HttpSystem.RetReport> reportWithDetail(long uid, long targetType, String content) {
        HttpSystem.ReqReportWithDetail.Builder request = HttpSystem.ReqReportWithDetail.newBuilder();
        request.setUid(uid);
        request.setTargetType(targetType);
        if (content != null) {
            request.setContent(content);
        }
        // No type is set here, so the field goes out at its protobuf default, with targetType
        // carrying the detail.
        return call(getService().submitReport(wrap(request.build())), HttpSystem.RetReport.parser());
    }

    /** game/filte/bob/ */
    public Observable<HttpGame.RetBattleOfBallsFilter> requestBattleOfBallsFilter(int roomType, int tabType) {
        HttpGame.ReqRequestBattleOfBallsFilter.Builder request = HttpGame.ReqRequestBattleOfBallsFilter.newBuilder();
        request.setRoomType(roomType);
        request.setTabType(tabType);
        return call(getService().filterBob(wrap(request.build())), HttpGame.RetBattleOfBallsFilter.parser());
    }

    /** comment/list/ */
    public Observable<HttpComments.RetCommentListGet> requestCommentList(long userId, String lastItemId) {
        HttpComments.ReqRequestCommentList.Builder request = HttpComments.ReqRequestCommentList.newBuilder();
        request.setUserId(userId);
        if (lastItemId != null) {
            request.setLastItemId(lastItemId);
        }
        // A null lastItemId is omitted, which leaves the field empty.
        return call(getService().listComments(wrap(request.build())), HttpComments.RetCommentListGet.parser());
    }

    /** game/filte/other/ */
    public Observable<HttpGame.RetOtherFilter> requestOtherFilter(int roomType, int tabType, int sortType, int userType) {
        HttpGame.ReqRequestOtherFilter.Builder request = HttpGame.ReqRequestOtherFilter.newBuilder();
        request.setRoomType(roomType);
        request.setTabType(tabType);
        request.setSortType(sortType);
        request.setUserType(userType);
        return call(getService().filterOther(wrap(request.build())), HttpGame.RetOtherFilter.parser());
    }

    /** game/filte/king/ */
    public Observable<HttpGame.RetSrikeofKingsFilter> requestStrikeOfKingsFilter(int roomType, int tabType, int sortType) {
        HttpGame.ReqRequestStrikeOfKingsFilter.Builder request = HttpGame.ReqRequestStrikeOfKingsFilter.newBuilder();
        request.setRoomType(roomType);
        request.setTabType(tabType);
        request.setSortType(sortType);
        return call(getService().filterKing(wrap(request.build())), HttpGame.RetSrikeofKingsFilter.parser());
    }

    /** user/searchattentions/ */
    public HttpRelation.RetSearchAttention searchAttention(String query, int offset, int pageSize) {
        HttpRelation.ReqSearchAttention.Builder request = HttpRelation.ReqSearchAttention.newBuilder();
        if (query != null) {
            request.setQuery(query);
        }
        request.setOffset(offset);
        request.setPageSize(pageSize);
        // Blocking: search screens must call it off the main thread. A null query is omitted.
        return execute(getService().searchAttentions(wrap(request.build())), HttpRelation.RetSearchAttention.parser());
    }

    /** user/search/heyid/ */
    public Observable<HttpUser.RetSearchUserByHeyId> searchByHeyId(int heyId) {
        HttpUser.ReqSearchByHeyId.Builder request = HttpUser.ReqSearchByHeyId.newBuilder();
        request.setHeyId(heyId);
        return call(getService().searchByHeyId(wrap(request.build())), HttpUser.RetSearchUserByHeyId.parser());
    }

    /** user/searchfans/ */
    public HttpRelation.RetSearchFans searchFans(String keyword, int pageSize, int page) {
        HttpRelation.ReqSearchFans.Builder request = HttpRelation.ReqSearchFans.newBuilder();
        if (keyword != null) {
            request.setKeyword(keyword);
        }
        request.setPageSize(pageSize);
        request.setPage(page);
        // Blocking like searchAttention; a null keyword is omitted.
        return execute(getService().searchFans(wrap(request.build())), HttpRelation.RetSearchFans.parser());
    }

    /** room/search/ */
    public HttpRoom.RetSearchRoom searchRooms(String word, int page, int pageSize) {
        HttpRoom.ReqSearchRooms.Builder request = HttpRoom.ReqSearchRooms.newBuilder();
        if (word != null) {
            request.setWord(word);
        }
        request.setPage(page);
        request.setPageSize(pageSize);
        // Blocking; a null word is omitted and the paging values are sent as given.
        return execute(getService().searchRoom(wrap(request.build())), HttpRoom.RetSearchRoom.parser());
    }

    /** user/search/query/ */
    public HttpUser.RetSearchUser searchUsers(String word, int page, int pageSize) {
        HttpUser.ReqSearchUsers.Builder request = HttpUser.ReqSearchUsers.newBuilder();
        if (word != null) {
            request.setWord(word);
        }
        request.setPage(page);
        request.setPageSize(pageSize);
        // Blocking; same null and paging handling as searchRooms.
        return execute(getService().queryUsers(wrap(request.build())), HttpUser.RetSearchUser.parser());
    }

    /** comment/write/ */
    public Observable<HttpComments.RetCommentsWrite> sendComment(String commentId, String content, long replyTo, long ccid) {
        HttpComments.ReqSendComment.Builder request = HttpComments.ReqSendComment.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        if (content != null) {
            request.setContent(content);
        }
        request.setReplyTo(replyTo);
        request.setCcid(ccid);
        // replyTo and ccid are always sent; the two strings are sent only when non-null.
        return call(getService().writeComment(wrap(request.build())), HttpComments.RetCommentsWrite.parser());
    }

    /** login/verify/ */
    public Observable<HttpLogin.RetLoginVerify> sendVerifyCode(long userId) {
        HttpLogin.ReqLoginVerify.Builder request = HttpLogin.ReqLoginVerify.newBuilder();
        request.setUserId(userId);
        // Identical in request and endpoint to loginVerify.
        return call(getService().verifyLogin(wrap(request.build())), HttpLogin.RetLoginVerify.parser());
    }

    /** user/settalkcfg/ */
    public Observable<HttpUser.RetSetTalkCfg> setTalkConfig(long uid, boolean enable) {
        HttpUser.ReqSetTalkConfig.Builder request = HttpUser.ReqSetTalkConfig.newBuilder();
        request.setUid(uid);
        request.setEnable(enable);
        return call(getService().setTalkConfig(wrap(request.build())), HttpUser.RetSetTalkCfg.parser());
    }

    /** system/suggest/ */
    public Observable<HttpSystem.RetSuggestMessage> submitSuggestion(String content) {
        HttpSystem.ReqSubmitSuggestion.Builder request = HttpSystem.ReqSubmitSuggestion.newBuilder();
        if (content != null) {
            request.setContent(content);
        }
        return call(getService().submitSuggestion(wrap(request.build())), HttpSystem.RetSuggestMessage.parser());
    }

    /** login/third/login/ */
    public Observable<HttpLogin.RetThirdLogin> thirdLogin(int type, String openId, String accessToken, String refreshToken, String unionId) {
        HttpLogin.ReqThirdLogin.Builder request = HttpLogin.ReqThirdLogin.newBuilder();
        request.setType(type);
        if (openId != null) {
            request.setOpenId(openId);
        }
        if (accessToken != null) {
            request.setAccessToken(accessToken);
        }
        if (refreshToken != null) {
            request.setRefreshToken(refreshToken);
        }
        if (unionId != null) {
            request.setUnionId(unionId);
        }
        // Each of the four tokens is optional and is set only when non-null; type is always sent.
        return call(getService().thirdPartyLogin(wrap(request.build())), HttpLogin.RetThirdLogin.parser());
    }

    /** login/third/unbind/ */
    public Observable<HttpLogin.RetUnbindThird> unbindThird(int type) {
        HttpLogin.ReqUnbindThird.Builder request = HttpLogin.ReqUnbindThird.newBuilder();
        request.setType(type);
        return call(getService().unbindThirdAccount(wrap(request.build())), HttpLogin.RetUnbindThird.parser());
    }

    /** user/relation/ */
    public Observable<HttpRelation.RetRelation> updateRelation(long uid, HttpRelation.RelationAction action) {
        HttpRelation.ReqUpdateRelation.Builder request = HttpRelation.ReqUpdateRelation.newBuilder();
        request.setUid(uid);
        request.setAction(action);
        // Same service method as getRelation, with a ReqUpdateRelation body.
        return call(getService().getRelation(wrap(request.build())), HttpRelation.RetRelation.parser());
    }

    /** login/check/ */
    public Observable<HttpLogin.RetLoginCheck> verifyCode(long userId, int verifyCode) {
        HttpLogin.ReqLoginCheck.Builder request = HttpLogin.ReqLoginCheck.newBuilder();
        request.setUserId(userId);
        request.setVerifyCode(verifyCode);
        // Same request as loginByCode, sent through checkLogin.
        return checkLogin(request.build());
    }

    /** login/check/ */
    public Observable<HttpLogin.RetLoginCheck> verifyLogin(long userId, String token) {
        HttpLogin.ReqLoginCheck.Builder request = HttpLogin.ReqLoginCheck.newBuilder();
        request.setUserId(userId);
        if (token != null) {
            // The token is sent in the password field, and a null token leaves that field empty.
            request.setPassword(token);
        }
        return checkLogin(request.build());
    }

    /** user/withdraw/ */
    public Observable<HttpUser.RetUserWithDraw> withdraw(float money) {
        HttpUser.ReqWithdraw.Builder request = HttpUser.ReqWithdraw.newBuilder();
        // The amount is sent as a float, exactly as passed.
        request.setMoney(money);
        return call(getService().withdraw(wrap(request.build())), HttpUser.RetUserWithDraw.parser());
    }

    /** pay/getorder/ */
    public Observable<HttpPay.RetGetOrder> getOrder(String goodsId, String goodsName, double price) {
        HttpPay.ReqGetOrder.Builder request = HttpPay.ReqGetOrder.newBuilder();
        if (goodsId != null) {
            request.setGoodsId(goodsId);
        }
        if (goodsName != null) {
            request.setGoodsName(goodsName);
        }
        // price is sent as a double; goods id and name only when non-null.
        request.setPrice(price);
        return call(getService().getPayOrder(wrap(request.build())), HttpPay.RetGetOrder.parser());
    }

    /** pay/getpayresult/ */
    public Observable<HttpPay.RetGetPayResult> getPayResult(String orderId) {
        HttpPay.ReqGetPayResult.Builder request = HttpPay.ReqGetPayResult.newBuilder();
        if (orderId != null) {
            request.setOrderId(orderId);
        }
        // A null orderId is omitted, so the server receives an empty order id.
        return call(getService().getPayResult(wrap(request.build())), HttpPay.RetGetPayResult.parser());
    }

    /** user/qiuqiu/card/ */
    public Observable<HttpRelation.RetGetQiuqiuCard> getQiuqiuCard(long uid) {
        HttpRelation.ReqGetQiuqiuCard.Builder request = HttpRelation.ReqGetQiuqiuCard.newBuilder();
        request.setUid(uid);
        return call(getService().getQiuqiuCard(wrap(request.build())), HttpRelation.RetGetQiuqiuCard.parser());
    }

    /** room/member/page/ */
    public Observable<HttpRoom.RetRoomMemberPage> getRoomMembers(long roomId, int offset, int limit) {
        HttpRoom.ReqGetRoomMembers.Builder request = HttpRoom.ReqGetRoomMembers.newBuilder();
        request.setRoomId(roomId);
        request.setOffset(offset);
        request.setLimit(limit);
        return call(getService().getRoomMemberPage(wrap(request.build())), HttpRoom.RetRoomMemberPage.parser());
    }

    /** user/getroom/ */
    public Observable<HttpRelation.RetUserInRoom> getUserInRoom(long uid, long targetId) {
        HttpRelation.ReqGetUserInRoom.Builder request = HttpRelation.ReqGetUserInRoom.newBuilder();
        request.setUid(uid);
        request.setTargetId(targetId);
        // Both the caller's uid and the target's id are sent.
        return call(getService().getUserRoom(wrap(request.build())), HttpRelation.RetUserInRoom.parser());
    }

    /** pay/goodslist/new/ */
    public Observable<HttpPay.RetGetPayGoodsList> payGoodsList() {
        HttpPay.ReqPayGoodsList.Builder request = HttpPay.ReqPayGoodsList.newBuilder();
        return call(getService().getGoodsListNew(wrap(request.build())), HttpPay.RetGetPayGoodsList.parser());
    }

    /** system/report/ */
    public Observable<HttpSystem.RetReport> reportFeedback(String musicId) {
        HttpSystem.ReqReportFeedback.Builder request = HttpSystem.ReqReportFeedback.newBuilder();
        if (musicId != null) {
            request.setMusicId(musicId);
        }
        // Only the music id goes into this report; no type is set.
        return call(getService().submitReport(wrap(request.build())), HttpSystem.RetReport.parser());
    }

    /** comment/del/like/ */
    public Observable<HttpComments.RetCannelLike> requestCancelLike(String commentId) {
        HttpComments.ReqRequestCancelLike.Builder request = HttpComments.ReqRequestCancelLike.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        // requestCancelLike, requestCommentDel and requestCommentLike each send just the comment
        // id, to different service methods.
        return call(getService().deleteCommentLike(wrap(request.build())), HttpComments.RetCannelLike.parser());
    }

    /** comment/del/ */
    public Observable<HttpComments.RetCommentDel> requestCommentDel(String commentId) {
        HttpComments.ReqRequestCommentDel.Builder request = HttpComments.ReqRequestCommentDel.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        return call(getService().deleteComment(wrap(request.build())), HttpComments.RetCommentDel.parser());
    }

    /** comment/like/ */
    public Observable<HttpComments.RetCommentsLike> requestCommentLike(String commentId) {
        HttpComments.ReqRequestCommentLike.Builder request = HttpComments.ReqRequestCommentLike.newBuilder();
        if (commentId != null) {
            request.setCommentId(commentId);
        }
        return call(getService().likeComment(wrap(request.build())), HttpComments.RetCommentsLike.parser());
    }

    /** room/getbg/ */
    public Observable<HttpRoom.RetRoomBG> roomBg(int skinId) {
        HttpRoom.ReqRoomBg.Builder request = HttpRoom.ReqRoomBg.newBuilder();
        request.setSkinId(skinId);
        return call(getService().getBackground(wrap(request.build())), HttpRoom.RetRoomBG.parser());
    }

    /** room/getchannel/ */
    public Observable<HttpRoom.RetRoomChannel> roomChannel(int channelId) {
        HttpRoom.ReqRoomChannel.Builder request = HttpRoom.ReqRoomChannel.newBuilder();
        request.setChannelId(channelId);
        // Sent as given; nothing here checks the id.
        return call(getService().getChannel(wrap(request.build())), HttpRoom.RetRoomChannel.parser());
    }

    /** user/setuserbank/ */
    public Observable<HttpUser.RetSetUserBank> setUserBank(int type, String account) {
        HttpUser.ReqSetUserBank.Builder request = HttpUser.ReqSetUserBank.newBuilder();
        request.setType(type);
        if (account != null) {
            request.setAccount(account);
        }
        return call(getService().setUserBank(wrap(request.build())), HttpUser.RetSetUserBank.parser());
    }

    /** user/setusercard/ */
    public Observable<HttpUser.RetSetUserCardID> setUserCardId(String name, String idCard) {
        HttpUser.ReqSetUserCardId.Builder request = HttpUser.ReqSetUserCardId.newBuilder();
        if (name != null) {
            request.setName(name);
        }
        if (idCard != null) {
            request.setIdCard(idCard);
        }
        // Name and id card number are each optional, so either may be omitted.
        return call(getService().setUserCard(wrap(request.build())), HttpUser.RetSetUserCardID.parser());
    }

    /** music/search/ */
    public Observable<HttpMusic.RetMusicSearch> searchMusic(String name, String lastId) {
        HttpMusic.ReqSearchMusic.Builder request = HttpMusic.ReqSearchMusic.newBuilder();
        if (name != null) {
            request.setName(name);
        }
        if (lastId != null) {
            request.setLastId(lastId);
        }
        // lastId, when present, marks where the next page of results starts.
        return call(getService().searchMusic(wrap(request.build())), HttpMusic.RetMusicSearch.parser());
    }

    /** user/list/ */
    public HttpUser.RetGetUserList getLikeUserInfo(long uid) {
        HttpUser.ReqGetLikeUserInfo.Builder request = HttpUser.ReqGetLikeUserInfo.newBuilder();
        request.setUid(uid);
        // Same service call as fetchUserList, built from ReqGetLikeUserInfo.
        return execute(getService().listUsersRx(wrap(request.build())), HttpUser.RetGetUserList.parser());
    }

    /** system/remotever/ */
    public HttpSystem.RetGetCurVer getVerConfig() {
        HttpSystem.ReqGetVerConfig.Builder request = HttpSystem.ReqGetVerConfig.newBuilder();
        // Blocking, unlike getCurVer, and posted to a different service method.
        return execute(getService().getRemoteVersion(wrap(request.build())), HttpSystem.RetGetCurVer.parser());
    }

    /** user/userrelationlist/ */
    public HttpRelation.RetUserRelationList getContactRelations(List<Long> phones) {
        HttpRelation.ReqGetContactRelations.Builder request = HttpRelation.ReqGetContactRelations.newBuilder();
        // The whole list is added; its order is kept in the request.
        request.addAllPhones(phones);
        return execute(getService().getUserRelationList(wrap(request.build())), HttpRelation.RetUserRelationList.parser());
    }

    /** comment/add/ */
    public HttpComments.RetCommentPut putPhotoComment(List<HeyBase.PhotoInfo> photo, HttpComments.CViewPower viewPower) {
        HttpComments.ReqPutPhotoComment.Builder request = HttpComments.ReqPutPhotoComment.newBuilder();
        request.addAllPhoto(photo);
        request.setViewPower(viewPower);
        // putPhotoComment and putVideoComment both post to addComment, one with a photo list and
        // one with a video list; viewPower must not be null.
        return execute(getService().addComment(wrap(request.build())), HttpComments.RetCommentPut.parser());
    }

    /** comment/add/ */
    public HttpComments.RetCommentPut putVideoComment(List<HeyBase.VideoInfo> video, HttpComments.CViewPower viewPower) {
        HttpComments.ReqPutVideoComment.Builder request = HttpComments.ReqPutVideoComment.newBuilder();
        request.addAllVideo(video);
        request.setViewPower(viewPower);
        return execute(getService().addComment(wrap(request.build())), HttpComments.RetCommentPut.parser());
    }

    /** A raw GET of the url, for files the app downloads. */
    public Observable<ResponseBody> fetchBody(String url) {
        // No ReqBase and no session are sent. The Observable has no schedulers applied, so the
        // caller picks the threads.
        return getService().fetchRawUrl(url);
    }

    /** The same raw GET as fetchBody, as a call run on the caller's thread. */
    public Call<ResponseBody> fetchBodyCall(String url) {
        // Not executed here: the caller runs or enqueues it and must close the returned body.
        return getService().fetchRawUrlCall(url);
    }

    /** user/fetchattentions/: the reply's data, which the caller parses as RetAttentionList. */
    public byte[] getAttentionListBytes(long uid) {
        HttpRelation.ReqGetAttentionList request = HttpRelation.ReqGetAttentionList.newBuilder().setUid(uid).build();
        // The data is parsed and then serialized again, so the caller receives the reply message
        // re-encoded, and malformed data throws ApiException(-1) here rather than in the caller.
        return execute(getService().fetchAttentions(wrap(request)), HttpRelation.RetAttentionList.parser()).toByteArray();
    }

    /** music/lib/list/: the caller runs the call and reads the RetBase itself. */
    public Call<HttpBase.RetBase> getMyMusicList() {
        // The default instance has every field at its default. The Call is returned unexecuted.
        return getService().getMusicLibList(wrap(HttpMusic.ReqMyMusicList.getDefaultInstance()));
    }

    public Call<HttpBase.RetBase> myMusicList() {
        return getMyMusicList();
    }

    /** music/lib/operate/: adds (or, by type, removes) the url in the user's music library. */
    public HttpBase.RetBase myMusicOperate(String url, int type) {
        // url must not be null, because protobuf rejects null strings.
        HttpMusic.ReqMyMusicOperate request = HttpMusic.ReqMyMusicOperate.newBuilder().setUrl(url).setType(type).build();
        try {
            Response<HttpBase.RetBase> response = getService().operateMusicLib(wrap(request)).execute();
            HttpBase.RetBase ret = response.body();
            // Same checks as execute, but the whole RetBase is returned and its data is left
            // unparsed.
            if (ret == null) {
                throw new ApiException(response.code(), response.message());
            }
            if (ret.getCode() != 0) {
                checkError(ret);
            }
            return ret;
        } catch (IOException e) {
            throw new ApiException(-1, e.getMessage(), true);
        }
    }

    /** music/download/ */
    public HttpBase.RetBase downloadMusic(String musicId) throws IOException {
        HttpMusic.ReqDownloadMusic request = HttpMusic.ReqDownloadMusic.newBuilder().setMId(musicId).build();
        // Nothing checks the reply: the body is null for a non-2xx status, the code is left to the
        // caller, and IOException propagates as a checked exception.
        return getService().downloadMusic(wrap(request)).execute().body();
    }

    /** system/giftpackagestring/ */
    public HttpSystem.RetGetGiftPackageString getGiftPackageString(String name, int ver) throws IOException {
        HttpSystem.ReqGetGiftPackageString request = HttpSystem.ReqGetGiftPackageString.newBuilder().setName(name).setVer(ver).build();
        HttpBase.RetBase ret = getService().getGiftPackageString(wrap(request)).execute().body();
        // An empty body raises IOException here, unlike execute's ApiException. Errors from
        // execute itself also propagate as IOException.
        if (ret == null) {
            throw new IOException("empty reply");
        }
        if (ret.getCode() != 0) {
            checkError(ret);
        }
        return parse(HttpSystem.RetGetGiftPackageString.parser(), ret.getData());
    }

    /** The file's bytes as the ReqBase data, posted to the upload address of the login reply. */
    private HttpBase.RetBase upload(String url, long userId, String path) {
        try {
            // The whole file is read into memory, so memory use equals the file size. A missing
            // file raises IOException, which becomes ApiException(-1, ..., true).
            byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            // Built directly instead of through wrap, so only uid and data are sent, with no
            // session or token.
            HttpBase.ReqBase body = HttpBase.ReqBase.newBuilder().setUid(userId).setData(ByteString.copyFrom(bytes)).build();
            HttpBase.RetBase ret = getService().postToUrlCall(url, body).execute().body();
            if (ret == null) {
                // An empty body gives ApiException(-1) without the transport flag.
                throw new ApiException(-1, "empty reply");
            }
            if (ret.getCode() != 0) {
                checkError(ret);
            }
            return ret;
        } catch (IOException e) {
            throw new ApiException(-1, e.getMessage(), true);
        }
    }

    public HttpBase.RetBase uploadPhoto(long userId, String path) {
        // UploadUrls supplies the photo address; the result is the raw RetBase.
        return upload(UploadUrls.getPhotoUploadUrl(), userId, path);
    }

    public HttpUpload.RetUploadPhoto uploadPhotoSync(long userId, String path) {
        // Parses the photo upload reply's data as RetUploadPhoto.
        return parse(HttpUpload.RetUploadPhoto.parser(), uploadPhoto(userId, path).getData());
    }

    public HttpUpload.RetUploadAudience uploadAudience(long userId, String path, int len) {
        // Each upload kind posts to its own URL and parses its own reply type.
        return parse(HttpUpload.RetUploadAudience.parser(), upload(UploadUrls.getAudienceUploadUrl(), userId, path).getData());
    }

    public HttpUpload.RetUploadVideo uploadVideo(long userId, int len, String path) {
        return parse(HttpUpload.RetUploadVideo.parser(), upload(UploadUrls.getVideoUploadUrl(), userId, path).getData());
    }

    /** user/edit/ */
    public HttpUser.RetUpdateUserInfo updateUser(long uid, UserInfo info, int type) {
        // Sex and birthday are always sent, so info must not be null.
        HttpUser.ReqUpdateUser.Builder request = HttpUser.ReqUpdateUser.newBuilder().setUid(uid).setType(type)
                .setSex(info.getSex()).setBirthday(info.getBirthday());
        // Each string is optional; name becomes nickName, preview backIcon, widget iconPlus and
        // interests love.
        if (info.getName() != null) {
            request.setNickName(info.getName());
        }
        if (info.getIcon() != null) {
            request.setIcon(info.getIcon());
        }
        if (info.getSign() != null) {
            request.setSignature(info.getSign());
        }
        if (info.getArea() != null) {
            request.setArea(info.getArea());
        }
        if (info.getPreview() != null) {
            request.setBackIcon(info.getPreview());
        }
        if (info.getWidget() != null) {
            request.setIconPlus(info.getWidget());
        }
        if (info.getInterests() != null) {
            request.setLove(info.getInterests());
        }
        return execute(getService().editUser(wrap(request.build())), HttpUser.RetUpdateUserInfo.parser());
    }

    /** gift/user/send/ */
    public Observable<HttpRoom.RetHttpSendGift> sendGift(long toUid, int count, GiftCache.GiftItem item) {
        HttpRoom.ReqHttpSendGift request = HttpRoom.ReqHttpSendGift.newBuilder()
                .setToUid(toUid).setCount(count).setGiftId(item.getGiftId()).build();
        return call(getService().sendGiftToUser(wrap(request)), HttpRoom.RetHttpSendGift.parser());
    }

    /** game/set/kill/ */
    public Observable<HttpGame.RetSetBattleRoyale> setBattleRoyale(BattleRoyaleInfo info) {
        HttpGame.ReqSetBattleRoyale.Builder request = HttpGame.ReqSetBattleRoyale.newBuilder()
                .setScores(info.getBestRating()).setFirst(info.getWins()).setKill(info.getKillsPg());
        if (info.getName() != null) {
            request.setNickName(info.getName());
        }
        return call(getService().setGameKill(wrap(request.build())), HttpGame.RetSetBattleRoyale.parser());
    }

    /** game/set/kings/ */
    public Observable<HttpGame.RetSetSrikeofKings> setStrikeOfKingsInfo(String name, IDValue zone, IDValue level, IDValue position) {
        HttpGame.ReqSetStrikeOfKingsInfo.Builder request = HttpGame.ReqSetStrikeOfKingsInfo.newBuilder();
        if (name != null) {
            request.setName(name);
        }
        if (zone != null) {
            // Only the id of each IDValue is sent; a null IDValue leaves its field at 0.
            request.setZone(zone.getId());
        }
        if (level != null) {
            request.setLevel(level.getId());
        }
        if (position != null) {
            request.setPosition(position.getId());
        }
        return call(getService().setGameKings(wrap(request.build())), HttpGame.RetSetSrikeofKings.parser());
    }

    /** The room calls of this client. */
    public HeyApiClient getRoomService() {
        // Returns the same singleton, so room and user calls share one client and its session
        // handling.
        return this;
    }

    /** The user calls of this client. */
    public HeyApiClient getUserApi() {
        return this;
    }

    /** room/getchannellist/ */
    public Subscription getChannelList(Subscriber<HttpRoom.RetRoomChannelList> subscriber) {
        // Subscribes at once, so the request starts when this method runs. The subscriber is
        // called on the main thread, and the returned Subscription lets the caller stop delivery.
        return call(getService().getChannelList(wrap(HttpRoom.ReqGetChannelList.getDefaultInstance())),
                HttpRoom.RetRoomChannelList.parser()).subscribe(subscriber);
    }

    /** room/getbglist/ */
    public Subscription getRoomBGList(Subscriber<HttpRoom.RetRoomBGList> subscriber) {
        return call(getService().getBackgroundList(wrap(HttpRoom.ReqGetRoomBGList.getDefaultInstance())),
                HttpRoom.RetRoomBGList.parser()).subscribe(subscriber);
    }

    /** user/geticopluslist/ */
    public Subscription getIconPlusList(Subscriber<HttpUser.RetIconPlusList> subscriber) {
        return call(getService().getIcoPlusList(wrap(HttpUser.ReqGetIconPlusList.getDefaultInstance())),
                HttpUser.RetIconPlusList.parser()).subscribe(subscriber);
    }

    /**
     * game/query/kill/ on the API host: the battle-royale stats of the player called name, a JSON
     * object inside one pair of wrapping characters. Runs on the caller's thread.
     */
    public String queryBattleRoyale(String name) {
        try {
            // The query is appended to baseUrl. URLEncoder encodes as UTF-8 and turns a space into
            // "+", so "a b" is sent as name=a+b. A null name throws NullPointerException.
            Response<ResponseBody> response = getService().fetchRawUrlCall(baseUrl + "game/query/kill/?name=" + java.net.URLEncoder.encode(name, "UTF-8")).execute();
            if (!response.isSuccessful() || response.body() == null) {
                // A failed status or an empty body becomes an IOException, which is then wrapped
                // in a RuntimeException rather than ApiException.
                throw new IOException("HTTP " + response.code());
            }
            // OkHttp's string() reads the whole body and closes it.
            return response.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** game/setting/get/ */
    public Observable<HttpGame.RetGetGameSetting> getGameSetting(int channelId) {
        HttpGame.ReqGetGameSetting.Builder request = HttpGame.ReqGetGameSetting.newBuilder();
        request.setChannelId(channelId);
        return call(getService().getGameSetting(wrap(request.build())), HttpGame.RetGetGameSetting.parser());
    }

    /** game/filte/data/ */
    public Observable<HttpGame.RetGameDataFilter> filterGameData(int channelId, List<HttpGame.ReqGameDataFilter.Filter> filters) {
        HttpGame.ReqGameDataFilter.Builder request = HttpGame.ReqGameDataFilter.newBuilder();
        request.setChannelId(channelId);
        // All filters are added, in list order.
        request.addAllFilters(filters);
        return call(getService().filterGameData(wrap(request.build())), HttpGame.RetGameDataFilter.parser());
    }

    /** game/set/data/: a user's items (key and value) of one game; each replaces the saved item with its key. */
    public Observable<HttpGame.RetSetGameData> setGameData(int channelId, List<IDValue> items) {
        HttpGame.ReqSetGameData.Builder request = HttpGame.ReqSetGameData.newBuilder();
        request.setChannelId(channelId);
        for (IDValue item : items) {
            // Each app IDValue is copied into the protobuf HttpGame.IDValue with its id and value.
            request.addItems(HttpGame.IDValue.newBuilder().setId(item.getId()).setValue(item.getValue()));
        }
        return call(getService().setGameData(wrap(request.build())), HttpGame.RetSetGameData.parser());
    }

    /** game/data/: every game that a user has items for. */
    public Observable<HttpGame.RetGetGameData> getGameData(long userId) {
        HttpGame.ReqGetGameData.Builder request = HttpGame.ReqGetGameData.newBuilder();
        request.setUserId(userId);
        return call(getService().getGameData(wrap(request.build())), HttpGame.RetGetGameData.parser());
    }

    /** room/visitor/list/: the room's muted (type 3) or barred (type 1) users. */
    public Observable<HttpRoom.RetRoomVisitors> getRoomVisitors(long roomId, int type, int offset, int limit) {
        HttpRoom.ReqGetRoomVisitors.Builder request = HttpRoom.ReqGetRoomVisitors.newBuilder();
        request.setRoomId(roomId);
        // type picks which list the server returns; offset and limit page it.
        request.setType(type);
        request.setOffset(offset);
        request.setLimit(limit);
        return call(getService().getRoomVisitors(wrap(request.build())), HttpRoom.RetRoomVisitors.parser());
    }

    /** active/getaword/ */
    public Observable<HttpActive.RetGetAword> getAward(long topId) {
        HttpActive.ReqGetAword.Builder request = HttpActive.ReqGetAword.newBuilder();
        request.setTopId(topId);
        return call(getService().getAword(wrap(request.build())), HttpActive.RetGetAword.parser());
    }

    /** active/setawordname/ */
    public Observable<HttpActive.RetSetAwordName> setAwardName(String name, long activeId, long topId) {
        HttpActive.ReqSetAwordName.Builder request = HttpActive.ReqSetAwordName.newBuilder();
        // name is set without a null check, so it must be non-null.
        request.setName(name);
        request.setActiveId(activeId);
        request.setTopId(topId);
        return call(getService().setAwordName(wrap(request.build())), HttpActive.RetSetAwordName.parser());
    }

    /** active/number/list/ */
    public Observable<HttpActive.RetGetNumberList> getNumberList(long activeId, long idx, long topId) {
        HttpActive.ReqGetNumberList.Builder request = HttpActive.ReqGetNumberList.newBuilder();
        request.setActiveId(activeId);
        request.setIdx(idx);
        // activeId, idx and topId together name the list; all three are sent.
        request.setTopId(topId);
        return call(getService().getNumberList(wrap(request.build())), HttpActive.RetGetNumberList.parser());
    }

    /** active/number/select/ */
    public Observable<HttpActive.RetSelectNumber> selectNumber(int number, long activeId, long idx, long topId) {
        HttpActive.ReqSelectNumber.Builder request = HttpActive.ReqSelectNumber.newBuilder();
        request.setNumber(number);
        request.setActiveId(activeId);
        request.setIdx(idx);
        request.setTopId(topId);
        // The chosen number is sent with the same three ids as getNumberList.
        return call(getService().selectNumber(wrap(request.build())), HttpActive.RetSelectNumber.parser());
    }

    /** active/answer/list/ */
    public Observable<HttpActive.RetGetAnswerList> getAnswerList() {
        HttpActive.ReqGetAnswerList.Builder request = HttpActive.ReqGetAnswerList.newBuilder();
        return call(getService().getAnswerList(wrap(request.build())), HttpActive.RetGetAnswerList.parser());
    }

    /** active/answer/invite/ */
    public Observable<HttpActive.RetAnswerInvite> answerInvite(int code) {
        HttpActive.ReqAnswerInvite.Builder request = HttpActive.ReqAnswerInvite.newBuilder();
        request.setCode(code);
        return call(getService().answerInvite(wrap(request.build())), HttpActive.RetAnswerInvite.parser());
    }

    /** active/answer/start/ */
    public Observable<HttpActive.RetAnswerStart> answerStart(long roomId, String account, int payType, int type) {
        HttpActive.ReqAnswerStart.Builder request = HttpActive.ReqAnswerStart.newBuilder();
        request.setRoomId(roomId);
        // account must not be null here, unlike the null-checked strings elsewhere.
        request.setAccount(account);
        request.setPayType(payType);
        request.setType(type);
        return call(getService().answerStart(wrap(request.build())), HttpActive.RetAnswerStart.parser());
    }

    /** active/answer/join/ */
    public Observable<HttpActive.RetAnswerJoin> answerJoin(long roomId, String account, int type, boolean rejoin) {
        HttpActive.ReqAnswerJoin.Builder request = HttpActive.ReqAnswerJoin.newBuilder();
        request.setRoomId(roomId);
        request.setAccount(account);
        request.setType(type);
        // rejoin is sent as given, together with the room, account and type.
        request.setRejoin(rejoin);
        return call(getService().answerJoin(wrap(request.build())), HttpActive.RetAnswerJoin.parser());
    }

    /** active/answer/order/ */
    public Observable<HttpActive.RetAnswerOrder> getAnswerOrder(int offset, long limit) {
        HttpActive.ReqAnswerOrder.Builder request = HttpActive.ReqAnswerOrder.newBuilder();
        request.setOffset(offset);
        // offset is an int and limit a long; both are sent as given.
        request.setLimit(limit);
        return call(getService().getAnswerOrder(wrap(request.build())), HttpActive.RetAnswerOrder.parser());
    }

    /** active/exam/info/ */
    public Observable<HttpActive.RetGetExamInfo> getExamInfo(int activeId) {
        HttpActive.ReqGetExamInfo.Builder request = HttpActive.ReqGetExamInfo.newBuilder();
        request.setActiveId(activeId);
        return call(getService().getExamInfo(wrap(request.build())), HttpActive.RetGetExamInfo.parser());
    }

    /** active/exam/create/ */
    public Observable<HttpActive.RetCreateExam> createExam(long time, int coin) {
        HttpActive.ReqCreateExam.Builder request = HttpActive.ReqCreateExam.newBuilder();
        request.setTime(time);
        // time and coin go out unchanged.
        request.setCoin(coin);
        return call(getService().createExam(wrap(request.build())), HttpActive.RetCreateExam.parser());
    }

    /** active/online/rank/ */
    public Observable<HttpActive.RetGetOnLineRank> getOnLineRank(long activeId, int type, int giftId) {
        HttpActive.ReqGetOnLineRank.Builder request = HttpActive.ReqGetOnLineRank.newBuilder();
        request.setActiveId(activeId);
        request.setType(type);
        // giftId is sent with the activity id and type.
        request.setGiftId(giftId);
        return call(getService().getOnLineRank(wrap(request.build())), HttpActive.RetGetOnLineRank.parser());
    }

    /** active/online/gifts/ */
    public Observable<HttpActive.RetGetOnLineGifts> getOnLineGifts(long epId, int offset, int count) {
        HttpActive.ReqGetOnLineGifts.Builder request = HttpActive.ReqGetOnLineGifts.newBuilder();
        request.setEpId(epId);
        request.setOffset(offset);
        // offset and count page through the gifts of epId.
        request.setCount(count);
        return call(getService().getOnLineGifts(wrap(request.build())), HttpActive.RetGetOnLineGifts.parser());
    }
}
