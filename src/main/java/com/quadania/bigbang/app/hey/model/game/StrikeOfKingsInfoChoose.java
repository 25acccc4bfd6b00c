/*
 * Holds option lists for zone, position and level as lists of IDValue, while StrikeOfKingsInfo
 * keeps a single IDValue for each of the same three fields. Each setter stores the given list as
 * is, and each getter returns null until its setter runs. Unlike StrikeOfKingsInfo, this class is
 * not Parcelable.
 */
package com.quadania.bigbang.app.hey.model.game;

import com.quadania.bigbang.app.hey.model.IDValue;

import java.util.List;

public class StrikeOfKingsInfoChoose {

    private List<IDValue> zone;

    private List<IDValue> position;

    private List<IDValue> level;

    public List<IDValue> getLevel() {
        return level;
    }

    public List<IDValue> getPosition() {
        return position;
    }

    public List<IDValue> getZone() {
        return zone;
    }

    public void setLevel(List<IDValue> level) {
        this.level = level;
    }

    public void setPosition(List<IDValue> position) {
        this.position = position;
    }

    public void setZone(List<IDValue> zone) {
        this.zone = zone;
    }
}
