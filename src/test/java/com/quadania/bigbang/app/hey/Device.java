/*
 * Plays another user's phone in multi-user tests: it logs an account in over HTTP, keeps a gateway
 * socket and exchanges length-prefixed protobuf frames on it. Each HTTP request is wrapped in an
 * HttpBase envelope carrying the session id, gateway token and uid that login returned. A daemon
 * reader thread appends received frames to an inbox of two parallel lists guarded by the heads
 * monitor, and await removes matching frames from it. Only login creates devices, and the one it
 * returns is already connected.
 */
package com.quadania.bigbang.app.hey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketLogin;
import com.quadania.bigbang.standin.StandInServer;
import com.quadania.bigbang.standin.State;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A second user's device in a job test: it logs in over HTTP as the app does, keeps a gateway
 * connection, calls endpoints and sends and receives the frames another phone would.
 */
public class Device implements Closeable {
    /**
     * Seeds ids with the current time shifted left 22 bits, leaving the low bits for the counter,
     * so the ids handed out in one run are distinct and grow with each call.
     */
    private static final AtomicLong MESSAGE_IDS = new AtomicLong(System.currentTimeMillis() << 22);

    public final long uid;
    private final StandInServer server;
    private final String sessionId;
    private final String gwToken;
    private final OkHttpClient http = new OkHttpClient();
    /**
     * heads[i] holds {module, cmd} of the i-th unclaimed frame and bodies[i] holds its body; both
     * lists change only together, under the heads lock.
     */
    private final List<int[]> heads = new ArrayList<>();
    private final List<byte[]> bodies = new ArrayList<>();
    private Socket socket;

    private Device(StandInServer server, long uid, String sessionId, String gwToken) {
        this.server = server;
        this.uid = uid;
        this.sessionId = sessionId;
        this.gwToken = gwToken;
    }

    /** Logs the account in by password and, online, to the gateway. */
    public static Device login(StandInServer server, State.Account account) throws IOException {
        // A device with uid 0 and an empty session and token, used only to make the login call; it
        // never opens a socket.
        Device anonymous = new Device(server, 0, "", "");
        HttpLogin.RetLoginCheck check = anonymous.call("login/check/", HttpLogin.ReqLoginCheck.newBuilder()
                .setUserId(account.phone).setPassword(account.password).build(), HttpLogin.RetLoginCheck.parser());
        // The device that is returned takes its uid, session and gateway token from the login
        // reply, and then connects.
        Device device = new Device(server, check.getUserId(), check.getSessionId(), check.getToken());
        device.connect();
        return device;
    }

    public static long messageId() {
        return MESSAGE_IDS.incrementAndGet();
    }

    /** The user's own room, as the login reply names it. */
    public long ownRoom() throws IOException {
        return call("login/fetch/logininfo/", HttpLogin.ReqFetchLoginInfo.newBuilder().setUserId(uid).build(),
                HttpLogin.RetFetchLoginInfo.parser()).getUser().getRoomId();
    }

    /** Enters the room as the app's join does (20/100), and gives the reply. */
    public SocketChatRoom.RetJoinRoom join(long roomId, String password) throws IOException {
        send(20, 100, SocketChatRoom.ReqJoinRoom.newBuilder().setMessageId(messageId()).setRoomId(roomId)
                .setPassword(password).build());
        return await(20, 100, SocketChatRoom.RetJoinRoom.parser());
    }

    /** Posts the request to the endpoint and parses the reply; a non-zero code fails the test. */
    public <T> T call(String path, MessageLite request, Parser<T> parser) throws IOException {
        HttpBase.RetBase ret = post(path, request);
        // The path in the message shows which call failed; on a non-zero code the data is never
        // parsed.
        assertEquals(path + " code", 0, ret.getCode());
        return parser.parseFrom(ret.getData());
    }

    /** The reply's code only. */
    public int code(String path, MessageLite request) throws IOException {
        return post(path, request).getCode();
    }

