/*
 * Base class for a channel-specific SDK layer that a game drives through one process-wide
 * singleton. newInstance must run first. It loads the asset config into a static user-info store,
 * builds the concrete subclass named by "config.sdk.class", and gives it the game Activity.
 * initQuadaNia must follow, because it stores the result listener and picks the pay backend
 * (mGameListener) that every pay path calls. Login, role, zone and pay calls mostly record values
 * in the shared user info, pay info and shared preferences. Results reach the game as ZTMessage
 * objects posted to a main-looper Handler, which forwards them to IZTListener.onFinished.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.mobileappsdk.sdk.GiantUserInfo;
import com.quadania.mobileappsdk.sdk.QuadaNiaFactory;
import com.quadania.mobileappsdk.sdk.QuadaNiaListener;
import com.quadania.mobileappsdk.sdk.ZTPayIntf;
import com.quadania.mobileappsdk.sdk.logserver.LogHTTPService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Subclasses supply getPlatform and postPayQuadaNia and override the empty or false-returning
 * hooks. Static state is shared by every instance, so only the object returned by getInstance
 * should be used.
 */
public abstract class IZTLibBase {

  private static final String FRAMEWORK_VERSION = "5.3.0"; // 框架的版本
  private static final long mFRAMEWORKVersionCode = 536L; //框架版本号
  private static final String CHANNEL_SDKVERSION = "0.0.0"; // 各个渠道SDK的默认版本号

  /**
   * Both are static, so every caller sees the same user and pay data. The pay methods replace
   * mInstancePayInfo on each call, and delInstance resets both to null.
   */
  private static ZTUserInfo mInstanceUserInfo = null;
  private static ZTPayInfo mInstancePayInfo = null;

  protected boolean mIsLandScape;

  protected String mAppName;

  protected Activity mActivity;
  protected int mTencentLoginType;

  private Context applicationContext;

  protected Activity mLoginActivity;
  protected Activity mGameActivity; // lib对应的Activity

  /**
   * Set only in initQuadaNia, and dereferenced by all three pay entry points, so paying before
   * init throws.
   */
  protected QuadaNiaListener mGameListener;

  /**
   * Receives every result that libBaseHandler dispatches; while it is null, posted results are
   * dropped silently.
   */
  protected IZTListener mListener = null;

  // 网络请求返回接口
  public interface ZTNetCallBack {
    public void callBack(Bundle bundle);
  }
  
  public ZTNetCallBack mICallBack;

  public ProgressDialog mProgress;

  private static IZTLibBase mInstanceLib = null;
  private boolean mDebugMode = false;

  private boolean isPrintLog = false;

  /**
   * Guard against overlapping payments. It is read and set only through the synchronized isPaying
   * and clearPaying.
   */
  private boolean payIng = false;

  /**
   * 返回框架版本号 <br>
   *
   */
  public String getFrameworkVersion() {
    return FRAMEWORK_VERSION;
  }

  /**
   * 框架的自定义的版本号 <br>
   *
   */
  public long getFrameworkCode() {
    return mFRAMEWORKVersionCode;
  }
  
  /**
   * 返回渠道SDK版本号 <br>
   *
   */
  public String getChannelSDKVersion() {
    return CHANNEL_SDKVERSION;
  }

  /**
   * Returns an empty GiantUserInfo when no accid is set. Otherwise it copies stored preference
   * values, and an exception part-way leaves the fields set so far and returns normally.
   */
  public GiantUserInfo getLoginUserInfo() {
    GiantUserInfo cuserInfo = new GiantUserInfo();
    if (this.isLogined()) {
      try {
        cuserInfo.setAccid(ZTSharedPrefs.getString(mActivity, "covert_accid"));
        cuserInfo.setChannel(String.valueOf(getPlatform()));
        cuserInfo.setSign(ZTSharedPrefs.getString(mActivity, "sign"));
        cuserInfo.setToken(ZTSharedPrefs.getString(mActivity, "token"));
        cuserInfo.setEntity(ZTSharedPrefs.getString(mActivity, "giant_entity"));
      } catch (Exception e) {
      }
    }
    return cuserInfo;
  }


