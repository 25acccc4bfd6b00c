package com.quadania.bigbang.app.hey.api;

import b.ad;

import com.quadania.bigbang.app.hey.proto.HttpBase.ReqBase;
import com.quadania.bigbang.app.hey.proto.HttpBase.RetBase;

import e.a.f_2;
import e.a.n;
import e.a.s;
import e.a.u;
import e.a.v;

/**
 * Each endpoint path is relative and ends with a slash, and every body-carrying call sends a
 * ReqBase and reads back a RetBase. Keep that trailing slash when adding paths, because the server
 * routes may depend on the exact string. Some paths are declared twice with different return
 * wrappers, so callers can pick the wrapper style they need.
 */
public interface HeyService {

    @n(a = "user/search/heyid/")
    f.a_2<RetBase> searchByHeyId(@e.a.a_2 ReqBase request);

    @n(a = "system/curver/")
    f.a_2<RetBase> getCurrentVersion(@e.a.a_2 ReqBase request);

    /**
     * This declaration and getCurrentVersion hit different paths ("curver" and "remotever") and
     * use different return wrappers, so they are not interchangeable.
     */
    @n(a = "system/remotever/")
    e.c_2<RetBase> getRemoteVersion(@e.a.a_2 ReqBase request);

    @n(a = "system/giftpackagestring/")
    e.c_2<RetBase> getGiftPackageString(@e.a.a_2 ReqBase request);

    @n(a = "gift/usergifttotal/")
    f.a_2<RetBase> getUserGiftTotal(@e.a.a_2 ReqBase request);

    @n(a = "gift/usergiftbill/")
    f.a_2<RetBase> getUserGiftBill(@e.a.a_2 ReqBase request);

    @n(a = "room/adminlist/")
    f.a_2<RetBase> getRoomAdminList(@e.a.a_2 ReqBase request);

    @n(a = "user/geticopluslist/")
    f.a_2<RetBase> getIcoPlusList(@e.a.a_2 ReqBase request);

    @n(a = "music/lib/list/")
    e.c_2<RetBase> getMusicLibList(@e.a.a_2 ReqBase request);

    @n(a = "music/hot/list/")
    f.a_2<RetBase> getHotMusicList(@e.a.a_2 ReqBase request);

    @n(a = "music/search/")
    f.a_2<RetBase> searchMusic(@e.a.a_2 ReqBase request);

    @n(a = "music/lib/operate/")
    e.c_2<RetBase> operateMusicLib(@e.a.a_2 ReqBase request);

    @n(a = "music/download/")
    e.c_2<RetBase> downloadMusic(@e.a.a_2 ReqBase request);

    @n(a = "user/likeu/")
    f.a_2<RetBase> likeUser(@e.a.a_2 ReqBase request);

    @n(a = "user/likemelist/")
    f.a_2<RetBase> getLikeMeList(@e.a.a_2 ReqBase request);

    @n(a = "user/gettalkcfg/")
    f.a_2<RetBase> getTalkConfig(@e.a.a_2 ReqBase request);

    @n(a = "user/settalkcfg/")
    f.a_2<RetBase> setTalkConfig(@e.a.a_2 ReqBase request);

    @n(a = "user/getblacklist/")
    f.a_2<RetBase> getBlackList(@e.a.a_2 ReqBase request);

    @n(a = "user/getuserheylevel/")
    f.a_2<RetBase> getUserHeyLevel(@e.a.a_2 ReqBase request);

    @n(a = "gift/user/send/")
    f.a_2<RetBase> sendGiftToUser(@e.a.a_2 ReqBase request);

    @n(a = "room/search/")
    e.c_2<RetBase> searchRoom(@e.a.a_2 ReqBase request);

    @n(a = "user/search/query/")
    e.c_2<RetBase> queryUsers(@e.a.a_2 ReqBase request);

    @n(a = "pay/getorder/")
    f.a_2<RetBase> getPayOrder(@e.a.a_2 ReqBase request);

