/*
 * Holds the constants shared across the SDK. These are integer operation codes, key names used in
 * JSON bodies, HTTP parameters and saved preferences, and server addresses with path fragments.
 * The class has no logic or state beyond its fields, and the nested classes only group related
 * names. Javac inlines every static final field with a literal value into each class that reads
 * it, so changing one means recompiling those classes. The fields in Config declared without final
 * are ordinary mutable statics that are read from the field at run time.
 */
package com.quadania.mobileappsdk.common;

public final class ZTConsts {
    /**
     * The division is done on the int literals before the result is widened: 2000 / 5 gives 400,
     * stored as 400L. An operand that does not divide evenly would silently truncate, for example
     * 2000 / 3 gives 666.
     */
    public static final long QUADANIA_FOUR = 2000 / 5;

    public static final String FIRSTINSTALLTIME = "firstInstallTime";
    /**
     * Holds the same text as SharePreferenceParams.LATEST_VERSION, but the two are separate
     * constants, so editing one leaves the other unchanged.
     */
    public static final String LATESTVERSION = "LatestVersion";
    /**
     * Operation codes: the fourteen values are all distinct but not contiguous, since 2, 5 and 10
     * to 18 are unused. A new code must take an unused number, or it cannot be told apart from an
     * existing one wherever codes are compared.
     */
    public static final int QUADANIA_LOGIN = 1;
    public static final int QUADANIA_PAY = 3;
    public static final int QUADANIA_QUIT = 4;
    public static final int QUADANIA_ANTIADDICTION = 6;
    public static final int QUADANIA_LOGOUT = 7;
    public static final int QUADANIA_INIT = 8;
    public static final int QUADANIA_SWITCH = 9;
    public static final int QUADANIA_CREATE_ORDER = 19;
    public static final int QUADANIA_QQGROUP = 20;
    public static final int QUADANIA_TENCENT_QUERY = 21;
    public static final int QUADANIA_MOBILE_BIND = 22;
    public static final int QUADANIA_CLOSE = 23;
    public static final int QUADANIA_WAIGUA = 24;
    public static final int QUADANIA_SCANCODE_LOGIN = 25;

    /**
     * Charset given by name as a String rather than as a Charset object. Methods such as
     * String.getBytes(String) take it by name and declare UnsupportedEncodingException, although
     * every Java platform must support UTF-8.
     */
    public static final String ENDCOD = "UTF-8";

    public static final class JSon {
        public static final String ERRMSG = "errmsg";
        public static final String ADDMONEY = "addMoney";
        public static final String ACTION = "action";
        public static final String OPERATION = "operation";
        public static final String USETIME = "useTime";
        public static final String HARDWARE = "hardware";
        public static final String RESOLUTION = "resolution";
        public static final String OSVERSION = "osVersion";
        public static final String SYSTEM = "system";
        public static final String CARRIER = "carrier";
        public static final String CHANNEL = "channel";
        public static final String PACKAGEID = "packageId";
        public static final String HARDWAREID = "hardwareId";
        public static final String APPNAME = "appName";
        public static final String APPIP = "appIP";
        public static final String INSTALLTIME = "installTime";
        /**
         * Unlike the other members of this group, this is message text, not a key name.
         */
        public static final String MSG_FORMAT_ERR = "接口返回数据格式有误";
    }

    public static final class Config {
        public static final String ACTIVE_URL = "http://stat.alpha-games.example/active";

        /**
         * Declared without final, so unlike the neighbouring constants these fields can be
         * reassigned at run time, and javac does not inline them into the classes that read them.
         */
        public static String GAME_STARTUP = "/game/startup";
        public static String GAME_ADLOGIN = "/game/adlogin";

        public static String CONFIG_V4_LOGIN_URL = "http://passport.beta-games.example";
        public static String CONFIG_V4_CREATE_ORDER_URL = "http://pay.beta-games.example";

        public static String CONFIG_V3_LOGIN_URL = "http://passport.alpha-games.example";
        public static String CONFIG_V3_CREATE_ORDER_URL = "http://pay.alpha-games.example";

        public static String CONFIG_V5_LOGIN_URL = "http://passport-api.sdk.alpha-games.example";

        public static String CONFIG_SDK_MZTGAME = "http://stat.alpha-games.example";
        public static String CONFIG_SDK_PUSH_URL = "https://push.sdk.beta-games.example";

        public static String CONFIG_SDK_DATA_COLLECT = "http://jingpin.plugin.beta-games.example/data-collect.php";

        // 登录
        public static final String LOGIN_URL = "/quadania/auth/login";
        // 认证
        public static final String AUTH_URL = "/quadania/auth/auth";
        // 网生注册
        public static final String NETREGISTER_URL = "/quadania/auth/register";
        // 网生快速注册
        public static final String QUICKREGISTERURL = "/quadania/auth/quick-register";
        // 手机号注册
        public static final String MOBILEREGISTER_URL = "/quadania/auth/mobile-register";