  /**
   * Bound to the main looper, so listener callbacks always run on the UI thread, whatever thread
   * sent the message.
   */
  private Handler libBaseHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      // Runnables posted through this handler also pass here, with a null obj, so the instanceof
      // test keeps them from reaching the listener.
      if (mListener != null && msg.obj instanceof ZTMessage) {
        ZTMessage ztMsg = (ZTMessage) msg.obj;
        // For successful what 1 results, device fields are added. The model name is URL-encoded
        // with UTF-8 before being put.
        if (ztMsg.errcode == 0 
            && 1 == msg.what) {
          try {
            ztMsg.put("mobile_type", URLEncoder.encode(
                ZTDeviceInfo.getInstance().getDeviceModel(), "UTF-8"));
            ztMsg.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
            ztMsg.put("ip", ZTDeviceInfo.getInstance().getAppIp());
            ztMsg.put("mac", ZTDeviceInfo.getInstance().getAppMac());
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        } else if (ztMsg.errcode == 0
            && 3 == msg.what) {
          try {
            // For successful what 3 results, the order id comes from the current static pay info.
            // A null pay info throws, which is caught, and the message is still forwarded without
            // order_id.
            ztMsg.put("order_id", mInstancePayInfo.getOrderId());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        ZTGiantCommonUtils.ZTLog.i("libBaseHandler", "dispatchMessage, what:" + msg.what
            + ", errcode: " + ((ZTMessage) msg.obj).errcode);
        if (ztMsg.getJson_obj() != null) {
          ZTGiantCommonUtils.ZTLog.i("libBaseHandler",
              "message: " + ztMsg.getJson_obj().toString());
        }
        // Forwards the code, error code and the message's JSON object, which may be null.
        mListener.onFinished(msg.what, ztMsg.errcode, ztMsg.getJson_obj());
      }
    }
  };


  public Handler getBaseHandler() {
    return libBaseHandler;
  }

  public static IZTLibBase getInstance() {
    return mInstanceLib;
  }

  public static ZTPayInfo getPayInfo() {
    return mInstancePayInfo;
  }

  public static ZTUserInfo getUserInfo() {
    return mInstanceUserInfo;
  }

  /**
   * Reports the log-printing flag set by enableDebugMode or by a non-empty "config.log". This is
   * not the mDebugMode field that isDebugMode returns.
   */
  public final boolean getDebugMode() {
    return isPrintLog;
  }

  /**
   * Synchronized so two threads cannot both build the singleton. Each call replaces the user-info
   * store, which drops values such as accid that were set before. The subclass is created only on
   * the first successful call. Later calls just rebind the activity.
   */
  public static synchronized boolean newInstance(Activity activity) {
    newUserInfoInstance();
    try {
      Properties p = new Properties();
      // If the properties asset cannot be opened or read, the IOException is printed and the user
      // info stays empty. The class lookup below then has no class name to load.
      InputStream in = activity.getAssets().open("ztsdk_config.properties");
      try {
        p.load(in);
      } finally {
        in.close();
      }
      mInstanceUserInfo.putAll(p);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The class name from the config is loaded through its no-arg constructor, made accessible so
    // a private constructor works. An object that is not an IZTLibBase is discarded and the method
    // returns false.
    if (mInstanceLib == null) {
      Object obj = null;
      try {
        Constructor<?> cons =
            java.lang.Class.forName(
                mInstanceUserInfo.get("config.sdk.class")).
                getDeclaredConstructor();
        cons.setAccessible(true);
        obj = cons.newInstance();
        if (obj instanceof IZTLibBase) {
          mInstanceLib = (IZTLibBase) obj;
        }
      } catch (InvocationTargetException e1) {
        e1.printStackTrace();
      } catch (NoSuchMethodException e2) {
        e2.printStackTrace();
      } catch (IllegalAccessException e3) {
        e3.printStackTrace();
      } catch (InstantiationException e4) {
        e4.printStackTrace();
      } catch (ClassNotFoundException e5) {
        e5.printStackTrace();
      }
    }

    // Both activity fields point at the caller's activity; setActivity can later change mActivity
    // and mLoginActivity only.
    if (mInstanceLib != null) {
      mInstanceLib.mActivity = activity;
      mInstanceLib.mGameActivity = activity;
    }

    return mInstanceLib != null;
  }

  /**
   * Uses reflection so the ZTUserInfo constructor need not be public. If any step fails, the
   * exception is printed and the previous store is kept.
   */
  private static void newUserInfoInstance() {
    Object obj = null;
    try {
      Constructor<?> cons = ZTUserInfo.class.getDeclaredConstructor();
      cons.setAccessible(true);
      obj = cons.newInstance();
      if (obj instanceof ZTUserInfo) {
        mInstanceUserInfo = (ZTUserInfo) obj;
      }
    } catch (InvocationTargetException e1) {
      e1.printStackTrace();
    } catch (NoSuchMethodException e2) {
      e2.printStackTrace();
    } catch (IllegalAccessException e3) {
      e3.printStackTrace();
    } catch (InstantiationException e4) {
      e4.printStackTrace();
    }
  }

  /**
   * Clears only static references. A caller still holding the old lib object keeps its activity
   * and listeners.
   */
  public static synchronized void delInstance() {
    mInstanceLib = null;
    mInstanceUserInfo = null;
    mInstancePayInfo = null;
  }

  public final void enableDebugMode() {
    this.isPrintLog = true;
  }

  /**
   * SDK的初始化.
   *
   * @param gameid 游戏id
   * @param appname 程序名称
   * @param islandscape 是否横屏
   * @param l 结果回调
   *
   */
  public void initQuadaNia(String gameid, String appname, boolean islandscape,
      IZTListener l) {
    // Any non-empty "config.log" value from the properties file turns on log printing. The same
    // test decides whether destroyQuadaNia stops the log service.
    if (!TextUtils.isEmpty(getUserInfo().get("config.log"))) {
      this.isPrintLog = true;
    }
    // Requires mActivity, which newInstance set, and the user info created there.
    this.applicationContext = this.mActivity.getApplicationContext();
    this.mAppName = appname;
    this.mIsLandScape = islandscape;
    this.mListener = l;
    
    ZTGiantCommonUtils.ZTLog.i("initQuadaNia","版本号：" + getFrameworkVersion() 
    + " 渠道SDK版本：" + getChannelSDKVersion());
    
    DomainUtil.getInstance().init();
    
    getUserInfo().set("game_id", gameid);
    ZTSharedPrefs.putPair(mActivity, "game_id", gameid);
    ZTSharedPrefs.putPair(mActivity, "channel_id", String.valueOf(getPlatform() 
        ));
    ZTDeviceUtil.initDeviceInfo(mActivity);
    
    
    ZTGiantCommonUtils.ZTLog.i("initQuadaNia","开始解析版本号...");
    try {

      // Game ids "5008" and "5010" get factory variant 3. All others, and any exception from the
      // factory call, get variant 4.
      if ("5008".equals(gameid) || "5010".equals(gameid)) {
        mGameListener =
            QuadaNiaFactory.getInstance(3);
        ZTGiantCommonUtils.ZTLog.i("initQuadaNia","接入的版本是: " + 3);
      } else {
        mGameListener =
            QuadaNiaFactory.getInstance(
                Integer.valueOf(4));
        ZTGiantCommonUtils.ZTLog.i("initQuadaNia","接入的版本是: " + 4);
      }
    } catch (Exception e) {
      // 出错时默认为4
      mGameListener =
          QuadaNiaFactory.getInstance(4);
      ZTGiantCommonUtils.ZTLog.e("initQuadaNia"
          , "<----- 没有配置版本属性config.sdk.v，默认版本为4 ----->");
    }

    // Log-collection startup failures are swallowed so that init still completes.
    try {
      ZTBaseUtils.startup(gameid, mActivity);
    } catch (Exception e) {
      ZTGiantCommonUtils.ZTLog.i("initQuadaNia", "启动日志收集出错");
    }
  }

  public void bindMobileQuadaNia() {
    Log.d("giant", "bind mobile quadania");
  }

  public void isHasJoinQQGroup() {
    ZTBaseUtils.isHasJoinQQGroup(IZTLibBase.getUserInfo()
        .get("game_id"), this.getPlatform());
  }

  public void joinQQGroup() {
    ZTBaseUtils.joinQQGroup(this.mActivity);
  }

  public void isHasWaiGua(String game_id, int i) {
    ZTBaseUtils.isHasWaiGua(mActivity, game_id, i);
  }

  public void openBBSZTGame(String game_id, String key) {
    ZTBaseUtils.openBBSZTGame(this.mActivity, game_id, key, this.isLogined());
  }

  public void getZoneIdforServices(String game_id, String channel_id,
      ZTNetCallBack b) {
    ZTBaseUtils.getZoneIdforServices(this.mActivity, game_id, channel_id, b);
  }

  public void saveZoneId(String pk, String channel_id, String zone_name) {
    ZTBaseUtils.saveZoneId(this.mActivity, pk, channel_id, zone_name);
  }

  public void queryTencentGamePoint() {
  }

  public boolean isLandscape() {
    return this.mIsLandScape;
  }

  /**
   * 是否debug版
   *
   */
  public boolean isDebugMode() {
    // Stays false unless a subclass changes it; enableDebugMode does not touch it.
    return this.mDebugMode;
  }

  public void setmICallBack(ZTNetCallBack b) {
    this.mICallBack = b;
  }

  /**
   * 登录游戏.
   *
   */
  public void loginQuadaNia(String zoneId, String zoneName, boolean last) {
    // Zone values go to the in-memory user info. The login time is stored in preferences as epoch
    // milliseconds in text form.
    getUserInfo().set("zoneId", zoneId);
    getUserInfo().set("zoneName", zoneName);

    ZTSharedPrefs.putPair(this.getContext(),
        "last_login_time",
        String.valueOf(System.currentTimeMillis()));

    ZTGiantCommonUtils.ZTLog.i("loginQuadaNia", "开始调用登陆方法  "
    		      + ",线程id: " + Thread.currentThread().getId());
  }

  public void payNotify(String orderid, String result, String action) {

  }

  public void scanCodeLogin() {
    ZTMessage message = new ZTMessage();
    message.errcode = -1;
    // Reports what 25 with errcode -1 through the singleton, so the base class always answers
    // scan-code login as a failure.
    IZTLibBase.getInstance().sendMessage(
        25, message);
  }

  public void realNameRegisterQuadaNia() {

  }

  /**
   * 注销游戏.
   *
   */
  public void logoutQuadania() {
    ZTGiantCommonUtils.ZTLog.i("logoutQuadania", "注销接口被调用 。。。");
    // Setting accid to null is what makes isLogined return false. The stored covert_accid becomes
    // "" rather than being removed.
    getUserInfo().set("accid", null);
    ZTSharedPrefs.putPair(mActivity,
        "covert_accid", "");
    ZTMessage message = new ZTMessage();
    message.errcode = 0;
    sendMessage(7, message);
  }


  /**
   * 创建角色.
   *
   */
  public void createRoleQuadaNia(String roleId, String rname, String rlevel,
      String zoneId, String zoneName) {
    createRoleQuadaNia(roleId, rname, rlevel, zoneId, zoneName, null);
  }

  public void createRoleQuadaNia(String roleId, String rname, String rlevel,
      String zoneId, String zoneName, Map<String, Object> entity) {
    try {
      ZTGiantCommonUtils.ZTLog.i("createRoleQuadaNia", "调用创建角色 ");
      getUserInfo().set("charid", roleId);
      getUserInfo().set("charname", rname);
      getUserInfo().set("charlevel", rlevel);
      getUserInfo().set("zoneId", zoneId);
      getUserInfo().set("zoneName", zoneName);
    } catch (Exception e) {
    }
  }

  /**
   * 角色升级.
   *
   */
  public void roleLevelUpQuadaNia(String roleId, String rname, String zoneId, String zoneName, int level) {
    try {
      // The int level becomes text, for example 12 becomes "12", and goes to the six-argument
      // overload with a null entity.
      roleLevelUpQuadaNia(roleId, rname, zoneId, zoneName, String.valueOf(level), null);
    } catch (Exception e) {
    }
  }

  public void roleLevelUpQuadaNia(String roleId, String rname, String zoneId, String zoneName,
      String rlevel, Map<String, Object> entity) {
    try {
      ZTGiantCommonUtils.ZTLog.i("roleLevelUpQuadaNia", "调用角色升级 ");
      getUserInfo().set("charid", roleId);
      getUserInfo().set("charname", rname);
      getUserInfo().set("charlevel", rlevel);
      getUserInfo().set("zoneId", zoneId);
      getUserInfo().set("zoneName", zoneName);
    } catch (Exception e) {
    }
  }

  /**
   * 登陆成功通知接口 <br>
   *
   */
  public void loginOkQuadaNia(String roleId, String rname, String rlevel, String zoneId, String zoneName) {
    loginOkQuadaNia(roleId, rname, rlevel, zoneId, zoneName, null);
  }
  public void loginOkQuadaNia(String roleId, String rname, String rlevel, String zoneId,
      String zoneName, Map<String, Object> entity) {
    try {
      ZTGiantCommonUtils.ZTLog.i("loginOkQuadaNia", "开始调用 登陆成功方法 ");
      getUserInfo().set("charid", roleId);
      getUserInfo().set("charname", rname);
      getUserInfo().set("charlevel", rlevel);
      getUserInfo().set("zoneId", zoneId);
      getUserInfo().set("zoneName", zoneName);
    } catch (Exception e) {
    }
  }

  /**
   * 调用用户中心接口.
   *
   */
  public void enterCenterQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("enterCenterQuadaNia", "开始调用用户中心方法");
  }


  /**
   * 是否有用户中心.
   *
   */
  public boolean isHasCenterQuadaNia() {
    return false;
  }
  
  /**
   * 是否有退出面板.
   *
   */
  public boolean isHasQuitDialog() {
    return false;
  }

  /**
   * 是否支持切换帐户.
   *
   */
  public boolean isHasSwitchAccountQuadaNia() {
    return false;
  }

  /**
   * 调用切换帐户.
   *
   */
  public void switchAccountQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("switchAccountQuadaNia", "开始切换账号  ");
  }

