/*
 * Holds the request and response types for an account authorization exchange. Req carries scope,
 * state and redirect URI and is valid only with a non-empty state. Resp reads the result from a
 * Bundle after the base class has parsed the error fields, then adds the code and state. When no
 * error text came back, Resp fills it from the error code.
 */
package com.obbevel.sdk.modelbase;

import android.os.Bundle;
import android.text.TextUtils;

import com.obbevel.sdk.util.LogUtil;

/**
 * 对人账号授权 QiuQiuSendAuth
 *
 */
public final class QiuQiuSDKSendAuth {

    /**
     * 对人账号授权请求 Req
     * 
     */
    public static class Req extends QiuQiuSDKBaseReq {

        public String scope;
        public String state;
        public String redirect_uri; // 授权后要回调的URI

        /**
         * Only state is checked; scope and redirect_uri may be empty and still pass.
         */
        public boolean checkArgs() {
            boolean flag = true;
            if (TextUtils.isEmpty(state)) {
                LogUtil.logError("QIUQIUSDK", "checkArgs fail, state is invalid");
                flag = false;
            }
            return flag;
        }

        public void fromBundle(Bundle paramBundle) {
            super.fromBundle(paramBundle);
        }

        /**
         * @hide
         */
        public int getType() {
            return 0;
        }

        public void toBundle(Bundle paramBundle) {
            super.toBundle(paramBundle);
        }
    }


    public static class Resp extends QiuQiuSDKBaseResp {

        public String code;
        public String state;
        public String lang;
        public String country;
        public String url;

        public boolean checkArgs() {
            return true;
        }

        /**
         * 读取返回结果；未给出错误描述时按错误码填入默认文字
         */
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // No default is given, so code is null when the key is absent.
            this.code = bundle.getString("code");
            this.state = bundle.getString("state","");
            // Runs after super.fromBundle, so errCode is already parsed. A Bundle with no
            // error_code and no error_desc gives -1 and "普通类型错误".
            if (TextUtils.isEmpty(errStr)) {
            	 switch (errCode) {
             case -4: {
                 errStr = "授权失败";
                 break;
             }
             case -3: {
                 errStr = "发送失败";
                 break;
             }
             case -2: {
                 errStr = "授权取消";
                 break;
             }
             case -1: {
                 errStr = "普通类型错误";
                 break;
             }
             case 0: {
                 errStr = "授权成功";
                 break;
             }

             // Codes outside -4 to 0 leave errStr empty.
             default:
             }
			}
        }

        /**
         * @hide
         */
        public int getType() {
            return 0;
        }

        public void toBundle(Bundle paramBundle) {
            super.toBundle(paramBundle);
        }
    }

}
