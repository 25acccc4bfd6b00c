/*
 * Single entry point that turns a LibPlatform order into request parameters in the GammPayFactory
 * map and opens WebPayActivity to carry out the payment. initSDK must run before pay, because pay
 * starts the activity from the Activity that initSDK stores. The result comes back through the
 * static callback method, which forwards it to the CommonCallback registered by the most recent
 * pay call.
 */
package com.quadania.websdk.payment.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quadania.websdk.payment.ui.WebPayActivity;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Md5Util;

public class SDKLibPlatform {
    private Activity context;

    private static SDKLibPlatform platform = new SDKLibPlatform();

    private SDKLibPlatform() {
    }

    /**
     * Static so that code without a reference to the instance can deliver the result; each later
     * pay call replaces it.
     */
    public static CommonCallback mCommonCallback;

    /**
     * Does nothing if no pay call has registered a callback yet.
     */
    public static void callback(int state, PayCallbackInfo msg) {
        if (null != mCommonCallback)
            mCommonCallback.callback(state, msg);
    }

    public static SDKLibPlatform getInstance() {
        if (null == platform) {
            return new SDKLibPlatform();
        }
        return platform;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 初始化，设置是否写log并保存支付所用的Activity
     *
     * @param context
     * @param isLog
     */
    public void initSDK(Activity context, boolean isLog) {
        GammPayFactory.getInstance().setLog(isLog);
        this.context = context;
    }


    /**
     * 支付接口
     *
     * @param libplatform 支付LibPlatform对象
     * @param callback    支付回调接口
     */

    public void pay(LibPlatform libplatform, CommonCallback callback) {
        // A blank or non-numeric fee, such as "abc", makes pay return without opening the page or
        // invoking the callback; "6.00" passes.
        if (null == libplatform.getFee() || libplatform.getFee().trim().equals("")) {
            return;
        }
        try {
            Float fee = Float.valueOf(libplatform.getFee());
        } catch (Exception e) {
            return;
        }

        mCommonCallback = callback;
        // 将开发者传入参数设置到GammPayFactory的map中
        GammPayFactory factory = GammPayFactory.getInstance();
        // Clearing first keeps parameters from an earlier order, such as subject, out of this one.
        factory.clear();
        factory.put("appid", libplatform.getAppid());
        factory.put("fee", libplatform.getFee());
        if (!TextUtils.isEmpty(libplatform.getNotify()))
            factory.put("notify", libplatform.getNotify());
        factory.put("order3rd", libplatform.getOrder3rd());
        factory.put("pid", libplatform.getPid());
        factory.put("timestamp", libplatform.getTimestamp());
        // 计算签名
        if (TextUtils.isEmpty(libplatform.getSign())) {
            String subject = "";
            if (!TextUtils.isEmpty(libplatform.getSubject()))
                subject = "&subject=" + libplatform.getSubject();
            String paypeople = "";
            if (!TextUtils.isEmpty(libplatform.getPaypeople()))
                paypeople = "&paypeople=" + libplatform.getPaypeople();
            // Keys appear in alphabetical order, with the optional paypeople and subject placed in
            // sequence, and key is appended with no separator. For key K this gives
            // appid=a&fee=1&notify=n&order3rd=o&pid=p&ter=android&timestamp=t&uid=u&v=1&viewtype=2K.
            String _beforeEncrypt = "appid=" + libplatform.getAppid()
                    + "&fee=" + libplatform.getFee() + "&notify="
                    + libplatform.getNotify() + "&order3rd="
                    + libplatform.getOrder3rd()
                    + paypeople + "&pid="
                    + libplatform.getPid() + subject + "&ter=android&timestamp="
                    + libplatform.getTimestamp() + "&uid=" + libplatform.getUid()
                    + "&v=" + libplatform.getVersion() + "&viewtype="
                    + libplatform.getViewtype() + libplatform.getKey();
            String sign = Md5Util.encode(_beforeEncrypt);
            factory.put("sign", sign);
        } else {
            factory.put("sign", libplatform.getSign());
        }
        if (!TextUtils.isEmpty(libplatform.getSubject()))
            factory.put("subject", libplatform.getSubject());
        if (!TextUtils.isEmpty(libplatform.getPaypeople()))
            factory.put("paypeople", libplatform.getPaypeople());
        if (!TextUtils.isEmpty(libplatform.getUid()))
            factory.put("uid", libplatform.getUid());
        factory.put("ter", "android");
        factory.put("v", libplatform.getVersion());
        // Viewtype "1" selects vertical and "2" horizontal layout. Any other value leaves the
        // factory's previous orientation in place.
        if ("1".equals(libplatform.getViewtype()))
            GammPayFactory.getInstance().setmIsHorizontalScreen(false);
        if ("2".equals(libplatform.getViewtype()))
            GammPayFactory.getInstance().setmIsHorizontalScreen(true);
        //渲染样式 1:竖屏 2:横屏
        factory.put("viewtype", libplatform.getViewtype());
        mCommonCallback = callback;
        Intent intent = new Intent(context, WebPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