  /**
   * 查询防沉迷.
   *
   */
  public void antiAddictionQueryQuadaNia() {

  }

  /**
   * 补全支付参数中未填写的字段.
   *
   */
  private void covertPayParams(ZTPayInfo payInfo) {
    // Each test reads the argument but writes mInstancePayInfo, so callers must assign
    // mInstancePayInfo = payInfo first for the defaults to land on the same object. For example,
    // an empty zone id with user-info zoneId "7" becomes "7".
    if (TextUtils.isEmpty(payInfo.getAdapter())) {
      mInstancePayInfo.setAdapter(this.getAdapter());
    }
    if (TextUtils.isEmpty(payInfo.getChannelId())) {
      mInstancePayInfo.setChannelId(String.valueOf(this.getPlatform()));
    }
    if (TextUtils.isEmpty(payInfo.getServerName())) {
      mInstancePayInfo.setServerName(IZTLibBase
          .getUserInfo().get("zoneName"));
    }
    if (TextUtils.isEmpty(payInfo.getZoneId())) {
      mInstancePayInfo.setZoneId(IZTLibBase
          .getUserInfo().get("zoneId"));
    }
    if (TextUtils.isEmpty(payInfo.getCharName())) {
      mInstancePayInfo.setCharName(IZTLibBase
          .getUserInfo().get("charname"));
    }
    if (TextUtils.isEmpty(payInfo.getGameId())) {
      mInstancePayInfo.setGameId(IZTLibBase
          .getUserInfo().get("game_id"));
    }
    if (TextUtils.isEmpty(payInfo.getOpenid())) {
      mInstancePayInfo.setOpenid(IZTLibBase
          .getUserInfo().get("accid"));
    }
    // When the last login type is "network", the network account is used even if it is empty.
    // Otherwise the stored account is copied only when it is non-empty.
    if (TextUtils.isEmpty(payInfo.getAccount())) {
      if (ZTSharedPrefs.getString(mActivity,
          "lastlogintype").equals(
              "network")) {
        mInstancePayInfo.setAccount(ZTSharedPrefs.getString(
            mActivity, "networkaccount"));
      } else {
        if (!TextUtils.isEmpty(ZTSharedPrefs.getString(mActivity,
          "account"))) {
          mInstancePayInfo.setAccount(ZTSharedPrefs.getString(
            mActivity, "account"));  
        }  
      }
    }
  }

