/*
 * Holds one shared set of device strings: model, device id, IP, MAC and OS version. ZTDeviceUtil
 * writes them and the SDK's requests read them through the getters.
 */
package com.quadania.mobileappsdk.common;

/**
 * The device values the SDK sends with logins and orders; ZTDeviceUtil.initDeviceInfo fills them.
 */
public class ZTDeviceInfo {

    /**
     * Created lazily by getInstance; every caller shares the same values.
     */
    private static ZTDeviceInfo instance;

    /**
     * Each field starts as "", so a value that was never set reads as "" rather than null.
     */
    private String deviceModel = "";
    private String deviceId = "";
    private String appIp = "";
    private String appMac = "";
    private String osVersion = "";

    private ZTDeviceInfo() {
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized ZTDeviceInfo getInstance() {
        if (instance == null) {
            instance = new ZTDeviceInfo();
        }
        return instance;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppIp() {
        return appIp;
    }

    public void setAppIp(String appIp) {
        this.appIp = appIp;
    }

    public String getAppMac() {
        return appMac;
    }

    public void setAppMac(String appMac) {
        this.appMac = appMac;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
