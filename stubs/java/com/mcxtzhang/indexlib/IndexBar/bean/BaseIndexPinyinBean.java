package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * Stand-in for SuspensionIndexBar's BaseIndexPinyinBean (not served): a row indexed by the pinyin
 * of its target text. A row whose isNeedToPinyin is false keeps its place at the top.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text whose pinyin orders and groups the row. */
    public abstract String getTarget();
}