  /**
   * 创建订单.
   *
   */
  public boolean createOrderQuadaNia(ZTPayInfo payInfo) {
  	boolean b = false;
  	Log.d("giant", "createOrderQuadaNia");
  	ZTGiantCommonUtils.ZTLog.i("createOrderQuadaNia(ZTPayInfo payInfo)", 
  			"开始调用创建订单方法");
  	
  	// Checked before isPaying so that a logged-out call does not take the paying flag.
  	if (!this.isLogined()) {
  		return b;
  	}
  	
  	// isPaying both tests and takes the flag. From here on the flag stays set until clearPaying is
  	// called, even when the payment ends with a non-zero status.
  	if (this.isPaying()) {
  		return b;
  	}
  	// Must come before covertPayParams; see the note on that method.
  	mInstancePayInfo = payInfo;
  	covertPayParams(payInfo);
  	
    this.mGameListener.payQuadaNia(this.mActivity, mInstancePayInfo, this,
      new ZTPayIntf() {
        @Override
        public void payStart() {
        }
        
        @Override
        public void payEnd(int paystatus) {
          // On success this notifies the service hook instead of calling postPayQuadaNia as
          // payQuadaNia does.
          if (paystatus == 0) {
            noticeQuadaNiaService();
          }
        }
      });
    // True means only that the request was handed to the backend, not that payment succeeded.
    return true;
  }
  