    @n(a = "pay/getpayresult/")
    f.a_2<RetBase> getPayResult(@e.a.a_2 ReqBase request);

    @n(a = "pay/goodslist/new/")
    f.a_2<RetBase> getGoodsListNew(@e.a.a_2 ReqBase request);

    @n(a = "user/searchattentions/")
    e.c_2<RetBase> searchAttentions(@e.a.a_2 ReqBase request);

    @n(a = "user/edit/")
    e.c_2<RetBase> editUser(@e.a.a_2 ReqBase request);

    /**
     * There is no fixed path here, so the full target comes from the url argument. The caller must
     * pass a complete address, and the same ReqBase body rules still apply.
     */
    @n
    e.c_2<RetBase> postToUrl(@v String url, @e.a.a_2 ReqBase request);

    /**
     * The response is the raw body type ad rather than RetBase. Callers therefore parse the
     * payload themselves, and the nickname is sent under the key "nickname".
     */
    @f_2
    e.c_2<ad> updateNickname(@v String url, @s(a = "nickname") String nickname);

    /**
     * The url, token, openid and lang are all supplied by the caller. The raw ad body is returned
     * unparsed, so the caller handles the reply format.
     */
    @f_2
    e.c_2<ad> fetchWechatUserInfo(@v String url, @s(a = "access_token") String token, @s(a = "openid") String openId, @s(a = "lang") String lang);

    /**
     * The four values go out under the keys "appid", "secret", "grant_type" and "code". The raw
     * body comes back, and the caller extracts the token from it.
     */
    @f_2
    e.c_2<ad> fetchWechatToken(@v String url, @s(a = "appid") String appId, @s(a = "secret") String secret, @s(a = "grant_type") String grantType, @s(a = "code") String code);

    /**
     * This takes only a caller-supplied address, and the extra u marker distinguishes it from
     * fetchRawUrlCall, which has the same path source. Keep the two separate if either annotation
     * set changes.
     */
    @f_2
    @u
    f.a_2<ad> fetchRawUrl(@v String url);

    @n(a = "system/applog/")
    e.c_2<RetBase> uploadAppLog(@e.a.a_2 ReqBase request);

    @n(a = "user/ranklist/")
    f.a_2<RetBase> getRankList(@e.a.a_2 ReqBase request);

    @n(a = "room/getchannellist/")
    f.a_2<RetBase> getChannelList(@e.a.a_2 ReqBase request);

    @n(a = "room/getchannel/")
    f.a_2<RetBase> getChannel(@e.a.a_2 ReqBase request);

    @n(a = "room/getbglist/")
    f.a_2<RetBase> getBackgroundList(@e.a.a_2 ReqBase request);

    @n(a = "room/getbg/")
    f.a_2<RetBase> getBackground(@e.a.a_2 ReqBase request);

    /**
     * The number 19 is part of the literal path, not a parameter. A different list needs its own
     * declaration.
     */
    @n(a = "room/list/19/")
    f.a_2<RetBase> getRoomList19(@e.a.a_2 ReqBase request);

    @n(a = "room/chan/room/")
    f.a_2<RetBase> getChannelRoom(@e.a.a_2 ReqBase request);

    @n(a = "room/chan/random/")
    f.a_2<RetBase> getChannelRandomRoom(@e.a.a_2 ReqBase request);

    @n(a = "login/third/fetch/")
    f.a_2<RetBase> fetchThirdLogin(@e.a.a_2 ReqBase request);

    @n(a = "login/third/bind/")
    f.a_2<RetBase> bindThirdAccount(@e.a.a_2 ReqBase request);

    @n(a = "login/third/unbind/")
    f.a_2<RetBase> unbindThirdAccount(@e.a.a_2 ReqBase request);

    @n(a = "user/getblackcoin/")
    f.a_2<RetBase> getBlackCoin(@e.a.a_2 ReqBase request);

