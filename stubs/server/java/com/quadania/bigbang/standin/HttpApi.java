package com.quadania.bigbang.standin;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpUpload;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        /** What the reply carries beside the code, if anything. */
        final MessageLite data;

        Failure(int code) {
            this(code, null);
        }

        Failure(int code, MessageLite data) {
            super("code " + code);
            this.code = code;
            this.data = data;
        }
    }

    /** One endpoint of an area of the API (rooms, gifts...): the request's data in, the reply out. */
    public interface Endpoint {
        MessageLite call(HttpBase.ReqBase req) throws InvalidProtocolBufferException;
    }

    /** A page that the app's web views load (GET): the address's parameters in, HTML out. */
    public interface Page {
        String html(Map<String, String> query);
    }

    private final State state;
    private final StandInServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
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
            String endpoint = path.replaceAll("^/+", "").replaceAll("/+$", "") + "/";
            Page page = pages.get(endpoint);
            if (page != null && "GET".equals(exchange.getRequestMethod())) {
                byte[] html = page.html(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                reply(exchange, 200, html, "text/html; charset=utf-8");
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/upload/")) {
                reply(exchange, 200, ok(upload(path, body)).toByteArray());
                return;
            }
            HttpBase.RetBase ret;
            try {
                ret = ok(call(endpoint, HttpBase.ReqBase.parseFrom(body)));
            } catch (Failure f) {
                ret = (f.data == null ? HttpBase.RetBase.newBuilder() : ok(f.data).toBuilder()).setCode(f.code).build();
            } catch (InvalidProtocolBufferException e) {
                ret = HttpBase.RetBase.newBuilder().setCode(-1).setMessage(e.getMessage()).build();
            }
            reply(exchange, 200, ret.toByteArray());
        } finally {
            exchange.close();
        }
    }

    private MessageLite call(String endpoint, HttpBase.ReqBase req) throws InvalidProtocolBufferException {
        Endpoint handler = endpoints.get(endpoint);
        if (handler == null) {
            throw new Failure(UNKNOWN_PATH);
        }
        return handler.call(req);
    }

    /** Serves a path ("room/list/19/") with an area's endpoint; a path is served once. */
    public void on(String path, Endpoint endpoint) {
        if (endpoints.putIfAbsent(path, endpoint) != null) {
            throw new IllegalStateException("served twice: " + path);
        }
    }

    /** Serves a page ("pay/web/") to GET requests. */
    public void page(String path, Page page) {
        if (pages.putIfAbsent(path, page) != null) {
            throw new IllegalStateException("served twice: " + path);
        }
    }

    /** The signed-in account behind a request: its session, else SESSION_INVALID; FROZEN when frozen. */
    public State.Account caller(HttpBase.ReqBase req) {
        State.Account account = state.findByUid(session(req.getSessionId()).uid);
        Logins.checkFrozen(account);
        return account;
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

    State.Session session(String id) {
        State.Session session = state.session(id);
        if (session == null) {
            throw new Failure(SESSION_INVALID);
        }
        return session;
    }

    /** The app reads the uid from the user's phoneNumber field. */
    /** Rows from offset, size of them (all for a size of 0 or less), copied from the list as it stands. */
    static <T> List<T> page(List<T> list, int offset, int size) {
        List<T> rows = new ArrayList<>(list);
        int from = Math.max(0, Math.min(offset, rows.size()));
        int to = size <= 0 ? rows.size() : (int) Math.min((long) from + size, rows.size());
        return rows.subList(from, to);
    }

    static HeyBase.UserBase userBase(State.Account account) {
        return HeyBase.UserBase.newBuilder().setHeyId(account.heyId).setPhoneNumber(account.uid)
                .setNickName(account.name).setIcon(account.icon).setSignature(account.signature)
                .setSex(account.sex).setIconPlus(account.iconPlus).build();
    }

    static HeyBase.UserInfo userInfo(State.Account account) {
        return HeyBase.UserInfo.newBuilder().setHeyId(account.heyId).setPhoneNumber(account.uid)
                .setNickName(account.name).setIcon(account.icon).setSignature(account.signature)
                .setSex(account.sex).setBirthday(account.birthday).setArea(account.area)
                .setBackIcon(account.backIcon).setIconPlus(account.iconPlus).setLove(account.love)
                .setLikeNum(account.likeNum).setLevel(Levels.of(account.score)).build();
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

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        reply(exchange, status, body, "application/x-protobuf");
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