  /**
   * Empty hook called after a successful createOrderQuadaNia payment; subclasses override it to
   * notify their service.
   */
  public void noticeQuadaNiaService()  { };

  /**
   * 支付.
   *
   */
  public boolean payQuadaNia(ZTPayInfo payInfo) {
    boolean b = false;
    ZTGiantCommonUtils.ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", 
    		"开始调用支付方法");
    // Same ordering as createOrderQuadaNia: reject when logged out before taking the paying flag.
    if (!this.isLogined()) {
      return b;
    } else if (this.isPaying()) {
  	  return b;
    }
    b = true;
    mInstancePayInfo = payInfo;
    covertPayParams(payInfo);
    // The backend gets this object and a callback. Only status 0 in payEnd leads to
    // postPayQuadaNia; other statuses do nothing here.
    this.mGameListener.payQuadaNia(this.mActivity, mInstancePayInfo, this,
      new ZTPayIntf() {
        @Override
        public void payStart() {
        }

        @Override
        public void payEnd(int paystatus) {
          if (paystatus == 0) {
            postPayQuadaNia();
          }
        }
      });
    return b;
  }

  /**
   * 直接支付.
   *
   */
  public boolean payQuadaNia(ZTPayInfo payInfo, String openid, String zoneId,
      String zoneName, String account, String charname) {
      ZTGiantCommonUtils.ZTLog.i("payQuadaNia", "开始调用支付方法"
           + " ,线程id: " + Thread.currentThread().getId());
      // This overload does no login check; only the paying flag can reject it. The explicit values
      // are written into payInfo before the defaults are filled, so covertPayParams keeps any
      // non-empty ones.
      if (this.isPaying()) {
    	return false;   
      }
      payInfo.setOpenid(openid);
      payInfo.setZoneId(zoneId);
      payInfo.setServerName(zoneName);
      payInfo.setAccount(account);
      payInfo.setCharName(charname);
      
      // Set before covertPayParams for the same reason as in createOrderQuadaNia.
      mInstancePayInfo = payInfo;
      covertPayParams(payInfo);

      this.mGameListener.payQuadaNia(this.mActivity, mInstancePayInfo, this,
          new ZTPayIntf() {

            @Override
            public void payEnd(int status) {
              if (status == 0) {
                postPayQuadaNia();
              }
            }

            @Override
            public void payStart() {

            }
          });
      return true;
    }

  protected abstract void postPayQuadaNia();

  public void onSaveInstanceStateQuadaNia(Bundle bundle) {
    ZTGiantCommonUtils.ZTLog.i("onSaveInstanceStateQuadaNia", "生命周期方法 onSaveInstanceStateQuadaNia 被调用");
  }

  public void onResumeQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("onResume", "生命周期方法 onResume 被调用");
  }

  public void onRestartQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("onRestart", "生命周期方法 onRestart 被调用");
  }

  public void onPauseQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("onPause", "生命周期方法 onPause 被调用");
  }

  public void onActivityResultQuadaNia(int requestCode, int resultCode, Intent intent) {
    ZTGiantCommonUtils.ZTLog.i("onActivityResult", " 方法 onActivityResult 被调用");
  }

  public void onNewIntentQuadaNia(Intent intent) {
    ZTGiantCommonUtils.ZTLog.i("onNewIntent", " 方法 onNewIntent 被调用");
  }

  public void onConfigurationChangedQuadaNia(Configuration newConfig) {
    Log.d("giant", "onConfigurationChanged quadania");
  }

  public void onStartQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("onStart", "生命周期方法 onStart 被调用");
  }

  public void onStopQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("onStop", "生命周期方法 onStop 被调用");
  }

  /**
   * 按方法名反射调用当前实例的方法, 带2个参数 [1]方法名 [2]JSONObject参数
   *
   */
  public void callMethodByName(String methodname, JSONObject argument) {
    try {
      // The method is looked up on the singleton's runtime class and invoked on the singleton, not
      // on this. It must be public and take exactly one JSONObject. Lookup or invocation failures
      // are printed and ignored.
      IZTLibBase.getInstance().getClass()
          .getMethod(methodname, new Class[] { JSONObject.class })
          .invoke(getInstance(), new Object[] { argument });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 销毁接口.
   *
   */
  public void destroyQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("destroyQuadaNia", "开始调用登陆方法  ");
    try {
      // Only when "config.log" enabled logging is the LogHTTPService stop requested, and failures
      // are logged rather than thrown.
      if (!TextUtils.isEmpty(getUserInfo().get("config.log"))) {
        Intent intent1 = new Intent(this.mActivity, LogHTTPService.class);
        this.mActivity.stopService(intent1);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.i("giant", "关闭日志服务其异常");
    }

  }

  /**
   * 返回支付适配器, 默认为null.
   *
   */
  public String getAdapter() {
    return null;
  }
  
  public void setTencentLoginType(int loginType) {
	  this.mTencentLoginType = loginType;
  }
  
  // 通过主线程Handler把结果发回监听器
  public final void sendMessage(int what, ZTMessage message) {
    // obtainMessage reuses pooled Message objects instead of allocating a new one each time.
    Message msg = libBaseHandler.obtainMessage();
    msg.what = what;
    msg.obj = message;
    // Always queued, even when called on the main thread, so onFinished runs later, never inside
    // the caller's stack.
    libBaseHandler.sendMessage(msg);
  }

  /**
   * 开始调用SDK退出方法.
   * 
   */
  public void quitQuadaNia() {
    ZTGiantCommonUtils.ZTLog.i("quit", " 方法 quit 被调用");
  
    ZTMessage message = new ZTMessage();
    message.errcode = 0;
    sendMessage(4, message);
  }

  /**
   * Returns the current activity, so callers get an Activity context, not the application context
   * that initQuadaNia stores.
   */
  public final Context getContext() {
    return this.mActivity;
  }

  public void setActivity(Activity activity) {
    this.mActivity = activity;
    this.mLoginActivity = activity;
  }

  public final String getAppName() {
    return this.mAppName;
  }

  /**
   * 查看是否已登录.
   *
   */
  public boolean isLogined() {
	  // Logged in means only that "accid" is non-null. logoutQuadania clears it to null, which makes
	  // this false.
	  return getUserInfo().get("accid") != null;
  }

  /**
   * Atomic test-and-set that returns the previous value. The first call returns false and sets the
   * flag. Later calls return true, and the caller rejects the payment, until clearPaying resets
   * it.
   */
  private synchronized boolean isPaying() {
    boolean back = this.payIng;
    if (!this.payIng) {
      this.payIng = true;
    }
    return back;
  }

  /**
   * Counterpart to isPaying; nothing in this class calls it, so subclasses or the game must call
   * it to allow another payment.
   */
  public synchronized void clearPaying() {
    this.payIng = false;
  }

  public void closeProgressBar() {
    // Dismisses only while the dialog is showing on an activity that is not finishing, since
    // dismissing against a finishing window can throw.
    if (mActivity != null && !mActivity.isFinishing() 
    		&& mProgress != null && mProgress.isShowing()) {
      mProgress.dismiss();
    }
  }

  public void reclaimMemory() {
    ActivityManager am =
        (ActivityManager) this.mActivity.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
      // In Android a higher importance value means a less important process, so this kills the
      // packages of processes ranked below service level, such as cached ones.
      if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
        String[] pkgNameList = info.pkgList;
        for (String aPkgNameList : pkgNameList) {
          am.killBackgroundProcesses(aPkgNameList);
        }
      }
    }
  }

  // 渠道号
  public abstract int getPlatform();

  public ZTPayInfo convertPayOrder() {
    // Builds a fresh pay object from channel and device data and leaves the static pay info
    // unchanged.
    ZTPayInfo orderInfo = new ZTPayInfo();
    orderInfo.setChannelId(String.valueOf(this.getPlatform()));
    orderInfo.setOsType("android");
    orderInfo.setDeviceType(ZTDeviceInfo.getInstance().getDeviceModel());
    orderInfo.setDeviceUdid(ZTDeviceInfo.getInstance().getDeviceId());
    orderInfo.setOsVersion(ZTDeviceInfo.getInstance().getOsVersion());
    orderInfo.setAdapter(getAdapter());
    return orderInfo;
  }

  public void payOrderQuadaNia(ZTPayInfo payinfo) {
  	ZTGiantCommonUtils.ZTLog.i("payOrderQuadaNia", "调用创建订单     ");
    // Replaces the shared pay info before any checks, so even a failed order leaves it pointing at
    // this object.
    mInstancePayInfo = payinfo;
    try {
      if (payinfo.getJsonExtra() != null) {
        mInstancePayInfo.setJsonExtra(payinfo.getJsonExtra());
        ZTGiantCommonUtils.ZTLog.e("payOrderQuadaNia"
        	    , "订单参数： " + payinfo.getJsonExtra() + "order_id" + payinfo.getOrderId());
      }
      final String order_id = payinfo.getOrderId();
      // A null or empty order id reports errcode -1 with what 3. A valid id is handled on the main
      // handler: what 19 is sent first and postPayQuadaNia follows.
      if (order_id == null || order_id.length() == 0) {
        ZTGiantCommonUtils.ZTLog.i("payOrderQuadaNia", "创建订单失败：");
        ZTGiantCommonUtils.showDialogAlert(mActivity,
                "错误", "创建订单失败");
        ZTMessage msg = new ZTMessage();
        msg.errcode = -1;
        sendMessage(3, msg);
      } else {
        mInstancePayInfo.setOrderId(order_id);
        // Posted to the main looper. Inside the runnable, sendMessage only queues what 19, so
        // postPayQuadaNia runs before the listener receives the order id.
        this.libBaseHandler.post(new Runnable() {
          @Override
          public void run() {
            ZTMessage msg = new ZTMessage();
            msg.errcode = 0;
            msg.put("order_id", order_id);
            sendMessage(19, msg);
            postPayQuadaNia();
          }
        });
      }

    } catch (Exception e) {
      ZTGiantCommonUtils.ZTLog.i("payOrderQuadaNia", "创建订单异常：" + e.getMessage());
      e.printStackTrace();
      ZTGiantCommonUtils.showDialogAlert(mActivity,
              "错误", "Json解析失败");
      ZTMessage msg = new ZTMessage();
      msg.errcode = -1;
      sendMessage(3, msg);
    }
    ZTGiantCommonUtils.ZTLog.i("payOrderQuadaNia", "创建订单结束 。。。");
	  }

  @Deprecated
  public void setUidAndRoleId(String pid, String userid) {

  }
  
  public void hideToolBar() {
    Log.d("giant", "hide toolbar quadania");
  }
  
  public void onSaveInstanceState(Bundle outState) {
	    ZTGiantCommonUtils.ZTLog.i("onSaveInstanceState", "生命周期方法 onSaveInstanceState 被调用");
  }

  public void setZoneId(String zoneid) {
    final String zoneId = zoneid;
    // Runs on the UI thread, so the zone id is written asynchronously. A read right after this
    // call may still see the old value.
    this.mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        IZTLibBase.getUserInfo().set("zoneId",
            zoneId);
        ZTGiantCommonUtils.ZTLog.i("setZoneId", "设置区id");
      }});
  }
  
  public void toolBarQuadaNia() {
    Log.d("giant", "show toolbar quadania");
  }
  
  /**
   * 当前是否开自定义对话框.
   *
   */
  public boolean isDisplayGameDialog() {
    return false;
  }
}
