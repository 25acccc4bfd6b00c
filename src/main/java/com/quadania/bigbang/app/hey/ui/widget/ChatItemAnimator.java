package com.quadania.bigbang.app.hey.ui.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the chat and seat lists: the default add, remove and move animations.
 */
public class ChatItemAnimator extends DefaultItemAnimator {
}
