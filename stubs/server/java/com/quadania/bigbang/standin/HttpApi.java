package com.quadania.bigbang.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpUpload;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's HTTP API: POST bodies are a ReqBase whose data holds the endpoint's
 * request, replies a RetBase with code 0 and the reply message in data, or the error code the
 * app reads through RetCodeUtil. Also the upload paths (/upload/photo/, /upload/audience/,
 * /upload/video/), which keep the posted bytes and serve them back under /files/.
 */
public class HttpApi implements HttpHandler {
    static final int NO_ACCOUNT = 20109;
    static final int BAD_PHONE = 20606;
    static final int BAD_CODE = 20102;
    static final int SESSION_INVALID = 20107;
    static final int UNKNOWN_PATH = 404;

    /** Thrown by an endpoint to answer with a non-zero code. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** One endpoint of an area of the API (rooms, gifts...): the request's data in, the reply out. */
    public interface Endpoint {
        MessageLite call(HttpBase.ReqBase req) throws InvalidProtocolBufferException;
    }

    private final State state;
    private final StandInServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong fileIds = new AtomicLong(1);

    HttpApi(State state, StandInServer server) {
        this.state = state;
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
                byte[] file = files.get(path.substring("/files/".length()));
                reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/upload/")) {
                reply(exchange, 200, ok(upload(path, body)).toByteArray());
                return;
            }
            String endpoint = path.replaceAll("^/+", "").replaceAll("/+$", "") + "/";
            HttpBase.RetBase ret;
            try {
                ret = ok(call(endpoint, HttpBase.ReqBase.parseFrom(body)));
            } catch (Failure f) {
                ret = HttpBase.RetBase.newBuilder().setCode(f.code).build();
            } catch (InvalidProtocolBufferException e) {
                ret = HttpBase.RetBase.newBuilder().setCode(-1).setMessage(e.getMessage()).build();
            }
            reply(exchange, 200, ret.toByteArray());
        } finally {
            exchange.close();
        }
    }

    private MessageLite call(String endpoint, HttpBase.ReqBase req) throws InvalidProtocolBufferException {
        ByteString data = req.getData();
        switch (endpoint) {
            case "user/getuserinfobyphone/": {
                HttpLogin.ReqGetUserInfoByPhone r = HttpLogin.ReqGetUserInfoByPhone.parseFrom(data);
                State.Account account = account(r.getPhoneNum());
                return HttpLogin.RetGetUserInfoByPhone.newBuilder()
                        .setUser(userBase(account)).setPwdSet(account.password != null ? 1 : 0).build();
            }
            case "login/verify/": {
                HttpLogin.ReqLoginVerify r = HttpLogin.ReqLoginVerify.parseFrom(data);
                checkPhone(r.getUserId());
                int code = state.sendCode(r.getUserId());
                System.out.println("stand-in: verification code for " + r.getUserId() + " is " + code);
                HttpLogin.RetLoginVerify.Builder ret = HttpLogin.RetLoginVerify.newBuilder();
                State.Account account = state.findByPhone(r.getUserId());
                if (account != null) {
                    ret.setUser(userBase(account));
                }
                return ret.build();
            }
            case "login/check/": {
                HttpLogin.ReqLoginCheck r = HttpLogin.ReqLoginCheck.parseFrom(data);
                checkPhone(r.getUserId());
                State.Account account;
                if (r.hasPassword()) {
                    account = account(r.getUserId());
                    if (account.password == null || !account.password.equals(r.getPassword())) {
                        throw new Failure(BAD_CODE);
                    }
                } else if (state.checkCode(r.getUserId(), r.getVerifyCode())) {
                    // a good code signs a new number up
                    account = state.createAccount(r.getUserId());
                } else {
                    throw new Failure(BAD_CODE);
                }
                State.Session session = state.login(account.uid);
                return HttpLogin.RetLoginCheck.newBuilder().setUserId(account.uid)
                        .setSessionId(session.id).setToken(session.gwToken).build();
            }
            case "login/fetch/logininfo/": {
                HttpLogin.ReqFetchLoginInfo r = HttpLogin.ReqFetchLoginInfo.parseFrom(data);
                State.Session session = session(r.hasSessionId() ? r.getSessionId() : req.getSessionId());
                if (session.uid != r.getUserId()) {
                    throw new Failure(SESSION_INVALID);
                }
                State.Account account = state.findByUid(session.uid);
                return HttpLogin.RetFetchLoginInfo.newBuilder()
                        .setPhoneNum(account.phone)
                        .setPwdSet(account.password != null ? 1 : 0)
                        .setGwAddr(server.getHost() + ":" + server.getGatewayPort())
                        .setUploadAddr("http://" + server.getHost() + ":" + server.getHttpPort())
                        .setUser(userInfo(account))
                        .setShareUrl("http://" + server.getHost() + ":" + server.getHttpPort() + "/share/")
                        .build();
            }
            case "login/setpwd/": {
                HttpLogin.ReqSetLoginPwd r = HttpLogin.ReqSetLoginPwd.parseFrom(data);
                State.Session session = session(r.getSessionId());
                State.Account account = state.findByUid(session.uid);
                synchronized (state) {
                    account.password = r.getPassword();
                }
                return HttpLogin.RetSetLoginPwd.getDefaultInstance();
            }
            case "login/regist/": {
                HttpLogin.ReqRegist r = HttpLogin.ReqRegist.parseFrom(data);
                State.Session session = session(req.getSessionId());
                State.Account account = state.findByUid(session.uid);
                synchronized (state) {
                    account.password = r.getPassword();
                    account.name = r.getName();
                }
                return HttpLogin.RetRegist.newBuilder().setUserId(account.uid).build();
            }
            default:
                Endpoint handler = endpoints.get(endpoint);
                if (handler == null) {
                    throw new Failure(UNKNOWN_PATH);
                }
                return handler.call(req);
        }
    }

    /** Serves a path ("room/list/19/") with an area's endpoint; a path is served once. */
    public void on(String path, Endpoint endpoint) {
        if (endpoints.putIfAbsent(path, endpoint) != null) {
            throw new IllegalStateException("served twice: " + path);
        }
    }

    /** The signed-in account behind a request: its session, else SESSION_INVALID. */
    public State.Account caller(HttpBase.ReqBase req) {
        return state.findByUid(session(req.getSessionId()).uid);
    }

    /** The address of a file kept by the upload paths. */
    public String fileUrl(String id) {
        return "http://" + server.getHost() + ":" + server.getHttpPort() + "/files/" + id;
    }

    /** Keeps bytes as a file that GET /files/ serves, and gives its address. */
    public String keepFile(byte[] body) {
        String id = Long.toString(fileIds.getAndIncrement());
        files.put(id, body);
        return fileUrl(id);
    }

    /**
     * The app posts a ReqBase whose data is the file; any other body is kept as it is.
     */
    private MessageLite upload(String path, byte[] body) {
        try {
            HttpBase.ReqBase req = HttpBase.ReqBase.parseFrom(body);
            if (req.hasData()) {
                body = req.getData().toByteArray();
            }
        } catch (InvalidProtocolBufferException e) {
            // not a ReqBase: a plain file body
        }
        String url = keepFile(body);
        if (path.startsWith("/upload/audience")) {
            return HttpUpload.RetUploadAudience.newBuilder().setAudience(
                    HeyBase.AudienceInfo.newBuilder().setUrl(url).setSize(body.length)).build();
        }
        if (path.startsWith("/upload/video")) {
            return HttpUpload.RetUploadVideo.newBuilder().setVideo(
                    HeyBase.VideoInfo.newBuilder().setUrl(url).setSize(body.length)).build();
        }
        HeyBase.PhotoInfo.PhotoBase photo = HeyBase.PhotoInfo.PhotoBase.newBuilder().setUrl(url).setSize(body.length).build();
        return HttpUpload.RetUploadPhoto.newBuilder().setPhoto(
                HeyBase.PhotoInfo.newBuilder().setOrigin(photo).setMedian(photo).setThumbnail(photo)).build();
    }

    private static void checkPhone(long phone) {
        if (phone < 10000000000L || phone > 19999999999L) {
            throw new Failure(BAD_PHONE);
        }
    }

    private State.Account account(long phone) {
        checkPhone(phone);
        State.Account account = state.findByPhone(phone);
        if (account == null) {
            throw new Failure(NO_ACCOUNT);
        }
        return account;
    }

    State.Session session(String id) {
        State.Session session = state.session(id);
        if (session == null) {
            throw new Failure(SESSION_INVALID);
        }
        return session;
    }

    /** The app reads the uid from the user's phoneNumber field. */
    static HeyBase.UserBase userBase(State.Account account) {
        return HeyBase.UserBase.newBuilder().setHeyId(account.heyId).setPhoneNumber(account.uid)
                .setNickName(account.name).setIcon(account.icon).setSignature(account.signature)
                .setSex(account.sex).setIconPlus(account.iconPlus).build();
    }

    static HeyBase.UserInfo userInfo(State.Account account) {
        return HeyBase.UserInfo.newBuilder().setHeyId(account.heyId).setPhoneNumber(account.uid)
                .setNickName(account.name).setIcon(account.icon).setSignature(account.signature)
                .setSex(account.sex).setBirthday(account.birthday).setArea(account.area)
                .setBackIcon(account.backIcon).setIconPlus(account.iconPlus).setLove(account.love).build();
    }

    private static HttpBase.RetBase ok(MessageLite data) {
        return HttpBase.RetBase.newBuilder().setCode(0).setData(data.toByteString()).build();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