    @n(a = "user/withdrawlist/")
    f.a_2<RetBase> getWithdrawList(@e.a.a_2 ReqBase request);

    @n(a = "pay/convertgoodslist/")
    f.a_2<RetBase> getConvertGoodsList(@e.a.a_2 ReqBase request);

    @n(a = "pay/convert/")
    f.a_2<RetBase> convertGoods(@e.a.a_2 ReqBase request);

    @n(a = "user/checkverifycode/")
    f.a_2<RetBase> checkVerifyCode(@e.a.a_2 ReqBase request);

    @n(a = "user/setusercard/")
    f.a_2<RetBase> setUserCard(@e.a.a_2 ReqBase request);

    @n(a = "user/getbankinfo/")
    f.a_2<RetBase> getBankInfo(@e.a.a_2 ReqBase request);

    @n(a = "user/setuserbank/")
    f.a_2<RetBase> setUserBank(@e.a.a_2 ReqBase request);

    @n(a = "user/withdraw/")
    f.a_2<RetBase> withdraw(@e.a.a_2 ReqBase request);

    @n(a = "game/fetch/")
    f.a_2<RetBase> fetchGame(@e.a.a_2 ReqBase request);

    @n(a = "game/set/kill/")
    f.a_2<RetBase> setGameKill(@e.a.a_2 ReqBase request);

    @n(a = "game/set/kings/")
    f.a_2<RetBase> setGameKings(@e.a.a_2 ReqBase request);

    @n(a = "game/kings/chose/")
    f.a_2<RetBase> choseKings(@e.a.a_2 ReqBase request);

    /**
     * "filte" is the spelling in the server path. Correcting it would change the URL that is
     * requested.
     */
    @n(a = "game/filte/bob/")
    f.a_2<RetBase> filterBob(@e.a.a_2 ReqBase request);

    @n(a = "user/searchfans/")
    e.c_2<RetBase> searchFans(@e.a.a_2 ReqBase request);

    @n(a = "user/getlevellist/")
    f.a_2<RetBase> getLevelList(@e.a.a_2 ReqBase request);

    @n(a = "login/prelogin/")
    f.a_2<RetBase> preLogin(@e.a.a_2 ReqBase request);

    @n(a = "login/check/")
    f.a_2<RetBase> checkLogin(@e.a.a_2 ReqBase request);

    @n(a = "login/third/bindcheck/")
    f.a_2<RetBase> checkThirdBind(@e.a.a_2 ReqBase request);

    @n(a = "login/verify/")
    f.a_2<RetBase> verifyLogin(@e.a.a_2 ReqBase request);

    @n(a = "login/regist/")
    f.a_2<RetBase> registerAccount(@e.a.a_2 ReqBase request);

    /**
     * This shares its path with fetchLoginInfoRx and differs only in the return wrapper. Change
     * both together if the path moves.
     */
    @n(a = "login/fetch/logininfo/")
    e.c_2<RetBase> fetchLoginInfo(@e.a.a_2 ReqBase request);

    @n(a = "login/fetch/logininfo/")
    f.a_2<RetBase> fetchLoginInfoRx(@e.a.a_2 ReqBase request);

    /**
     * This uses the same "user/list/" path as listUsers and differs only in the return wrapper.
     */
    @n(a = "user/list/")
    e.c_2<RetBase> listUsersRx(@e.a.a_2 ReqBase request);

    @n(a = "login/third/login/")
    f.a_2<RetBase> thirdPartyLogin(@e.a.a_2 ReqBase request);

    @n(a = "user/getuserinfobyphone/")
    f.a_2<RetBase> getUserInfoByPhone(@e.a.a_2 ReqBase request);

    /**
     * "sercet" is the literal server path spelling and must stay as written.
     */
    @n(a = "system/sercet/")
    e.c_2<RetBase> getSecret(@e.a.a_2 ReqBase request);

