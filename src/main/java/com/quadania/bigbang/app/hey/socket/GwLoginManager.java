/*
 * Logs the client into the gateway over the socket. It builds a login request from the stored user
 * and address data, sends it on route 241-241 and reports the outcome through a ResponseCallback.
 * Replies on 241-241 carry a return code, where 0 means success. A chat error arriving on 241-9 is
 * also reported as a failure.
 */
package com.quadania.bigbang.app.hey.socket;

import com.google.protobuf.InvalidProtocolBufferException;
import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.client.listener.SocketListener;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketLogin;
import com.quadania.bigbang.base.common.log.LogUtil;

public class GwLoginManager {
    private static GwLoginManager instance;

    private GwLoginManager() {
    }

    public static GwLoginManager getInstance() {
        // Created lazily on first use and kept for the life of the process.
        if (instance == null)
            instance = new GwLoginManager();
        return instance;
    }

    public void login(final ResponseCallback<SocketLogin.RetSocketGWLogin> callback) {
        BaseInfo baseInfo = AccountStore.getInstance().getUserInfo();
        AddressInfo addressInfo = AccountStore.getInstance().getAddressConfig();
        LogUtil.d("socktrace", "gw登录-》  userInfo:" + baseInfo + "   addressInfo：" + addressInfo);
        // With no stored user or address nothing is sent and the callback is never called.
        if (addressInfo != null && baseInfo != null) {
            String token = addressInfo.getGwToken();
            long uid = baseInfo.getUid();
            String name = baseInfo.getName();
            LogUtil.d("socktrace", "gw登录-》  uid:" + uid + "   name：" + name);
            SocketLogin.ReqSocketGWLogin.Builder builder = SocketLogin.ReqSocketGWLogin.newBuilder();
            builder.setPhoneNum(uid);
            builder.setName(name);
            builder.setKey(token);
            builder.setClientVer("1.13.1");
            builder.setProtoVer(3);
            // SocketClient drops the request when the socket is not connected, and then no reply
            // ever arrives.
            SocketClient.getInstance().send(241, 241, builder.build().toByteArray());
            // SocketClient keeps only the first listener for a route, so for both routes replies
            // go to the callback from the first login call and later calls register nothing new.
            SocketClient.getInstance().addReceiveListener(241, 241, new SocketListener.ReceiveCallback() {
                @Override
                public void onMessage(TcpMsg tcpMsg) {
                    try {
                        SocketLogin.RetSocketGWLogin res = SocketLogin.RetSocketGWLogin.parseFrom(tcpMsg.getData());
                        if (res.getRetCode() == 0) {
                            callback.onSuccess(res);
                        } else {
                            callback.onError(res.getRetCode());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        // A parse failure is reported as SocketErrors.ERROR_PARSE rather than as a
                        // server code.
                        callback.onError(SocketErrors.ERROR_PARSE);
                    }
                }
            });
            // The server's error return code is passed to onError as it arrives.
            SocketClient.getInstance().addReceiveListener(241, 9, new SocketListener.ReceiveCallback() {
                @Override
                public void onMessage(TcpMsg tcpMsg) {
                    try {
                        SocketChatPrivate.RetChatError res = SocketChatPrivate.RetChatError.parseFrom(tcpMsg.getData());
                        callback.onError(res.getRetCode());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        callback.onError(SocketErrors.ERROR_PARSE);
                    }
                }
            });
        }
    }
}
