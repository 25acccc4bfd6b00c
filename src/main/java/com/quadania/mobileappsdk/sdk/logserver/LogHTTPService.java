/*
 * Runs a small blocking HTTP server on its own thread for as long as the service lives. onCreate
 * builds an HttpCore HttpService whose mapper sends every path to a LogHandler, then starts a
 * thread that binds the socket and serves accepted connections one at a time. The socket field is
 * shared between that thread and onDestroy, which stops the loop by interrupting the thread and
 * closing the socket.
 */
package com.quadania.mobileappsdk.sdk.logserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves the SDK log page (LogHandler) over HTTP on PORT of the device's loopback while it runs.
 */
public class LogHTTPService extends Service {

    public static final int PORT = 8089;

    /**
     * Assigned on the server thread and read in onDestroy on the main thread; volatile makes the
     * assignment visible there.
     */
    private volatile ServerSocket serverSocket;
    private Thread thread;

    @Override
    public void onCreate() {
        super.onCreate();
        UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
        mapper.register("*", new LogHandler(this));
        // This chain adds Date, Server, content-length or chunking, and Connection headers to
        // every response.
        final HttpService httpService = new HttpService(HttpProcessorBuilder.create()
                .add(new ResponseDate())
                .add(new ResponseServer())
                .add(new ResponseContent())
                .add(new ResponseConnControl())
                .build(), mapper);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Binding to loopback keeps the port reachable only from the device; if the
                    // port is already in use, the exception goes to the outer catch.
                    serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
                    while (!Thread.currentThread().isInterrupted()) {
                        Socket socket = serverSocket.accept();
                        // Each connection serves one request and is shut down in finally, so
                        // clients reconnect for every request; a failing request is logged and the
                        // loop moves on.
                        DefaultBHttpServerConnection conn = new DefaultBHttpServerConnection(8 * 1024);
                        try {
                            conn.bind(socket);
                            httpService.handleRequest(conn, new BasicHttpContext());
                        } catch (Exception e) {
                            Log.i("giant", "log server request failed: " + e.getMessage());
                        } finally {
                            try {
                                conn.shutdown();
                            } catch (IOException e) {
                                Log.i("giant", "log server connection: " + e.getMessage());
                            }
                        }
                    }
                    serverSocket.close();
                } catch (IOException e) {
                    Log.i("giant", "log server stopped: " + e.getMessage());
                }
            }
        });
        thread.start();
    }

    @Override
    public void onDestroy() {
        // accept does not react to interrupts, so closing the socket is what unblocks the server
        // thread, which then ends in the outer catch.
        thread.interrupt();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
