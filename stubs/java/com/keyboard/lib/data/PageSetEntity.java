package com.keyboard.lib.data;

import com.keyboard.lib.interfaces.EmoticonClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoticon keyboard's PageSetEntity (not served): one set of emoticons laid out
 * on pages of rows by columns, the last cell of each page a delete key when showDelBtn is set.
 */
public class PageSetEntity {

    private final List<EmoticonEntity> emoticons;
    private final int rows;
    private final int columns;
    private final boolean showDelBtn;
    private final EmoticonClickListener listener;

    public PageSetEntity(List<EmoticonEntity> emoticons, int rows, int columns, boolean showDelBtn,
                         EmoticonClickListener listener) {
        this.emoticons = new ArrayList<>(emoticons);
        this.rows = rows;
        this.columns = columns;
        this.showDelBtn = showDelBtn;
        this.listener = listener;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public EmoticonClickListener getListener() {
        return listener;
    }

    private int perPage() {
        return Math.max(1, rows * columns - (showDelBtn ? 1 : 0));
    }

    public int getPageCount() {
        return Math.max(1, (emoticons.size() + perPage() - 1) / perPage());
    }

    /** The emoticons on page index, without the delete key. */
    public List<EmoticonEntity> getPage(int index) {
        int from = Math.min(emoticons.size(), index * perPage());
        int to = Math.min(emoticons.size(), from + perPage());
        return emoticons.subList(from, to);
    }
}
