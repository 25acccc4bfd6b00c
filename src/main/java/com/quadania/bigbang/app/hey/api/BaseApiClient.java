/*
 * Builds one shared Retrofit service over OkHttp and turns protobuf RetBase replies into RxJava
 * streams of their data payload. getService lazily creates the HeyService from a Retrofit built
 * against the current baseUrl. reset drops both, so the next getService rebuilds them, and that
 * rebuild is what picks up a new base url. wrapResponse passes each reply through request and
 * handleResponse, which emit the payload when the code is 0 and otherwise hand the reply to
 * checkError. The header interceptor calls reset when a call fails with IllegalStateException.
 */
package com.quadania.bigbang.app.hey.api;

import com.google.protobuf.ByteString;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.service.RetCodeUtil;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.common.log.LogUtil;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class BaseApiClient {

    /**
     * Read once at class load from the hey.baseUrl system property, with a fixed fallback; later
     * changes go through setBaseUrl.
     */
    public static String baseUrl = System.getProperty("hey.baseUrl", "http://192.168.96.16:9876/");
    public static String helpUrl = "https://www.chatapp.example/Help";
    public static String protoUrl = "https://www.chatapp.example/Proto";
    public static String workUrl = "https://www.chatapp.example/Work";

    private static Retrofit retrofit;
    /**
     * Volatile so that the unsynchronized first check in getService sees a fully built service
     * that another thread published.
     */
    private static volatile HeyService apiService;
    private static Cache cache;

    public static HeyService getService() {
        // Double-checked locking: the outer check skips the lock once the service exists, and the
        // inner check stops two threads that both saw null from each creating a service.
        if (apiService == null) {
            synchronized (BaseApiClient.class) {
                if (apiService == null) {
                    apiService = buildRetrofit().create(HeyService.class);
                }
            }
        }
        return apiService;


    }

    /**
     * A null reply fails with an ApiException of code -1. Code 0 emits the data bytes and then
     * completes. Any other code goes to checkError: if it throws, that exception becomes the
     * error, and if it returns normally the stream completes with no value. Each emission first
     * checks that the subscriber is still subscribed.
     */
    private void handleResponse(HttpBase.RetBase response, Subscriber<? super ByteString> subscriber) {
        if (response == null) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(new ApiException(-1, "解析json错误或者服务器返回空的json"));
            }
        } else {
            String json = response.toString();
            LogUtil.log("tester2", Thread.currentThread().getName() + "  " + json);
            if (!subscriber.isUnsubscribed()) {
                if (response.getCode() != 0) {
                    try {
                        checkError(response);
                    } catch (Exception error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(error);
                        }
                        return;
                    }
                } else {
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                    return;
                }
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }
    }


    /**
     * Only stores the url; the live Retrofit keeps its old base url until reset clears it and
     * getService builds again.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void reset() {
        synchronized (BaseApiClient.class) {
            apiService = null;
            retrofit = null;
        }
    }

    private static Retrofit buildRetrofit() {
        // Reached from getService while it holds the class lock, so the null check and assignment
        // do not race there.
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            File cacheDir = new File(AppContextHolder.context.getCacheDir(), "cache");
            // The disk cache survives reset, so rebuilt clients reuse the same 50 MiB (52,428,800
            // byte) store under the app cache directory instead of opening a second one.
            if (cache == null) {
                cache = new Cache(cacheDir, 1024 * 1024 * 50);
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(headerInterceptor)
                    .cache(cache)
                    .build();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(ProtoConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Carries the reply code and a message that getMessage returns in place of the
     * RuntimeException message, which stays unset; retryable defaults to false.
     */
    public static class ApiException extends RuntimeException {

        private int code = -1;
        private String message;
        private boolean retryable = false;

        public ApiException(int code, String message) {
            this(code, message, false);
        }

        public ApiException(int code, String message, boolean retryable) {
            this.code = code;
            this.message = message;
            this.retryable = retryable;
        }

        public int getCode() {
            return code;
        }

        public void setRetryable(boolean retryable) {
            this.retryable = retryable;
        }

        public boolean isRetryable() {
            return retryable;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /**
     * Deferred: the given reply is processed anew on each subscription, so subscribing twice
     * delivers its result twice.
     */
    public Observable<ByteString> request(final HttpBase.RetBase request) {
        return Observable.create(new Observable.OnSubscribe<ByteString>() {
            @Override
            public void call(Subscriber<? super ByteString> subscriber) {
                HttpBase.RetBase response = request;
                handleResponse(response, subscriber);
            }
        });
    }

    protected Observable<ByteString> wrapResponse(Observable<HttpBase.RetBase> request) {
        // 数据预处理 检查 RetBase 的 code
        return request.flatMap(new Func1<HttpBase.RetBase, Observable<ByteString>>() {
            @Override
            public Observable<ByteString> call(HttpBase.RetBase ret) {
                return request(ret);
            }
        });
    }

    protected void checkError(HttpBase.RetBase response) {

        RetCodeUtil.throwIfError(response);
    }

    /**
     * Adds the client-type header and Connection: close to every request, so the server is asked
     * not to keep the connection alive.
     */
    private static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            Request request = original.newBuilder()
                    .header("X-HB-Client-Type", "hey-android")
                    .header("Connection", "close")
                    .build();

            try {

                Response response = chain.proceed(request);
                response.code();
                return response;

            } catch (IllegalStateException e) {
                // drop the cached client so the next call builds a new one
                BaseApiClient.reset();
                throw e;
            }
        }
    };


}
