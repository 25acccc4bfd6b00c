/*
 * Records whether each of three third-party accounts is bound, one boolean per account. All flags
 * start false and change only through their own setters, and no flag depends on another.
 */
package com.quadania.bigbang.app.hey.model;

public class ThirdBindInfo
{
    private boolean qiuqiuBind;
    private boolean qqBind;
    private boolean weixinBind;

    public boolean isQiuqiuBind()
    {
        return qiuqiuBind;
    }

    public boolean isQqBind()
    {
        return qqBind;
    }

    public boolean isWeixinBind()
    {
        return weixinBind;
    }

    public void setQiuqiuBind(boolean qiuqiuBind)
    {
        this.qiuqiuBind = qiuqiuBind;
    }

    public void setQqBind(boolean qqBind)
    {
        this.qqBind = qqBind;
    }

    public void setWeixinBind(boolean weixinBind)
    {
        this.weixinBind = weixinBind;
    }
}
