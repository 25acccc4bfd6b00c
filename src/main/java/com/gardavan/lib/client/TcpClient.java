/*
 * Connection state moves from Disconnected to Connecting to Connected and back to Disconnected.
 * The instance lock guards every change of state, socket and output. fail compares sockets by
 * identity, so a late error from an old link cannot close a newer one. Listener callbacks run
 * outside the lock: onConnected and onReceive on the connection's own thread, onSent and send
 * errors on the sender's thread.
 */
package com.gardavan.lib.client;

import com.gardavan.core.client.bean.TargetInfo;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.codec.PacketCodec;
import com.gardavan.core.client.listener.SocketListener;
import com.gardavan.core.client.state.ConnectState;
import com.gardavan.core.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TCP link to a target. connect() opens it on a thread of its own; a reader thread splits the
 * stream into frames with PacketCodec and hands each to the listeners' onReceive. send() writes
 * the codec's header and the payload, then reports onSent. Any failure closes the link and reports
 * onError; the client can then connect again.
 */
public class TcpClient {
    private static final String TAG = "TcpClient";

    private final TargetInfo target;
    private final TcpConfig config;
    private final PacketCodec codec = new PacketCodec();
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the getters, which take no lock, see the latest state written under the lock.
     */
    private volatile ConnectState state = ConnectState.Disconnected;
    private Socket socket;
    private OutputStream output;

    private TcpClient(TargetInfo target, TcpConfig config) {
        this.target = target;
        this.config = config;
    }

    public static TcpClient create(TargetInfo target, TcpConfig config) {
        return new TcpClient(target, config);
    }

    public TargetInfo getTargetInfo() {
        return target;
    }

    public ConnectState getState() {
        return state;
    }

    public boolean isConnected() {
        return state == ConnectState.Connected;
    }

    public boolean isDisconnected() {
        return state == ConnectState.Disconnected;
    }

    public void addListener(SocketListener listener) {
        // A listener already in the list is not added again, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    public synchronized void connect() {
        // Only a disconnected client starts a connection; a call while connecting or connected
        // does nothing.
        if (state != ConnectState.Disconnected) {
            return;
        }
        // Set before the thread starts, so a second connect() made right away returns early.
        state = ConnectState.Connecting;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.setKeepAlive(config.isHeartbeatEnabled());
                    s.setTcpNoDelay(true);
                    // The timeout is in milliseconds (15000 by default in TcpConfig); Socket
                    // treats 0 as no limit.
                    s.connect(new InetSocketAddress(target.getIp(), target.getPort()), (int) config.getTimeout());
                    // Checking the state and publishing the socket under one lock keeps
                    // disconnect() from running between the two.
                    synchronized (TcpClient.this) {
                        if (state != ConnectState.Connecting) {
                            // disconnect() was called while connecting
                            s.close();
                            return;
                        }
                        socket = s;
                        output = s.getOutputStream();
                        state = ConnectState.Connected;
                    }
                } catch (IOException e) {
                    closeQuietly(s);
                    // At this point socket is still null and state is Connecting, which fail
                    // accepts. If disconnect() has already set Disconnected, nothing is reported.
                    fail(s, "connect failed: " + target, e);
                    return;
                }
                Logger.log(TAG, "connected " + target);
                for (SocketListener listener : listeners) {
                    listener.onConnected(TcpClient.this);
                }
                // The same thread then blocks reading until the stream ends or fails.
                read(s);
            }
        }, "TcpClient-" + target.getPort()).start();
    }

    private void read(Socket s) {
        // Holds the bytes of an unfinished frame until the next read. decode returns what it could
        // not use and new bytes are appended after it: 3 left over plus 5 read give 8 bytes, in
        // order.
        byte[] pending = new byte[0];
        byte[] buffer = new byte[8192];
        try {
            InputStream input = s.getInputStream();
            int n;
            while ((n = input.read(buffer)) != -1) {
                byte[] joined = new byte[pending.length + n];
                System.arraycopy(pending, 0, joined, 0, pending.length);
                System.arraycopy(buffer, 0, joined, pending.length, n);
                List<TcpMsg> messages = new ArrayList<>();
                pending = codec.decode(joined, messages);
                for (TcpMsg msg : messages) {
                    for (SocketListener listener : listeners) {
                        listener.onReceive(this, msg);
                    }
                }
            }
            // read returned -1, so the peer closed the link; this is reported with a null
            // exception.
            fail(s, "closed by peer: " + target, null);
        } catch (IOException e) {
            // Also reached when disconnect() closes the socket; fail then finds the socket
            // replaced and reports nothing.
            fail(s, "read failed: " + target, e);
        }
    }

    public void send(TcpMsg msg) {
        byte[] data = msg.getData() == null ? new byte[0] : msg.getData();
        // The header is built outside the lock from a Send-type copy; listeners still get the
        // caller's own msg.
        byte[] header = codec.encode(new TcpMsg(msg.getFrom(), msg.getTo(), data, TcpMsg.MsgType.Send));
        Socket s = null;
        try {
            synchronized (this) {
                // When not connected, the message is dropped with neither onSent nor onError.
                if (state != ConnectState.Connected) {
                    return;
                }
                s = socket;
                // Header and payload go out in one write under the lock, so the bytes of
                // concurrent sends do not interleave.
                byte[] frame = new byte[header.length + data.length];
                System.arraycopy(header, 0, frame, 0, header.length);
                System.arraycopy(data, 0, frame, header.length, data.length);
                output.write(frame);
                output.flush();
            }
        } catch (IOException e) {
            fail(s, "send failed: " + target, e);
            return;
        }
        for (SocketListener listener : listeners) {
            listener.onSent(this, msg);
        }
    }

    /**
     * Works from any state. Closing the socket makes the reader's blocked read fail.
     */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
            output = null;
            state = ConnectState.Disconnected;
        }
        closeQuietly(s);
    }

    /**
     * Reports an error once for the socket that failed; a socket already replaced or closed by
     * disconnect() reports nothing.
     */
    private void fail(Socket s, String message, Exception e) {
        synchronized (this) {
            // Traces: a current socket matches s and is reported. A connect failure has socket
            // null and state Connecting, so it is reported. After disconnect(), socket is null and
            // state is Disconnected, so the method returns.
            if (s != socket && !(socket == null && state == ConnectState.Connecting)) {
                return;
            }
            socket = null;
            output = null;
            state = ConnectState.Disconnected;
        }
        closeQuietly(s);
        Logger.log(TAG, message);
        for (SocketListener listener : listeners) {
            listener.onError(this, message, e);
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
