/*
 * Stores the SDK's settings and user values as strings in one map, keyed by name.
 */
package com.quadania.mobileappsdk.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's settings (from ztsdk_config.properties) and the logged-in user's values, by key.
 */
public class ZTUserInfo {

    private final Map<String, String> values = new HashMap<>();

    private ZTUserInfo() {
    }

    public String get(String key) {
        // null for a key that was never set.
        return values.get(key);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    /**
     * A property with a name already in the map replaces the old value.
     */
    public void putAll(Properties properties) {
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
    }
}
