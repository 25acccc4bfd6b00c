package com.quadania.bigbang.app.hey.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.AddressInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpLogin;

import java.io.IOException;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The HTTP API the presenters call. Each method puts its parameters into the endpoint's request
 * message, wraps that in a ReqBase with the stored session, posts it through HeyService and parses
 * the reply's data into the endpoint's Ret message. A non-zero code reaches the subscriber's
 * onError as the ApiException that RetCodeUtil throws. The Observables run on the io scheduler.
 */
public class HeyApiClient extends BaseApiClient {
    private static HeyApiClient instance;

    public static HeyApiClient getInstance() {
        if (instance == null) {
            synchronized (HeyApiClient.class) {
                if (instance == null) {
                    instance = new HeyApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The session and user id come from the stored login, when there is one.
     */
    private HttpBase.ReqBase wrap(MessageLite request) {
        HttpBase.ReqBase.Builder builder = HttpBase.ReqBase.newBuilder();
        AddressInfo address = AccountStore.getInstance().getAddressConfig();
        if (address != null && address.getSessionId() != null) {
            builder.setSessionId(address.getSessionId());
        }
        if (address != null && address.getGwToken() != null) {
            builder.setToken(address.getGwToken());
        }
        UserInfo user = AccountStore.getInstance().getUserInfo();
        if (user != null) {
            builder.setUid(user.getUid());
        }
        return builder.setData(request.toByteString()).build();
    }

    private <T> Observable<T> call(Observable<HttpBase.RetBase> request, final Parser<T> parser) {
        return wrapResponse(request).map(new Func1<ByteString, T>() {
            @Override
            public T call(ByteString data) {
                return parse(parser, data);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static <T> T parse(Parser<T> parser, ByteString data) {
        try {
            return parser.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }

    /**
     * Looks the phone number (type 0) or another account id up; code 20109 means no account yet.
     */
    public Observable<HttpLogin.RetGetUserInfoByPhone> login(int type, long userId) {
        HttpLogin.ReqGetUserInfoByPhone request = HttpLogin.ReqGetUserInfoByPhone.newBuilder()
                .setType(type).setPhoneNum(userId).build();
        return call(getService().getUserInfoByPhone(wrap(request)), HttpLogin.RetGetUserInfoByPhone.parser());
    }

    /**
     * Asks the server to send a verification code to the account.
     */
    public Observable<HttpLogin.RetLoginVerify> loginByUserId(long userId) {
        HttpLogin.ReqLoginVerify request = HttpLogin.ReqLoginVerify.newBuilder().setUserId(userId).build();
        return call(getService().verifyLogin(wrap(request)), HttpLogin.RetLoginVerify.parser());
    }

    public Observable<HttpLogin.RetLoginCheck> loginByPassword(long userId, String password) {
        HttpLogin.ReqLoginCheck request = HttpLogin.ReqLoginCheck.newBuilder()
                .setUserId(userId).setPassword(password).build();
        return call(getService().checkLogin(wrap(request)), HttpLogin.RetLoginCheck.parser());
    }

    public Observable<HttpLogin.RetLoginCheck> loginByCode(long userId, int code) {
        HttpLogin.ReqLoginCheck request = HttpLogin.ReqLoginCheck.newBuilder()
                .setUserId(userId).setVerifyCode(code).build();
        return call(getService().checkLogin(wrap(request)), HttpLogin.RetLoginCheck.parser());
    }

    public Observable<HttpLogin.RetRegist> register(long userId, String password, String name) {
        HttpLogin.ReqRegist request = HttpLogin.ReqRegist.newBuilder()
                .setUserId(userId).setPassword(password).setName(name).build();
        return call(getService().registerAccount(wrap(request)), HttpLogin.RetRegist.parser());
    }

    public Observable<HttpLogin.RetSetLoginPwd> setPassword(String session, long uid, String password) {
        HttpLogin.ReqSetLoginPwd request = HttpLogin.ReqSetLoginPwd.newBuilder()
                .setSessionId(session).setUserId(uid).setPassword(password).build();
        return call(getService().setPassword(wrap(request)), HttpLogin.RetSetLoginPwd.parser());
    }

    /**
     * Blocking: the callers run it inside their own io-thread map. A non-zero code or a failed
     * call throws ApiException, which reaches the surrounding Observable's onError.
     */
    public HttpLogin.RetFetchLoginInfo fetchLoginInfo(long userId, String sessionId) {
        HttpLogin.ReqFetchLoginInfo.Builder request = HttpLogin.ReqFetchLoginInfo.newBuilder().setUserId(userId);
        if (sessionId != null) {
            request.setSessionId(sessionId);
        }
        HttpBase.ReqBase body = wrap(request.build());
        if (sessionId != null) {
            body = body.toBuilder().setSessionId(sessionId).build();
        }
        try {
            Response<HttpBase.RetBase> response = getService().fetchLoginInfo(body).execute();
            HttpBase.RetBase ret = response.body();
            if (ret == null) {
                throw new ApiException(response.code(), response.message());
            }
            if (ret.getCode() != 0) {
                checkError(ret);
            }
            return parse(HttpLogin.RetFetchLoginInfo.parser(), ret.getData());
        } catch (IOException e) {
            throw new ApiException(-1, e.getMessage(), true);
        }
    }
}
