/*
 * Static factory that logs the call and returns a new QiuQiuSDKApiImpl for the given context each
 * time.
 */
package com.obbevel.sdk;

import android.content.Context;

import com.obbevel.sdk.util.LogUtil;

public class QiuQiuSDKAPIFactory {
    
    private QiuQiuSDKAPIFactory() {
        // Throwing here blocks instantiation, even through reflection.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
    
    /**
     * 创建QiuQiuSDKApi的实例
     *
     * @param context  应用上下文
     * @return 返回QiuQiuSDKApi接口
     */
    public static QiuQiuSDKApi createQiuQiuSDKAPI(Context context) {
    	LogUtil.logInfo("QIUQIUSDK", "createQiuQiuSDKAPI");
        return new QiuQiuSDKApiImpl(context);
    }
}
