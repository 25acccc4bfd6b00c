package com.quadania.bigbang.app.hey.ui.main.room;

/**
 * Placeholder item of a room list; a list that holds only this item counts as empty.
 */
public class TouchFragment {
}
