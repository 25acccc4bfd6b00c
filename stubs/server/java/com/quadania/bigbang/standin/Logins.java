package com.quadania.bigbang.standin;

import com.google.protobuf.ByteString;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login area: a number looked up, codes sent, password and code logins (a good code signs a
 * new number up), registration, the login info, third-party logins and the bind of a new
 * third-party user to a phone, an account's system status (frozen or not) and the reports users
 * send. The third parties' sign-in pages are stood in for by grant: it gives the code that the
 * page hands the app for one of its users (type 1 QQ, 2 QiuQiu, 3 WeChat).
 */
public class Logins {
    static final int BAD_PASSWORD = 20607;
    static final int FROZEN = 20106;

    /** A report a user sent: from whom (0 when not signed in), about whom, its type and text. */
    public static class Report {
        public final long from;
        public final long uid;
        public final long type;
        public final String content;

        Report(long from, long uid, long type, String content) {
            this.from = from;
            this.uid = uid;
            this.type = type;
            this.content = content;
        }
    }

    /** A third-party user with no account yet: the session handed out until a phone is bound. */
    private static class Pending {
        final String identity;
        final String gwToken;

        Pending(String identity, String gwToken) {
            this.identity = identity;
            this.gwToken = gwToken;
        }
    }

    private final StandInServer server;
    private final State state;
    private final SecureRandom random = new SecureRandom();
    /** Grant code to third-party identity ("type:openId"). */
    private final Map<String, String> grants = new HashMap<>();
    /** Third-party identity to the account's uid. */
    private final Map<String, Long> bindings = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();

    public Logins(StandInServer server) {
        this.server = server;
        this.state = server.getState();
        HttpApi api = server.getApi();
        api.on("user/getuserinfobyphone/", req -> {
            HttpLogin.ReqGetUserInfoByPhone r = HttpLogin.ReqGetUserInfoByPhone.parseFrom(req.getData());
            State.Account account = account(r.getPhoneNum());
            return HttpLogin.RetGetUserInfoByPhone.newBuilder()
                    .setUser(HttpApi.userBase(account)).setPwdSet(account.password != null ? 1 : 0).build();
        });
        api.on("login/verify/", req -> {
            HttpLogin.ReqLoginVerify r = HttpLogin.ReqLoginVerify.parseFrom(req.getData());
            checkPhone(r.getUserId());
            int code = state.sendCode(r.getUserId());
            System.out.println("stand-in: verification code for " + r.getUserId() + " is " + code);
            HttpLogin.RetLoginVerify.Builder ret = HttpLogin.RetLoginVerify.newBuilder();
            State.Account account = state.findByPhone(r.getUserId());
            if (account != null) {
                ret.setUser(HttpApi.userBase(account));
            }
            return ret.build();
        });
        api.on("login/check/", req -> {
            HttpLogin.ReqLoginCheck r = HttpLogin.ReqLoginCheck.parseFrom(req.getData());
            checkPhone(r.getUserId());
            State.Account account;
            if (r.hasPassword()) {
                account = state.findByPhone(r.getUserId());
                if (account == null || account.password == null || !account.password.equals(r.getPassword())) {
                    throw new HttpApi.Failure(BAD_PASSWORD);
                }
            } else if (state.checkCode(r.getUserId(), r.getVerifyCode())) {
                // a good code signs a new number up
                account = state.createAccount(r.getUserId());
            } else {
                throw new HttpApi.Failure(HttpApi.BAD_CODE);
            }
            if (account.isFrozen()) {
                // the app opens this account's appeal form with the id
                throw new HttpApi.Failure(FROZEN, HttpLogin.RetLoginCheck.newBuilder().setUserId(account.uid).build());
            }
            State.Session session = state.login(account.uid);
            return HttpLogin.RetLoginCheck.newBuilder().setUserId(account.uid)
                    .setSessionId(session.id).setToken(session.gwToken).build();
        });
        api.on("login/fetch/logininfo/", req -> {
            HttpLogin.ReqFetchLoginInfo r = HttpLogin.ReqFetchLoginInfo.parseFrom(req.getData());
            State.Session session = api.session(r.hasSessionId() ? r.getSessionId() : req.getSessionId());
            if (session.uid != r.getUserId()) {
                throw new HttpApi.Failure(HttpApi.SESSION_INVALID);
            }
            State.Account account = state.findByUid(session.uid);
            checkFrozen(account);
            String http = "http://" + server.getHost() + ":" + server.getHttpPort();
            return HttpLogin.RetFetchLoginInfo.newBuilder()
                    .setPhoneNum(account.phone)
                    .setPwdSet(account.password != null ? 1 : 0)
                    .setGwAddr(server.getHost() + ":" + server.getGatewayPort())
                    .setUploadAddr(http)
                    .setUser(HttpApi.userInfo(account).toBuilder().setRoomId(server.rooms().roomOf(account).id)
                            .setCoin((int) server.wallet().coins(account.uid)))
                    .setShareUrl(http + "/share/")
                    .build();
        });
        api.on("login/setpwd/", req -> {
            HttpLogin.ReqSetLoginPwd r = HttpLogin.ReqSetLoginPwd.parseFrom(req.getData());
            State.Account account = state.findByUid(api.session(r.getSessionId()).uid);
            synchronized (state) {
                account.password = r.getPassword();
            }
            return HttpLogin.RetSetLoginPwd.getDefaultInstance();
        });
        api.on("login/regist/", req -> {
            HttpLogin.ReqRegist r = HttpLogin.ReqRegist.parseFrom(req.getData());
            State.Account account = api.caller(req);
            synchronized (state) {
                account.password = r.getPassword();
                account.name = r.getName();
            }
            return HttpLogin.RetRegist.newBuilder().setUserId(account.uid).build();
        });
        api.on("login/third/login/", req -> {
            HttpLogin.ReqThirdLogin r = HttpLogin.ReqThirdLogin.parseFrom(req.getData());
            String identity;
            synchronized (this) {
                identity = grants.remove(r.getAccessToken());
            }
            if (identity == null || !identity.startsWith(r.getType() + ":")) {
                throw new HttpApi.Failure(HttpApi.BAD_CODE);
            }
            State.Account account = boundAccount(identity);
            if (account == null) {
                // a new user: a session that waits for a phone (login/third/bindcheck)
                Pending user = new Pending(identity, token());
                String sessionId = token();
                synchronized (this) {
                    pending.put(sessionId, user);
                }
                return HttpLogin.RetThirdLogin.newBuilder().setUserID(0).setSessionId(sessionId).setToken(user.gwToken).build();
            }
            if (account.isFrozen()) {
                // the app opens this account's appeal form with the id
                throw new HttpApi.Failure(FROZEN, HttpLogin.RetLoginCheck.newBuilder().setUserId(account.uid).build());
            }
            State.Session session = state.login(account.uid);
            return HttpLogin.RetThirdLogin.newBuilder().setUserID(account.uid)
                    .setSessionId(session.id).setToken(session.gwToken).build();
        });
        api.on("login/third/bindcheck/", req -> {
            HttpLogin.ReqBindVerify r = HttpLogin.ReqBindVerify.parseFrom(req.getData());
            Pending user;
            synchronized (this) {
                user = pending.get(req.getSessionId());
            }
            if (user == null) {
                throw new HttpApi.Failure(HttpApi.SESSION_INVALID);
            }
            checkPhone(r.getUserId());
            if (!state.checkCode(r.getUserId(), r.getVerifyCode())) {
                throw new HttpApi.Failure(HttpApi.BAD_CODE);
            }
            State.Account account = state.createAccount(r.getUserId());
            checkFrozen(account);
            synchronized (this) {
                pending.remove(req.getSessionId());
                bind(user.identity, account.uid);
            }
            state.login(account.uid, req.getSessionId(), user.gwToken);
            return HttpLogin.RetBindVerify.newBuilder().setUserid(account.uid).build();
        });
        api.on("user/getusersysstatus/", req -> {
            HttpUser.ReqGetUserSysStatus r = HttpUser.ReqGetUserSysStatus.parseFrom(req.getData());
            State.Account account = state.findByUid(r.getTargetId() != 0 ? r.getTargetId() : r.getUserId());
            if (account == null) {
                throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
            }
            // the time left, in seconds, and the reason
            long left = Math.max(0, (account.frozenUntil - System.currentTimeMillis() + 999) / 1000);
            return HttpUser.RetGetUserSysStatus.newBuilder().setTime(left).setHeyid((int) account.heyId)
                    .setDes(left > 0 ? account.frozenReason : "").build();
        });
        api.on("system/report/", req -> {
            // Fraud, abuse and spam reports carry {uid, content, type}; a detailed one {uid, targetType, content}.
            ByteString data = req.getData();
            HttpSystem.ReqReportAbuse r = HttpSystem.ReqReportAbuse.parseFrom(data);
            long type = r.getType();
            String content = r.getContent();
            if (!r.hasContent() && !r.hasType()) {
                HttpSystem.ReqReportWithDetail detail = HttpSystem.ReqReportWithDetail.parseFrom(data);
                type = detail.getTargetType();
                content = detail.getContent();
            }
            State.Session session = state.session(req.getSessionId());
            synchronized (this) {
                reports.add(new Report(session == null ? 0 : session.uid, r.getUid(), type, content));
            }
            return HttpSystem.RetReport.getDefaultInstance();
        });
    }