    @n(a = "login/setpwd/")
    f.a_2<RetBase> setPassword(@e.a.a_2 ReqBase request);

    @n(a = "login/chgpwd/")
    f.a_2<RetBase> changePassword(@e.a.a_2 ReqBase request);

    @n(a = "login/exchange/phone/")
    f.a_2<RetBase> exchangePhone(@e.a.a_2 ReqBase request);

    @n(a = "login/exchange/verify/")
    f.a_2<RetBase> exchangeVerify(@e.a.a_2 ReqBase request);

    @n(a = "gift/getgifts/")
    f.a_2<RetBase> getGifts(@e.a.a_2 ReqBase request);

    @n(a = "user/qiuqiu/attentions/")
    f.a_2<RetBase> getQiuqiuAttentions(@e.a.a_2 ReqBase request);

    @n(a = "user/qiuqiu/fans/")
    f.a_2<RetBase> getQiuqiuFans(@e.a.a_2 ReqBase request);

    @n(a = "user/qiuqiu/card/")
    f.a_2<RetBase> getQiuqiuCard(@e.a.a_2 ReqBase request);

    @n(a = "qiuqiu/team/invitelist/")
    f.a_2<RetBase> getTeamInviteList(@e.a.a_2 ReqBase request);

    @n(a = "user/qiuqiu/logintype/")
    f.a_2<RetBase> getQiuqiuLoginType(@e.a.a_2 ReqBase request);

    @n(a = "user/hey/qiuqiu/attention/")
    f.a_2<RetBase> addQiuqiuAttention(@e.a.a_2 ReqBase request);

    @n(a = "user/getuseractivelevel/")
    f.a_2<RetBase> getUserActiveLevel(@e.a.a_2 ReqBase request);

    @n(a = "user/qiuqiu/userinfo/")
    f.a_2<RetBase> getQiuqiuUserInfo(@e.a.a_2 ReqBase request);

    /**
     * This is a raw-body fetch like fetchRawUrl, but without the u marker and with the other
     * return wrapper.
     */
    @f_2
    e.c_2<ad> fetchRawUrlCall(@v String url);

    /**
     * Like postToUrl, this sends to a caller-supplied full address. The two differ only by method
     * name, so either can be removed only after checking its callers.
     */
    @n
    e.c_2<RetBase> postToUrlCall(@v String url, @e.a.a_2 ReqBase request);

    @n(a = "user/list/")
    f.a_2<RetBase> listUsers(@e.a.a_2 ReqBase request);

    @n(a = "game/filte/king/")
    f.a_2<RetBase> filterKing(@e.a.a_2 ReqBase request);

    @n(a = "game/filte/kill/")
    f.a_2<RetBase> filterKill(@e.a.a_2 ReqBase request);

    @n(a = "game/filte/other/")
    f.a_2<RetBase> filterOther(@e.a.a_2 ReqBase request);

    @n(a = "comment/like/")
    f.a_2<RetBase> likeComment(@e.a.a_2 ReqBase request);

    @n(a = "comment/del/like/")
    f.a_2<RetBase> deleteCommentLike(@e.a.a_2 ReqBase request);

    @n(a = "comment/dolist/write/")
    f.a_2<RetBase> getCommentWriteList(@e.a.a_2 ReqBase request);

    @n(a = "comment/write/")
    f.a_2<RetBase> writeComment(@e.a.a_2 ReqBase request);

    @n(a = "comment/del/write/")
    f.a_2<RetBase> deleteCommentWrite(@e.a.a_2 ReqBase request);

    @n(a = "hudong/comment/like/")
    f.a_2<RetBase> likeHudongComment(@e.a.a_2 ReqBase request);

    @n(a = "hudong/comment/write/")
    f.a_2<RetBase> writeHudongComment(@e.a.a_2 ReqBase request);

    @n(a = "hudong/del/like/")
    f.a_2<RetBase> deleteHudongLike(@e.a.a_2 ReqBase request);