        /**
         * Relative paths that begin with a slash, so each needs a host in front. ACTIVE_URL,
         * ZONEID_URL and GIANTNETWORKURL are already absolute addresses.
         */
        public static final String IMAGECAPTCHA_URL = "/image-captcha";
        public static final String SMSCAPTCHA_URL = "/sms-captcha";
        public static final String CONVERTURL = "/service/login";
        public static final String OFFLINE_VERIFICATION_CONVERTURL = "/service/v2/login";
        public static final String PAY_NOTIFY_URL = "/service/notify";
        public static final String GEN_ORDER_URL = "/service/create";

        public static final String ZONEID_URL = "http://passport.beta-games.example/game/area-log";

        public static final String LOGINURL = "/api/account/login";
        public static final String REGISTERURL = "/api/account/register";
        public static final String REGISTERSMSURL = "/api/account/register-send";
        public static final String BindURL = "/api/account/bind-mobile-send";
        public static final String BindPhoneURL = "/api/account/bind-mobile";
        public static final String CHANGEPWDURL = "/api/account/change-password";
        public static final String CHANGEPWDSMSURL = "/api/account/change-password2-send";
        public static final String CHANGEPWD2URL = "/api/account/change-password2";

        /**
         * Dotted names under a common config prefix, not paths or addresses, so they must not be
         * joined onto a host like the entries above.
         */
        public static final String APPID = "config.appid";
        public static final String APPKEY = "config.appkey";
        public static final String SDK_CLASS = "config.sdk.class";
        public static final String SDK_VERSION = "config.sdk.v";
        public static final String CHANNELID = "config.channel_id";


        /**
         * Absolute address with a literal IPv4 host and an explicit port, so it depends on none of
         * the base addresses above.
         */
        public static final String GIANTNETWORKURL = "http://203.0.113.20:8191/MobileSDKService/LoginServlet";
    }

    public static final class SharePreferenceParams {
        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
        public static final String LASTLOGINTYPE = "lastlogintype";
        public static final String AUTH_CODE = "auth_code";
        public static final String LAST_LOGIN_TIME = "last_login_time";
        /**
         * Same text as User.GAMEID and HTTPParams.GAMEID, but each is its own constant, so
         * renaming the key here leaves the others untouched.
         */
        public static final String GAME_ID = "game_id";
        public static final String CHANNEL_ID = "channel_id";
        public static final String LATEST_VERSION = "LatestVersion";

        public static final String GAMECONFIG = "GAMECONFIG";

        public static final String NETWORKACCOUNT = "networkaccount";
        public static final String NETWORKPASSWORD = "networkpassword";
    }

    public static final class User {
        public static final String ACCID = "accid";
        public static final String ZONEID = "zoneId";
        public static final String GAMEMODE = "game_mode";
        public static final String VIEWNAME = "viewName";
        public static final String TOKEN = "token";
        public static final String ENTITY = "entity";
        public static final String CREDIT = "credit";
        public static final String SIGN = "sign";
        public static final String GAMEID = "game_id";
        public static final String ZONENAME = "zoneName";
        public static final String GAPLAYSIGN = "gaplaySign";
        public static final String GAPLAYSIGNSWITCH = "gaplaySignSwitch";
        public static final String ACCOUNT = "account";
        public static final String CHARID = "charid";
        public static final String CHARNAME = "charname";
        public static final String CHARLEVEL = "charlevel";
        public static final String ORDER_ID = "order_id";

    }

    public static final class HTTPParams {

        /**
         * A value rather than a parameter name like the rest of this class, and kept as a String
         * instead of an int.
         */
        public static final String GAMETESTSTATUS = "2";

        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
        public static final String GAMEID = "game_id";
        public static final String MOBILE = "mobile";
        public static final String IP = "ip";
        /**
         * The field name and its value differ: MOBILE_TYPE holds the text device_type.
         */
        public static final String MOBILE_TYPE = "device_type";
        public static final String OSTYPE = "os_type";
        public static final String IMEI = "imei";
        public static final String MAC = "mac";
    }

    public static final class JsonParams {
        public static final String CODE = "code";
        public static final String UID = "uid";
        public static final String AUTH_CODE = "auth_code";
        public static final String TOKEN = "token";
        public static final String COVERT_ACCID = "covert_accid";
        public static final String SIGN = "sign";
        public static final String GIANT_ENTITY = "giant_entity";
    }

    public static final class TencentLoginType {
        /**
         * These numbers form a separate set: 1 also equals QUADANIA_LOGIN, so a bare value does
         * not show which set it came from.
         */
        public static final int WECHAT = 1;
        public static final int QQ = 2;
    }
}
