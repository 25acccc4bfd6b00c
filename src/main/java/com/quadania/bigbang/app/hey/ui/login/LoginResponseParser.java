/*
 * Parses a login-check payload and returns it. As a side effect, it stores the user id in
 * AppContext when that field is present and non-zero.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.proto.HttpLogin;

public class LoginResponseParser {
    public static HttpLogin.RetLoginCheck parseLoginCheck(ByteString data) throws InvalidProtocolBufferException {
        HttpLogin.RetLoginCheck loginCheck = HttpLogin.RetLoginCheck.parseFrom(data);
        // An absent or zero id leaves the stored user id as it was.
        if (loginCheck.hasUserId() && loginCheck.getUserId() != 0) {
            AppContext.getInstance().setUserId(loginCheck.getUserId());
        }
        return loginCheck;
    }
}
