/*
 * Holds data for a gift animation: a list of urls, a content string, a type and a gift id. Urls
 * are appended one at a time through addUrs.
 */
package com.quadania.bigbang.app.hey.model;

import java.util.ArrayList;
import java.util.List;

public class GiftAnim
{
    /**
     * Starts empty, never null. getUrls returns this same list, so a caller that modifies the
     * returned list changes this object.
     */
    List<String> urls = new ArrayList<>();
    String content;
    int type;
    int giftId;

    public void addUrs(String s)
    {
        urls.add(s);
    }

    public String getContent()
    {
        return content;
    }

    public int getGiftId()
    {
        return giftId;
    }

    public int getType()
    {
        return type;
    }

    public List<String> getUrls()
    {
        return urls;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setGiftId(int giftId)
    {
        this.giftId = giftId;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
