/*
 * Connects the IZTLibBase game-SDK lifecycle to the web payment library. Each hook calls the base
 * implementation first, then either logs its arguments or reports a result through sendMessage
 * with a numeric message type and errcode. Init and login report success at once, with types 8 and
 * 1. A payment request reads its order fields from the pay info's JSON extra, builds a LibPlatform
 * and hands it to SDKLibPlatform, and the library's callback is turned into a type 3 message.
 */
package com.quadania.pay.websdk;

import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.LibPlatform;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ZTLibPayWebSdk extends IZTLibBase {

    @Override
    public void createRoleQuadaNia(String roleId, String roleName,
                                 String roleLevel, String zoneId, String zoneName) {
        super.createRoleQuadaNia(roleId, roleName, roleLevel, zoneId, zoneName);
        ZTGiantCommonUtils.ZTLog.d("roleLevelUpQuadaNia:" + "roleId=" + roleId + ",roleName="
                + roleName + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId
                + ",zoneName=" + zoneName);
    }

    @Override
    public String getAdapter() {
        return "mztgame";
    }

    @Override
    public String getFrameworkVersion() {
        return "1.2.1";
    }

    @Override
    public int getPlatform() {
        return 1;
    }

    @Override
    public void initQuadaNia(String zGiantGameId, String zGiantAppId,
                           boolean isVertical, IZTListener listener) {
        super.initQuadaNia(zGiantGameId, zGiantAppId, isVertical, listener);
        ZTGiantCommonUtils.ZTLog.d("initQuadaNia:gameId=" + zGiantGameId + ",appName=" + zGiantAppId + "isLandScape=" + isVertical);
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        // Reports init success immediately; no other setup happens here.
        sendMessage(8, msg);
    }

    /**
     * Scans the installed APK's entries for a META-INF name ending in "log". Every return path
     * yields true, including when no entry matches or the APK can't be opened.
     */
    public boolean isLog() {
        try {
            String path = IZTLibBase.getInstance().getContext().getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(path);
                Enumeration enumeration = zipFile.entries();
                while (enumeration.hasMoreElements() != false) {
                    ZipEntry entry = (ZipEntry) enumeration.nextElement();
                    String zipEntryName = entry.getName();
                    if (zipEntryName.startsWith("META-INF") && zipEntryName.endsWith("log")) {
                        return true;
                    }
                }
                return true;
            } catch (IOException e) {
                return true;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void loginOkQuadaNia(String roleId, String roleName,
                              String roleLevel, String zoneId, String zoneName) {
        super.loginOkQuadaNia(roleId, roleName, roleLevel, zoneId, zoneName);
        ZTGiantCommonUtils.ZTLog.d("roleLevelUpQuadaNia:" + "roleId=" + roleId + ",roleName="
                + roleName + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId
                + ",zoneName=" + zoneName);
    }

    @Override
    public void loginQuadaNia(String zGiantGameId, String zGiantAppId,
                            boolean isVertical) {
        super.loginQuadaNia(zGiantGameId, zGiantAppId, isVertical);
        ZTMessage msg = new ZTMessage();
        msg.errcode = 0;
        // Login completes at once, with errcode 0 and message type 1.
        sendMessage(1, msg);
    }

    @Override
    protected void postPayQuadaNia() {
        //初始化支付，不写 log文件
        SDKLibPlatform.getInstance().initSDK(mActivity, false);

        // The JSON extra must hold appid, pid, timestamp, notify, uid, fee, order3rd, viewtype, v
        // and sign. A missing key makes getString or getInt throw, and the catch below turns that
        // into a type 3 message with errcode -1.
        ZTPayInfo payInfo = getPayInfo();
        try {
            JSONObject json = payInfo.getJsonExtra();
            String appid = json.getString("appid");
            Log.d("giant", "The apppid is" + appid);
            String pid = json.getString("pid");
            String timestamp = json.getString("timestamp");
            String notify = json.getString("notify");
            String uid = json.getString("uid");
            String fee = json.getString("fee");
            String order3rd = json.getString("order3rd");
            // viewtype arrives as a JSON number and is turned into text, so 2 becomes "2".
            // SDKLibPlatform compares this text against "1" and "2" to choose the screen
            // orientation.
            String viewtype = "" + json.getInt("viewtype");
            String version = json.getString("v");
            String sign = json.getString("sign");

            //支付参数key为null
            LibPlatform libPlatform = new LibPlatform(appid, pid, timestamp, null, notify, uid, fee,
                    order3rd, viewtype, version, sign);
            // subject and paypeople are optional and stay null when absent.
            if (json.has("subject")) {
                libPlatform.setSubject(json.getString("subject"));
            }
            if(json.has("paypeople")){
                libPlatform.setPaypeople(json.getString("paypeople"));
            }
            //调用支付，参数（LibPlatform,CommonCallback）
            SDKLibPlatform.getInstance().pay(libPlatform, new CommonCallback() {
                // Maps the library state to the errcode of message type 3. SUCCESS (10) gives 0,
                // REPLACE_RECHARGE (70) gives 2, WEIXIN_CALLBACK (80) gives 3, and any other
                // state, such as FAILE or NETWORK, gives -1. The bare SUCCESS resolves to the
                // constant this anonymous class inherits from CommonCallback.
                @Override
                public void callback(int state, PayCallbackInfo msg) {
                    //根据state回传的状态进行如下操作
                    if (SUCCESS == state) {
                        ZTMessage msg1 = new ZTMessage();
                        msg1.errcode = 0;
                        sendMessage(3, msg1);
                    } else if (CommonCallback.REPLACE_RECHARGE == state) {
                        ZTMessage msg1 = new ZTMessage();
                        msg1.errcode = 2;
                        sendMessage(3, msg1);
                    } else if (CommonCallback.WEIXIN_CALLBACK == state) {
                        ZTMessage msg1 = new ZTMessage();
                        msg1.errcode = 3;
                        sendMessage(3, msg1);
                    } else {
                        ZTMessage msg1 = new ZTMessage();
                        msg1.errcode = -1;
                        sendMessage(3, msg1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ZTMessage msg = new ZTMessage();
            msg.errcode = -1;
            sendMessage(3, msg);
        }
    }

    @Override
    public void roleLevelUpQuadaNia(String roleId, String roleName,
                                  String zoneId, String zoneName, int roleLevel) {
        super.roleLevelUpQuadaNia(roleId, roleName, zoneId, zoneName, roleLevel);
        ZTGiantCommonUtils.ZTLog.d("roleLevelUpQuadaNia:" + "roleId=" + roleId + ",roleName="
                + roleName + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId
                + ",zoneName=" + zoneName);
    }
}
