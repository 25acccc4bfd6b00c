package com.luck.picture.lib.entity;

import android.content.Intent;

/**
 * Stand-in for PictureSelector 1.x's EventEntity (not served): an event on the picker's RxBus, a
 * code and the intent that goes with it.
 */
public class EventEntity {

    public int what;
    public Intent intent;

    public EventEntity(int what, Intent intent) {
        this.what = what;
        this.intent = intent;
    }
}