    @n(a = "hudong/del/write/")
    f.a_2<RetBase> deleteHudongWrite(@e.a.a_2 ReqBase request);

    @n(a = "hudong/clean/")
    f.a_2<RetBase> cleanHudong(@e.a.a_2 ReqBase request);

    @n(a = "comment/add/")
    e.c_2<RetBase> addComment(@e.a.a_2 ReqBase request);

    /**
     * This carries the same annotations as fetchRawUrl but returns the other wrapper type.
     */
    @f_2
    @u
    e.c_2<ad> fetchRawUrlResponse(@v String url);

    @n
    e.c_2<RetBase> postToUrlAlt(@v String url, @e.a.a_2 ReqBase request);

    @n(a = "comment/list/")
    f.a_2<RetBase> listComments(@e.a.a_2 ReqBase request);

    @n(a = "comment/one/")
    f.a_2<RetBase> getComment(@e.a.a_2 ReqBase request);

    @n(a = "user/relation/")
    f.a_2<RetBase> getRelation(@e.a.a_2 ReqBase request);

    /**
     * This uses the same "user/relation/" path as getRelation with the alternate return wrapper.
     */
    @n(a = "user/relation/")
    e.c_2<RetBase> getRelationCall(@e.a.a_2 ReqBase request);

    @n(a = "user/fetchattentions/")
    e.c_2<RetBase> fetchAttentions(@e.a.a_2 ReqBase request);

    @n(a = "user/fetchfans/")
    f.a_2<RetBase> fetchFans(@e.a.a_2 ReqBase request);

    @n(a = "user/fetchaddfriendlist/")
    f.a_2<RetBase> fetchAddFriendList(@e.a.a_2 ReqBase request);

    @n(a = "user/acceptfriend/")
    f.a_2<RetBase> acceptFriend(@e.a.a_2 ReqBase request);

    @n(a = "user/userrelationlist/")
    e.c_2<RetBase> getUserRelationList(@e.a.a_2 ReqBase request);

    @n(a = "user/qiuqiu/invite/")
    f.a_2<RetBase> inviteQiuqiu(@e.a.a_2 ReqBase request);

    @n(a = "user/doattention/")
    f.a_2<RetBase> doAttention(@e.a.a_2 ReqBase request);

    @n(a = "comment/del/")
    f.a_2<RetBase> deleteComment(@e.a.a_2 ReqBase request);

    @n(a = "comment/read/")
    f.a_2<RetBase> markCommentRead(@e.a.a_2 ReqBase request);

    @n(a = "comment/dolist/page/")
    f.a_2<RetBase> getCommentPageList(@e.a.a_2 ReqBase request);

    @n(a = "room/recommend/")
    f.a_2<RetBase> getRecommendRooms(@e.a.a_2 ReqBase request);

    @n(a = "room/member/page/")
    f.a_2<RetBase> getRoomMemberPage(@e.a.a_2 ReqBase request);

    @n(a = "gift/getbill/")
    f.a_2<RetBase> getGiftBill(@e.a.a_2 ReqBase request);

    @n(a = "system/time/")
    f.a_2<RetBase> getServerTime(@e.a.a_2 ReqBase request);

    @n(a = "system/suggest/")
    f.a_2<RetBase> submitSuggestion(@e.a.a_2 ReqBase request);

    @n(a = "user/getroom/")
    f.a_2<RetBase> getUserRoom(@e.a.a_2 ReqBase request);

    @n(a = "room/roominfo/")
    f.a_2<RetBase> getRoomInfo(@e.a.a_2 ReqBase request);

    @n(a = "system/report/")
    f.a_2<RetBase> submitReport(@e.a.a_2 ReqBase request);

    @n(a = "user/getusersysstatus/")
    f.a_2<RetBase> getUserSysStatus(@e.a.a_2 ReqBase request);
}
