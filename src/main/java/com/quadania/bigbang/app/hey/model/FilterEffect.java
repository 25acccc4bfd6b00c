/*
 * Describes a filter by name, config string and float intensity, plus an index that only setIndex
 * assigns. It is a plain mutable holder with no validation.
 */
package com.quadania.bigbang.app.hey.model;

public class FilterEffect
{
    private String name;
    private String config;
    private float intensity;
    private int index;

    public FilterEffect()
    {
    }

    /**
     * Leaves index at 0 until setIndex gives it another value.
     */
    public FilterEffect(String name, String config, float intensity)
    {
        this.name = name;
        this.config = config;
        this.intensity = intensity;
    }

    public String getConfig()
    {
        return config;
    }

    public int getIndex()
    {
        return index;
    }

    public float getIntensity()
    {
        return intensity;
    }

    public String getName()
    {
        return name;
    }

    public void setConfig(String config)
    {
        this.config = config;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setIntensity(float intensity)
    {
        this.intensity = intensity;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