    private HttpBase.RetBase post(String path, MessageLite request) throws IOException {
        HttpBase.ReqBase body = HttpBase.ReqBase.newBuilder().setSessionId(sessionId).setToken(gwToken)
                .setUid(uid).setData(request.toByteString()).build();
        Request post = new Request.Builder().url(server.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/x-protobuf"), body.toByteArray())).build();
        try (Response response = http.newCall(post).execute()) {
            return HttpBase.RetBase.parseFrom(response.body().bytes());
        }
    }

    private void connect() throws IOException {
        socket = new Socket("127.0.0.1", server.getGatewayPort());
        // The reader starts before the login frame goes out, so the reply lands in the inbox that
        // await scans.
        Thread reader = new Thread(this::read, "device-" + uid);
        reader.setDaemon(true);
        reader.start();
        send(241, 241, SocketLogin.ReqSocketGWLogin.newBuilder().setPhoneNum(uid).setKey(gwToken).setClientVer("1.13.1").build());
        // Frame 241/241 carries the gateway login in both directions; a non-zero retCode fails the
        // test and no device is returned.
        assertEquals(0, SocketLogin.RetSocketGWLogin.parseFrom(await(241, 241)).getRetCode());
    }

    /** Sends a frame as the app's PacketCodec makes it. */
    public synchronized void send(int module, int cmd, MessageLite message) throws IOException {
        byte[] body = message.toByteArray();
        // The 3-byte little-endian length counts the body plus 2. For a 10-byte body, len is 12,
        // so bytes 0..2 are 12, 0, 0 and the frame is 16 bytes long. Byte 3 stays zero from the
        // array's creation, byte 4 is cmd and byte 5 is module.
        int len = body.length + 2;
        byte[] frame = new byte[6 + body.length];
        frame[0] = (byte) len;
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) (len >> 16);
        frame[4] = (byte) cmd;
        frame[5] = (byte) module;
        System.arraycopy(body, 0, frame, 6, body.length);
        OutputStream out = socket.getOutputStream();
        out.write(frame);
        out.flush();
    }

    /** The body of the first frame received on module/cmd (within 5 s), taken out of the inbox. */
    public byte[] await(int module, int cmd) {
        long end = System.currentTimeMillis() + 5000;
        synchronized (heads) {
            while (true) {
                Iterator<int[]> it = heads.iterator();
                for (int i = 0; it.hasNext(); i++) {
                    int[] head = it.next();
                    if (head[0] == module && head[1] == cmd) {
                        it.remove();
                        // Removing at the same index i keeps bodies aligned with heads; frames of
                        // other module/cmd pairs stay in the inbox for later calls.
                        return bodies.remove(i);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    fail("device " + uid + " received no " + module + "/" + cmd);
                }
                try {
                    // wait releases the lock so the reader can add frames; the reader's notifyAll,
                    // a timeout or a spurious wakeup all lead back to a full rescan against the
                    // fixed deadline.
                    heads.wait(left);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Parses what await gives. */
    public <T> T await(int module, int cmd, Parser<T> parser) throws InvalidProtocolBufferException {
        return parser.parseFrom(await(module, cmd));
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[6];
            while (true) {
                in.readFully(header);
                // Reads the same 3-byte little-endian length that send writes; a length below 2
                // gives an empty body instead of a negative array size.
                int len = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16;
                byte[] body = new byte[Math.max(len - 2, 0)];
                in.readFully(body);
                synchronized (heads) {
                    // Stored as {module, cmd}, the reverse of the header's byte order, to match
                    // how await compares them.
                    heads.add(new int[]{header[5] & 0xff, header[4] & 0xff});
                    bodies.add(body);
                    heads.notifyAll();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        // socket is null only if connect never assigned it, as for the anonymous device that login
        // uses.
        if (socket != null) {
            socket.close();
        }
    }
}
