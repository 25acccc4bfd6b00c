/*
 * Lists the selectable server base addresses, each with an integer code, a URL ending in a slash
 * and a display label; codes run 0 to 4 in declaration order.
 */
package com.quadania.bigbang.app.hey.d;

public enum ServerEnvironment {
    BASE_URL(0, "https://api.chatapp.example:9876/", "正式地址"),
    BASE_URL_BETA(1, "https://id.chatapp.example:9876/", "灰度地址"),
    BASE_URL_TEST_1(2, "http://192.168.96.88:9876/", "本地88"),
    BASE_URL_TEST_2(3, "http://192.168.96.245:9876/", "本地245"),
    BASE_URL_TEST_3(4, "http://192.168.250.188:9876/", "小明")
    ;

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The code is stored but has no getter, so only this enum can read it.
     */
    private int code;
    private String url;
    private String label;

    ServerEnvironment(int code, String url, String label){
        this.code = code;
        this.url = url;
        this.label = label;
    }
}
