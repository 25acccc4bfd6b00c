/*
 * Pairs a fixed string key with a value that starts null and can be set or replaced later.
 */
package com.quadania.bigbang.app.hey.event.bind;

public class KeyedValue {
    private String key;
    private Object value;
    public KeyedValue(String key){
        this.key = key;
    }
    public String getKey(){
        return key;
    }
    public void setValue(Object value){
        this.value = value;
    }

    public Object getValue(){
        return value;
    }
}
