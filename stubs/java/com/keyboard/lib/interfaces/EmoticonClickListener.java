package com.keyboard.lib.interfaces;

/**
 * Stand-in for the emoticon keyboard's EmoticonClickListener (not served): told of a tap on an
 * emoticon, or on the delete key (isDelBtn, with a null emoticon).
 */
public interface EmoticonClickListener {

    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
