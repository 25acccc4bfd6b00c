/*
 * Holds a name and an enabled flag, both set at construction and exposed only through getters.
 */
package com.quadania.bigbang.app.hey.event.bind;

public class FlaggedName {
    private String name;
    private boolean enabled;

    public FlaggedName(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
