/*
 * A plain holder for one order: identifiers, the player's zone and character, device details,
 * goods and amount, and the server's extra JSON. The caller fills it through setters and passes it
 * to QuadaNiaListener.payQuadaNia. It does no checks, so every String and the JSON field stay
 * null, and amount stays 0, until they are set.
 */
package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * An order to pay: its id, the order extra from the server, the goods, the player and the device.
 */
public class ZTPayInfo {

    /**
     * Null until setOrderId is called; nothing here checks that it is set before use.
     */
    private String orderId;
    /**
     * Kept by reference: the object passed to setJsonExtra is the one getJsonExtra returns, so
     * changes made to it later by anyone show up here.
     */
    private JSONObject jsonExtra;
    private String adapter;
    private String channelId;
    private String serverName;
    private String zoneId;
    private String charName;
    private String gameId;
    private String openid;
    private String account;
    private String osType;
    private String deviceType;
    private String deviceUdid;
    private String osVersion;
    /**
     * A plain int with no range check; it reads 0 until set, and no unit is fixed here.
     */
    private int amount;
    private String productName;
    private String productId;
    /**
     * A free-form String, separate from jsonExtra; the two are never merged here.
     */
    private String extra;

    /**
     * Creates an empty order; fields are filled one by one through the setters.
     */
    public ZTPayInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public JSONObject getJsonExtra() {
        return jsonExtra;
    }

    public void setJsonExtra(JSONObject jsonExtra) {
        // Stores the given reference as is, including null.
        this.jsonExtra = jsonExtra;
    }

    public String getAdapter() {
        return adapter;
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getCharName() {
        return charName;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceUdid() {
        return deviceUdid;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        // Takes any int, negative or zero included.
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
