package com.quadania.bigbang.standin;

import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The settings area: a new password in place of the old one, a new phone number confirmed by the
 * code sent to it, the account's third-party users (kept by Logins) and the way QiuQiu signs in
 * for it, feedback and the stranger talk switch.
 */
public class Settings {

    /** Feedback a user sent. */
    public static class Suggestion {
        public final long uid;
        public final String content;

        Suggestion(long uid, String content) {
            this.uid = uid;
            this.content = content;
        }
    }

    private final List<Suggestion> suggestions = new ArrayList<>();
    /** The users that took strangers' talk off. */
    private final Set<Long> talkOff = new HashSet<>();

    Settings(StandInServer server) {
        HttpApi api = server.getApi();
        State state = server.getState();
        api.on("login/chgpwd/", req -> {
            State.Account account = api.caller(req);
            HttpLogin.ReqChangePassword r = HttpLogin.ReqChangePassword.parseFrom(req.getData());
            synchronized (state) {
                if (account.password == null || !account.password.equals(r.getOldPassword())) {
                    throw new HttpApi.Failure(Logins.BAD_PASSWORD);
                }
                account.password = r.getNewPassword();
            }
            return HttpLogin.RetChangeLoginPwd.getDefaultInstance();
        });
        api.on("login/exchange/phone/", req -> {
            api.caller(req);
            HttpLogin.ReqExchangePhone r = HttpLogin.ReqExchangePhone.parseFrom(req.getData());
            Logins.checkPhone(r.getPhoneNumber());
            if (state.findByPhone(r.getPhoneNumber()) != null) {
                // a number in use can't be taken
                throw new HttpApi.Failure(HttpApi.BAD_PHONE);
            }
            int code = state.sendCode(r.getPhoneNumber());
            System.out.println("stand-in: verification code for " + r.getPhoneNumber() + " is " + code);
            return HttpLogin.RetExchangePhone.getDefaultInstance();
        });
        api.on("login/exchange/verify/", req -> {
            State.Account account = api.caller(req);
            HttpLogin.ReqExchangePhoneVerify r = HttpLogin.ReqExchangePhoneVerify.parseFrom(req.getData());
            if (!state.checkCode(r.getPhoneNumber(), r.getVerifyCode())) {
                throw new HttpApi.Failure(HttpApi.BAD_CODE);
            }
            if (!state.changePhone(account, r.getPhoneNumber())) {
                throw new HttpApi.Failure(HttpApi.BAD_PHONE);
            }
            return HttpLogin.RetExchangePhoneVerify.newBuilder().setUser(HttpApi.userBase(account)).build();
        });
        api.on("login/third/fetch/", req -> {
            long uid = api.caller(req).uid;
            Logins logins = server.logins();
            return HttpLogin.RetThirdInfo.newBuilder().setQq(logins.openId(1, uid) != null ? 1 : 0)
                    .setQiuqiu(logins.openId(2, uid) != null ? 1 : 0).setWeixin(logins.openId(3, uid) != null ? 1 : 0).build();
        });
        // QiuQiu signs in through the QQ (1) or WeChat (3) user bound to the account, else on its own (0)
        api.on("user/qiuqiu/logintype/", req -> {
            long uid = api.caller(req).uid;
            Logins logins = server.logins();
            int type = logins.openId(1, uid) != null ? 1 : logins.openId(3, uid) != null ? 3 : 0;
            return HttpLogin.RetQiuqiuLoginType.newBuilder().setType(type).build();
        });
        api.on("login/third/bind/", req -> {
            long uid = api.caller(req).uid;
            HttpLogin.ReqBindThird r = HttpLogin.ReqBindThird.parseFrom(req.getData());
            if (r.getOpenId().isEmpty()) {
                throw new HttpApi.Failure(HttpApi.BAD_CODE);
            }
            server.logins().bind(r.getType(), r.getOpenId(), uid);
            return HttpLogin.RetBindThird.getDefaultInstance();
        });
        api.on("login/third/unbind/", req -> {
            long uid = api.caller(req).uid;
            server.logins().unbind(HttpLogin.ReqUnbindThird.parseFrom(req.getData()).getType(), uid);
            return HttpLogin.RetUnbindThird.getDefaultInstance();
        });
        api.on("system/suggest/", req -> {
            long uid = api.caller(req).uid;
            String content = HttpSystem.ReqSubmitSuggestion.parseFrom(req.getData()).getContent();
            synchronized (this) {
                suggestions.add(new Suggestion(uid, content));
            }
            return HttpSystem.RetSuggestMessage.getDefaultInstance();
        });
        // op 0: strangers may talk to the user, 1: they may not
        api.on("user/gettalkcfg/", req -> {
            long uid = api.caller(req).uid;
            return HttpUser.RetGetTalkCfg.newBuilder().setOp(talkAllowed(uid) ? 0 : 1).build();
        });
        api.on("user/settalkcfg/", req -> {
            long uid = api.caller(req).uid;
            boolean enable = HttpUser.ReqSetTalkConfig.parseFrom(req.getData()).getEnable();
            synchronized (this) {
                if (enable) {
                    talkOff.remove(uid);
                } else {
                    talkOff.add(uid);
                }
            }
            return HttpUser.RetSetTalkCfg.newBuilder().setOp(enable ? 0 : 1).build();
        });
    }

    /** Whether strangers may talk to the user (the settings' talk switch). */
    public synchronized boolean talkAllowed(long uid) {
        return !talkOff.contains(uid);
    }

    /** The feedback received so far, oldest first. */
    public synchronized List<Suggestion> suggestions() {
        return new ArrayList<>(suggestions);
    }
}
