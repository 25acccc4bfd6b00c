package com.quadania.bigbang.standin;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketLogin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's TCP gateway. Frames as the app's PacketCodec makes them:
 * [length of payload + 2, 3 bytes little-endian][0][cmd][module][protobuf]. Module 241 holds the
 * gateway login (cmd 241: the gateway token from login/check, else retCode 20107; 20111 for an
 * app version that must update) and the
 * heartbeat (cmd 242, echoed with its messageId). Any other command before the login, or one the
 * stand-in does not serve, gets RetChatError{messageId, retCode} on cmd 9 of its module. The
 * other commands are served by the areas that StandInServer installs (Gateway.on).
 */
public class Gateway {
    static final int MODULE_GW = 241;
    static final int CMD_LOGIN = 241;
    static final int CMD_HEARTBEAT = 242;
    static final int CMD_ERROR = 9;
    static final int NOT_LOGGED_IN = 20107;
    static final int UNKNOWN_COMMAND = 404;

    /** One connected client; uid is 0 until its gateway login succeeds. */
    public static class Connection {
        final Socket socket;
        volatile long uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int module, int cmd, byte[] body) throws IOException {
            int len = body.length + 2;
            byte[] frame = new byte[6 + body.length];
            frame[0] = (byte) len;
            frame[1] = (byte) (len >> 8);
            frame[2] = (byte) (len >> 16);
            frame[3] = 0;
            frame[4] = (byte) cmd;
            frame[5] = (byte) module;
            System.arraycopy(body, 0, frame, 6, body.length);
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    /** One command of an area (rooms, chat...), run for a logged-in connection. */
    public interface Command {
        void handle(Connection connection, byte[] body) throws IOException;
    }

    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    Versions versions;
    private final State state;
    private final ServerSocket serverSocket;
    private final Map<Long, Connection> online = new ConcurrentHashMap<>();

    Gateway(State state, ServerSocket serverSocket) {
        this.state = state;
        this.serverSocket = serverSocket;
    }

    void start() {
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Connection connection = new Connection(serverSocket.accept());
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(connection);
                            }
                        }, "stand-in-gateway-client");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "stand-in-gateway");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** Serves module/cmd with an area's command; a command is served once. */
    public void on(int module, int cmd, Command command) {
        if (commands.putIfAbsent(module + "/" + cmd, command) != null) {
            throw new IllegalStateException("served twice: " + module + "/" + cmd);
        }
    }

    /** Sends to the user's connection; false when the user is offline. */
    public boolean push(long uid, int module, int cmd, MessageLite message) {
        Connection connection = online.get(uid);
        if (connection == null) {
            return false;
        }
        try {
            connection.send(module, cmd, message.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Answers a request with RetChatError{messageId, retCode} on cmd 9 of its module. */
    public void error(Connection connection, int module, long messageId, int retCode) throws IOException {
        connection.send(module, CMD_ERROR, SocketChatPrivate.RetChatError.newBuilder()
                .setMessageId(messageId).setRetCode(retCode).build().toByteArray());
    }

    private void serve(Connection connection) {
        try {
            DataInputStream in = new DataInputStream(connection.socket.getInputStream());
            byte[] header = new byte[6];
            while (true) {
                in.readFully(header);
                int len = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16;
                int cmd = header[4] & 0xff;
                int module = header[5] & 0xff;
                byte[] body = new byte[Math.max(len - 2, 0)];
                in.readFully(body);
                handle(connection, module, cmd, body);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (connection.uid != 0) {
                online.remove(connection.uid, connection);
            }
            try {
                connection.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Connection connection, int module, int cmd, byte[] body) throws IOException {
        try {
            if (module == MODULE_GW && cmd == CMD_LOGIN) {
                SocketLogin.ReqSocketGWLogin req = SocketLogin.ReqSocketGWLogin.parseFrom(body);
                State.Session session = state.sessionByGwToken(req.getKey());
                int retCode = NOT_LOGGED_IN;
                if (session != null && session.uid == req.getPhoneNum()) {
                    if (versions.loginMustUpdate(session.uid, req.getClientVer())) {
                        retCode = Versions.MUST_UPDATE;
                    } else {
                        connection.uid = session.uid;
                        online.put(session.uid, connection);
                        retCode = 0;
                    }
                }
                connection.send(MODULE_GW, CMD_LOGIN, SocketLogin.RetSocketGWLogin.newBuilder().setRetCode(retCode).build().toByteArray());
            } else if (module == MODULE_GW && cmd == CMD_HEARTBEAT) {
                SocketLogin.ReqSocketHeartBeat req = SocketLogin.ReqSocketHeartBeat.parseFrom(body);
                connection.send(MODULE_GW, CMD_HEARTBEAT, SocketLogin.ReqSocketHeartBeat.newBuilder().setMessageId(req.getMessageId()).build().toByteArray());
            } else {
                Command command = commands.get(module + "/" + cmd);
                if (connection.uid != 0 && command != null) {
                    command.handle(connection, body);
                } else {
                    // every request of the app's protocol carries its messageId in field 1
                    SocketLogin.ReqSocketHeartBeat ids = SocketLogin.ReqSocketHeartBeat.parseFrom(body);
                    error(connection, module, ids.getMessageId(), connection.uid == 0 ? NOT_LOGGED_IN : UNKNOWN_COMMAND);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            System.out.println("stand-in gateway: bad body for " + module + "/" + cmd + ": " + e.getMessage());
        }
    }
}
