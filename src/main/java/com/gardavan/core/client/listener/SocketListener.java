/*
 * Callbacks for socket events, each naming the TcpClient involved. The nested one-method
 * interfaces report a finished connect or disconnect, or one received message.
 */
package com.gardavan.core.client.listener;

import com.gardavan.lib.client.TcpClient;
import com.gardavan.core.client.bean.TcpMsg;

public interface SocketListener {

  interface ConnectCallback {
    void onComplete();
  }

  interface DisconnectCallback {
    void onComplete();
  }

  interface ReceiveCallback {
    void onMessage(TcpMsg msg);
  }

  void onConnected(TcpClient targetInfo);

  void onReceive(TcpClient info, TcpMsg msg);

  void onSent(TcpClient info, TcpMsg msg);

  void onError(TcpClient info, String errorMsg, Exception e);
}
