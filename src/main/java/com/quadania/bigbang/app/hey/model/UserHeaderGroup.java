/*
 * Groups header items under a name: a named list of UserHeaderItem entries, each with its own
 * name, url and level. Both classes are plain holders filled through setters. The list stays null
 * until setList is called.
 */
package com.quadania.bigbang.app.hey.model;

import java.util.List;

public class UserHeaderGroup
{
    private String name;
    private List<UserHeaderItem> list;

    public List<UserHeaderItem> getList()
    {
        return list;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getList.
     */
    public void setList(List<UserHeaderItem> list)
    {
        this.list = list;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Static, so an item can be created without an enclosing group. level defaults to 0 and the
     * strings to null.
     */
    public static class UserHeaderItem
    {
        private String name;
        private String url;
        private int level;

        public int getLevel()
        {
            return level;
        }

        public String getName()
        {
            return name;
        }

        public String getUrl()
        {
            return url;
        }

        public void setLevel(int level)
        {
            this.level = level;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }
}
