/*
 * Describes an available app update: version name and code, description, download url, an md5
 * string, and force and abort flags. The constructor sets force. abort starts false and changes
 * only through setAbort. Every field other than force and abort is fixed once the object is built.
 */
package com.quadania.bigbang.app.hey.model;

public class UpdateInfo
{
    private String versionName;
    private String desc;
    private String url;
    private int versionCode;
    private String md5;
    /**
     * The constructor always overwrites this initializer, so only abort actually relies on a
     * default of false.
     */
    private boolean force = false;
    private boolean abort = false;

    public UpdateInfo(String versionName, boolean force, String desc, String url, int versionCode, String md5)
    {
        this.versionName = versionName;
        this.force = force;
        this.desc = desc;
        this.url = url;
        this.versionCode = versionCode;
        this.md5 = md5;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getUrl()
    {
        return url;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public boolean isForce()
    {
        return force;
    }

    public boolean isAbort()
    {
        return abort;
    }

    public void setAbort(boolean abort)
    {
        this.abort = abort;
    }

    public void setForce(boolean force)
    {
        this.force = force;
    }
}
