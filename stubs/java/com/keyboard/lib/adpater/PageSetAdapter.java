package com.keyboard.lib.adpater;

import com.keyboard.lib.data.PageSetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoticon keyboard's PageSetAdapter (not served): the emoticon sets an
 * EmoticonsFuncView pages through, in order.
 */
public class PageSetAdapter {

    private final List<PageSetEntity> pageSetEntities = new ArrayList<>();

    public void add(PageSetEntity pageSetEntity) {
        pageSetEntities.add(pageSetEntity);
    }

    public List<PageSetEntity> getPageSetEntityList() {
        return pageSetEntities;
    }
}