    /** The code a third party's sign-in page hands the app for its user openId. */
    public synchronized String grant(int type, String openId) {
        String code = token();
        grants.put(code, type + ":" + openId);
        return code;
    }

    /** Binds a third-party user to an account, in place of the account's earlier one of that type. */
    public synchronized void bind(int type, String openId, long uid) {
        bind(type + ":" + openId, uid);
    }

    private void bind(String identity, long uid) {
        unbind(Integer.parseInt(identity.substring(0, identity.indexOf(':'))), uid);
        bindings.put(identity, uid);
    }

    /** Drops the account's third-party user of that type; false when it had none. */
    public synchronized boolean unbind(int type, long uid) {
        return bindings.entrySet().removeIf(e -> e.getValue() == uid && e.getKey().startsWith(type + ":"));
    }

    /** The openId of the account's third-party user of that type, or null. */
    public synchronized String openId(int type, long uid) {
        for (Map.Entry<String, Long> e : bindings.entrySet()) {
            if (e.getValue() == uid && e.getKey().startsWith(type + ":")) {
                return e.getKey().substring(e.getKey().indexOf(':') + 1);
            }
        }
        return null;
    }

    /** The reports received so far, oldest first. */
    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    private synchronized State.Account boundAccount(String identity) {
        Long uid = bindings.get(identity);
        return uid == null ? null : state.findByUid(uid);
    }

    static void checkPhone(long phone) {
        if (phone < 10000000000L || phone > 19999999999L) {
            throw new HttpApi.Failure(HttpApi.BAD_PHONE);
        }
    }

    /** A frozen account is refused with 20106 (the app logs out and offers the appeal form). */
    static void checkFrozen(State.Account account) {
        if (account.isFrozen()) {
            throw new HttpApi.Failure(FROZEN);
        }
    }

    private State.Account account(long phone) {
        checkPhone(phone);
        State.Account account = state.findByPhone(phone);
        if (account == null) {
            throw new HttpApi.Failure(HttpApi.NO_ACCOUNT);
        }
        return account;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
