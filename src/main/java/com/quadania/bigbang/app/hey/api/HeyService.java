/*
 * Declares the backend endpoints for Retrofit, which turns each method into an HTTP request.
 * Almost every method POSTs one ReqBase body to a relative path and expects a RetBase reply.
 * Because of that shared envelope, the only things that tell two operations apart are which method
 * a caller picks and what it puts in the request. Methods returning Observable run when
 * subscribed, through RxJava. Methods returning Call are run by the caller with execute or
 * enqueue. A few methods take the whole URL as a parameter, for downloads and for requests outside
 * the base address.
 */
package com.quadania.bigbang.app.hey.api;

import okhttp3.ResponseBody;

import com.quadania.bigbang.app.hey.proto.HttpBase.ReqBase;
import com.quadania.bigbang.app.hey.proto.HttpBase.RetBase;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface HeyService {

    /**
     * Relative paths with no leading slash are resolved against the base URL and keep its path.
     * The base URL must therefore end in a slash for these segments to be appended rather than
     * replace its last segment.
     */
    @POST("user/search/heyid/")
    Observable<RetBase> searchByHeyId(@Body ReqBase request);

    /**
     * Observable endpoints are cold. Each subscribe sends a fresh request, so subscribing twice to
     * one returned Observable posts the same body twice.
     */
    @POST("system/curver/")
    Observable<RetBase> getCurrentVersion(@Body ReqBase request);

    /**
     * A Call can be executed only once. Use clone to send the same request again, for example when
     * retrying after a failure.
     */
    @POST("system/remotever/")
    Call<RetBase> getRemoteVersion(@Body ReqBase request);

    @POST("system/giftpackagestring/")
    Call<RetBase> getGiftPackageString(@Body ReqBase request);

    /**
     * With the RxJava adapter, a non-2xx status reaches onError as an HttpException instead of
     * emitting a RetBase. Subscribers must therefore handle server errors in their error path.
     */
    @POST("gift/usergifttotal/")
    Observable<RetBase> getUserGiftTotal(@Body ReqBase request);

    @POST("gift/usergiftbill/")
    Observable<RetBase> getUserGiftBill(@Body ReqBase request);

    @POST("room/adminlist/")
    Observable<RetBase> getRoomAdminList(@Body ReqBase request);

    @POST("user/geticopluslist/")
    Observable<RetBase> getIcoPlusList(@Body ReqBase request);

    /**
     * For a Call, a non-2xx status still completes with a Response. Its body() is then null and
     * the error content sits in errorBody(), so check isSuccessful before reading the RetBase.
     */
    @POST("music/lib/list/")
    Call<RetBase> getMusicLibList(@Body ReqBase request);

    @POST("music/hot/list/")
    Observable<RetBase> getHotMusicList(@Body ReqBase request);

    @POST("music/search/")
    Observable<RetBase> searchMusic(@Body ReqBase request);

    @POST("music/lib/operate/")
    Call<RetBase> operateMusicLib(@Body ReqBase request);

    @POST("music/download/")
    Call<RetBase> downloadMusic(@Body ReqBase request);

    @POST("user/likeu/")
    Observable<RetBase> likeUser(@Body ReqBase request);

    @POST("user/likemelist/")
    Observable<RetBase> getLikeMeList(@Body ReqBase request);

    @POST("user/gettalkcfg/")
    Observable<RetBase> getTalkConfig(@Body ReqBase request);

    @POST("user/settalkcfg/")
    Observable<RetBase> setTalkConfig(@Body ReqBase request);

    @POST("user/getblacklist/")
    Observable<RetBase> getBlackList(@Body ReqBase request);

    @POST("user/getuserheylevel/")
    Observable<RetBase> getUserHeyLevel(@Body ReqBase request);

    /**
     * The request body is serialized by the converter registered on the Retrofit instance. ReqBase
     * must be a type that converter accepts, or the call fails before anything is sent.
     */
    @POST("gift/user/send/")
    Observable<RetBase> sendGiftToUser(@Body ReqBase request);

    /**
     * searchRoom and queryUsers return Call, unlike searchByHeyId. Their results arrive through a
     * Response or a Callback, not an Observable stream.
     */
    @POST("room/search/")
    Call<RetBase> searchRoom(@Body ReqBase request);

    @POST("user/search/query/")
    Call<RetBase> queryUsers(@Body ReqBase request);

    @POST("pay/getorder/")
    Observable<RetBase> getPayOrder(@Body ReqBase request);

    @POST("pay/getpayresult/")
    Observable<RetBase> getPayResult(@Body ReqBase request);

    @POST("pay/goodslist/new/")
    Observable<RetBase> getGoodsListNew(@Body ReqBase request);

    @POST("user/searchattentions/")
    Call<RetBase> searchAttentions(@Body ReqBase request);

    @POST("user/edit/")
    Call<RetBase> editUser(@Body ReqBase request);

    @POST
    Call<RetBase> postToUrl(@Url String url, @Body ReqBase request);

    /**
     * The nickname is URL-encoded and appended as a nickname query pair, and a null nickname
     * leaves the pair out. The reply comes back as a raw ResponseBody that the caller must read
     * and close.
     */
    @GET
    Call<ResponseBody> updateNickname(@Url String url, @Query("nickname") String nickname);

    /**
     * Parameters become query pairs in declared order, as in url?access_token=A&openid=B&lang=C. A
     * null argument drops only its own pair.
     */
    @GET
    Call<ResponseBody> fetchWechatUserInfo(@Url String url, @Query("access_token") String token, @Query("openid") String openId, @Query("lang") String lang);

    /**
     * Four query pairs follow the given URL in declared order, appid first and code last, and each
     * value is URL-encoded.
     */
    @GET
    Call<ResponseBody> fetchWechatToken(@Url String url, @Query("appid") String appId, @Query("secret") String secret, @Query("grant_type") String grantType, @Query("code") String code);

    @GET
    @Streaming
    Observable<ResponseBody> fetchRawUrl(@Url String url);

    /**
     * uploadAppLog returns a Call. The caller decides whether it blocks the current thread with
     * execute or runs in the background with enqueue.
     */
    @POST("system/applog/")
    Call<RetBase> uploadAppLog(@Body ReqBase request);

    @POST("user/ranklist/")
    Observable<RetBase> getRankList(@Body ReqBase request);

    @POST("room/getchannellist/")
    Observable<RetBase> getChannelList(@Body ReqBase request);

    @POST("room/getchannel/")
    Observable<RetBase> getChannel(@Body ReqBase request);

    @POST("room/getbglist/")
    Observable<RetBase> getBackgroundList(@Body ReqBase request);

    @POST("room/getbg/")
    Observable<RetBase> getBackground(@Body ReqBase request);

    /**
     * The 19 is a fixed part of the route string; nothing in this interface substitutes a value
     * into it.
     */
    @POST("room/list/19/")
    Observable<RetBase> getRoomList19(@Body ReqBase request);

    @POST("room/chan/room/")
    Observable<RetBase> getChannelRoom(@Body ReqBase request);

    @POST("room/chan/random/")
    Observable<RetBase> getChannelRandomRoom(@Body ReqBase request);

    @POST("login/third/fetch/")
    Observable<RetBase> fetchThirdLogin(@Body ReqBase request);

    @POST("login/third/bind/")
    Observable<RetBase> bindThirdAccount(@Body ReqBase request);

    @POST("login/third/unbind/")
    Observable<RetBase> unbindThirdAccount(@Body ReqBase request);

    @POST("user/getblackcoin/")
    Observable<RetBase> getBlackCoin(@Body ReqBase request);

    @POST("user/withdrawlist/")
    Observable<RetBase> getWithdrawList(@Body ReqBase request);

    @POST("pay/convertgoodslist/")
    Observable<RetBase> getConvertGoodsList(@Body ReqBase request);

    @POST("pay/convert/")
    Observable<RetBase> convertGoods(@Body ReqBase request);

    @POST("user/checkverifycode/")
    Observable<RetBase> checkVerifyCode(@Body ReqBase request);

    @POST("user/setusercard/")
    Observable<RetBase> setUserCard(@Body ReqBase request);

    @POST("user/getbankinfo/")
    Observable<RetBase> getBankInfo(@Body ReqBase request);

    @POST("user/setuserbank/")
    Observable<RetBase> setUserBank(@Body ReqBase request);

    @POST("user/withdraw/")
    Observable<RetBase> withdraw(@Body ReqBase request);

    @POST("game/fetch/")
    Observable<RetBase> fetchGame(@Body ReqBase request);

    @POST("game/set/kill/")
    Observable<RetBase> setGameKill(@Body ReqBase request);

    @POST("game/set/kings/")
    Observable<RetBase> setGameKings(@Body ReqBase request);

    @POST("game/kings/chose/")
    Observable<RetBase> choseKings(@Body ReqBase request);

    /**
     * Route strings must match the server character for character, so these game paths stay
     * exactly as written.
     */
    @POST("game/filte/bob/")
    Observable<RetBase> filterBob(@Body ReqBase request);

    @POST("user/searchfans/")
    Call<RetBase> searchFans(@Body ReqBase request);

    @POST("user/getlevellist/")
    Observable<RetBase> getLevelList(@Body ReqBase request);

    @POST("login/prelogin/")
    Observable<RetBase> preLogin(@Body ReqBase request);

    @POST("login/check/")
    Observable<RetBase> checkLogin(@Body ReqBase request);

    @POST("login/third/bindcheck/")
    Observable<RetBase> checkThirdBind(@Body ReqBase request);

    @POST("login/verify/")
    Observable<RetBase> verifyLogin(@Body ReqBase request);

    @POST("login/regist/")
    Observable<RetBase> registerAccount(@Body ReqBase request);

    /**
     * Uses the same route as fetchLoginInfoRx below. The two differ only in return type, so
     * blocking callers and reactive callers reach the same endpoint.
     */
    @POST("login/fetch/logininfo/")
    Call<RetBase> fetchLoginInfo(@Body ReqBase request);

    @POST("login/fetch/logininfo/")
    Observable<RetBase> fetchLoginInfoRx(@Body ReqBase request);

    /**
     * Shares its route with listUsers further down; this one returns a Call and listUsers returns
     * an Observable.
     */
    @POST("user/list/")
    Call<RetBase> listUsersRx(@Body ReqBase request);

    @POST("login/third/login/")
    Observable<RetBase> thirdPartyLogin(@Body ReqBase request);

    @POST("user/getuserinfobyphone/")
    Observable<RetBase> getUserInfoByPhone(@Body ReqBase request);

    @POST("system/sercet/")
    Call<RetBase> getSecret(@Body ReqBase request);

    @POST("login/setpwd/")
    Observable<RetBase> setPassword(@Body ReqBase request);

    @POST("login/chgpwd/")
    Observable<RetBase> changePassword(@Body ReqBase request);

    @POST("login/exchange/phone/")
    Observable<RetBase> exchangePhone(@Body ReqBase request);

    @POST("login/exchange/verify/")
    Observable<RetBase> exchangeVerify(@Body ReqBase request);

    @POST("gift/getgifts/")
    Observable<RetBase> getGifts(@Body ReqBase request);

    @POST("user/qiuqiu/attentions/")
    Observable<RetBase> getQiuqiuAttentions(@Body ReqBase request);

    @POST("user/qiuqiu/fans/")
    Observable<RetBase> getQiuqiuFans(@Body ReqBase request);

    @POST("user/qiuqiu/card/")
    Observable<RetBase> getQiuqiuCard(@Body ReqBase request);

    @POST("qiuqiu/team/invitelist/")
    Observable<RetBase> getTeamInviteList(@Body ReqBase request);

    @POST("user/qiuqiu/logintype/")
    Observable<RetBase> getQiuqiuLoginType(@Body ReqBase request);

    @POST("user/hey/qiuqiu/attention/")
    Observable<RetBase> addQiuqiuAttention(@Body ReqBase request);

    @POST("user/getuseractivelevel/")
    Observable<RetBase> getUserActiveLevel(@Body ReqBase request);

    @POST("user/qiuqiu/userinfo/")
    Observable<RetBase> getQiuqiuUserInfo(@Body ReqBase request);

    @GET
    Call<ResponseBody> fetchRawUrlCall(@Url String url);

    /**
     * postToUrl, postToUrlCall and postToUrlAlt have identical signatures and build identical
     * requests, so any of them serves the same purpose.
     */
    @POST
    Call<RetBase> postToUrlCall(@Url String url, @Body ReqBase request);

    @POST("user/list/")
    Observable<RetBase> listUsers(@Body ReqBase request);

    @POST("game/filte/king/")
    Observable<RetBase> filterKing(@Body ReqBase request);

    @POST("game/filte/kill/")
    Observable<RetBase> filterKill(@Body ReqBase request);

    @POST("game/filte/other/")
    Observable<RetBase> filterOther(@Body ReqBase request);

    @POST("comment/like/")
    Observable<RetBase> likeComment(@Body ReqBase request);

    @POST("comment/del/like/")
    Observable<RetBase> deleteCommentLike(@Body ReqBase request);

    @POST("comment/dolist/write/")
    Observable<RetBase> getCommentWriteList(@Body ReqBase request);

    @POST("comment/write/")
    Observable<RetBase> writeComment(@Body ReqBase request);

    @POST("comment/del/write/")
    Observable<RetBase> deleteCommentWrite(@Body ReqBase request);

    @POST("hudong/comment/like/")
    Observable<RetBase> likeHudongComment(@Body ReqBase request);

    @POST("hudong/comment/write/")
    Observable<RetBase> writeHudongComment(@Body ReqBase request);

    @POST("hudong/del/like/")
    Observable<RetBase> deleteHudongLike(@Body ReqBase request);

    @POST("hudong/del/write/")
    Observable<RetBase> deleteHudongWrite(@Body ReqBase request);

    @POST("hudong/clean/")
    Observable<RetBase> cleanHudong(@Body ReqBase request);

    @POST("comment/add/")
    Call<RetBase> addComment(@Body ReqBase request);

    /**
     * A streaming Call counterpart of fetchRawUrl. The Response body is read straight from the
     * open connection and must be closed after use.
     */
    @GET
    @Streaming
    Call<ResponseBody> fetchRawUrlResponse(@Url String url);

    @POST
    Call<RetBase> postToUrlAlt(@Url String url, @Body ReqBase request);

    @POST("comment/list/")
    Observable<RetBase> listComments(@Body ReqBase request);

    @POST("comment/one/")
    Observable<RetBase> getComment(@Body ReqBase request);

    /**
     * getRelation and getRelationCall post to the same route; choose by whether the caller wants a
     * stream or a Call.
     */
    @POST("user/relation/")
    Observable<RetBase> getRelation(@Body ReqBase request);

    @POST("user/relation/")
    Call<RetBase> getRelationCall(@Body ReqBase request);

    @POST("user/fetchattentions/")
    Call<RetBase> fetchAttentions(@Body ReqBase request);

    @POST("user/fetchfans/")
    Observable<RetBase> fetchFans(@Body ReqBase request);

    @POST("user/fetchaddfriendlist/")
    Observable<RetBase> fetchAddFriendList(@Body ReqBase request);

    @POST("user/acceptfriend/")
    Observable<RetBase> acceptFriend(@Body ReqBase request);

    @POST("user/userrelationlist/")
    Call<RetBase> getUserRelationList(@Body ReqBase request);

    @POST("user/qiuqiu/invite/")
    Observable<RetBase> inviteQiuqiu(@Body ReqBase request);

    @POST("user/doattention/")
    Observable<RetBase> doAttention(@Body ReqBase request);

    @POST("comment/del/")
    Observable<RetBase> deleteComment(@Body ReqBase request);

    @POST("comment/read/")
    Observable<RetBase> markCommentRead(@Body ReqBase request);

    @POST("comment/dolist/page/")
    Observable<RetBase> getCommentPageList(@Body ReqBase request);

    @POST("room/recommend/")
    Observable<RetBase> getRecommendRooms(@Body ReqBase request);

    @POST("room/member/page/")
    Observable<RetBase> getRoomMemberPage(@Body ReqBase request);

    @POST("gift/getbill/")
    Observable<RetBase> getGiftBill(@Body ReqBase request);

    /**
     * Like every POST here, the reply is a RetBase envelope; any time value must be read out of it
     * by the caller.
     */
    @POST("system/time/")
    Observable<RetBase> getServerTime(@Body ReqBase request);

    @POST("system/suggest/")
    Observable<RetBase> submitSuggestion(@Body ReqBase request);

    @POST("user/getroom/")
    Observable<RetBase> getUserRoom(@Body ReqBase request);

    @POST("room/roominfo/")
    Observable<RetBase> getRoomInfo(@Body ReqBase request);

    @POST("system/report/")
    Observable<RetBase> submitReport(@Body ReqBase request);

    @POST("user/getusersysstatus/")
    Observable<RetBase> getUserSysStatus(@Body ReqBase request);

    @POST("game/setting/get/")
    Observable<RetBase> getGameSetting(@Body ReqBase request);

    @POST("game/filte/data/")
    Observable<RetBase> filterGameData(@Body ReqBase request);

    @POST("game/set/data/")
    Observable<RetBase> setGameData(@Body ReqBase request);

    @POST("game/data/")
    Observable<RetBase> getGameData(@Body ReqBase request);

    @POST("room/visitor/list/")
    Observable<RetBase> getRoomVisitors(@Body ReqBase request);

    /**
     * The active endpoints still use the shared ReqBase and RetBase envelope, so only the path
     * selects the operation.
     */
    @POST("active/getaword/")
    Observable<RetBase> getAword(@Body ReqBase request);

    @POST("active/setawordname/")
    Observable<RetBase> setAwordName(@Body ReqBase request);

    @POST("active/number/list/")
    Observable<RetBase> getNumberList(@Body ReqBase request);

    @POST("active/number/select/")
    Observable<RetBase> selectNumber(@Body ReqBase request);

    @POST("active/answer/list/")
    Observable<RetBase> getAnswerList(@Body ReqBase request);

    @POST("active/answer/invite/")
    Observable<RetBase> answerInvite(@Body ReqBase request);

    @POST("active/answer/start/")
    Observable<RetBase> answerStart(@Body ReqBase request);

    @POST("active/answer/join/")
    Observable<RetBase> answerJoin(@Body ReqBase request);

    @POST("active/answer/order/")
    Observable<RetBase> getAnswerOrder(@Body ReqBase request);

    @POST("active/exam/info/")
    Observable<RetBase> getExamInfo(@Body ReqBase request);

    @POST("active/exam/create/")
    Observable<RetBase> createExam(@Body ReqBase request);

    /**
     * New endpoints follow the same pattern: a relative path with a trailing slash, plus a ReqBase
     * body.
     */
    @POST("active/online/rank/")
    Observable<RetBase> getOnLineRank(@Body ReqBase request);

    @POST("active/online/gifts/")
    Observable<RetBase> getOnLineGifts(@Body ReqBase request);
}
