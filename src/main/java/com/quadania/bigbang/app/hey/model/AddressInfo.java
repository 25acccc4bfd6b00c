/*
 * Holds the connection details for a session: a session id, a gateway token, a gateway host and
 * port split from one "host:port" string, and an upload address. The constructor does the only
 * parsing, and the setters overwrite fields directly with no checks.
 */
package com.quadania.bigbang.app.hey.model;

public class AddressInfo
{
    private String sessionId;
    private String gwToken;
    private String gwIp;
    private String gwPort;

    private String uploadAddress;

    /**
     * gwAddress must not be null, because contains is called on it. For "gw:8080" the split gives
     * ip "gw" and port "8080". For "a:b:c" the ip is "a" and the port is "b", so the text after
     * the second colon is dropped.
     */
    public AddressInfo(String sessionId, String gwToken, String gwAddress, String uploadAddress)
    {
        this.sessionId = sessionId;
        this.gwToken = gwToken;
        this.uploadAddress = uploadAddress;

        if (gwAddress.contains(":"))
        {
            // A limit of -1 keeps the empty tail of a trailing colon such as "host:", so the
            // port becomes an empty string.
            String[] ss = gwAddress.split(":", -1);
            gwIp = ss[0];
            gwPort = ss[1];
        }
        else
        {
            // With no colon at all, both parts are empty strings rather than null.
            gwIp = "";
            gwPort = "";
        }
    }

    public String getGwIp()
    {
        return gwIp;
    }

    public String getGwPort()
    {
        return gwPort;
    }

    public String getGwToken()
    {
        return gwToken;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getUploadAddress()
    {
        return uploadAddress;
    }

    public void setGwIp(String gwIp)
    {
        this.gwIp = gwIp;
    }

    public void setGwPort(String gwPort)
    {
        this.gwPort = gwPort;
    }

    public void setGwToken(String gwToken)
    {
        this.gwToken = gwToken;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setUploadAddress(String uploadAddress)
    {
        this.uploadAddress = uploadAddress;
    }
}
