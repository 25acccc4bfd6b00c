/*
 * Wraps a MusicInfo so the index-bar library can sort and group it; the track name is the text the
 * library indexes by.
 */
package com.quadania.bigbang.app.hey.ui.music;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.quadania.bigbang.app.hey.model.MusicInfo;

public class MusicIndexItem extends BaseIndexPinyinBean {
    private MusicInfo musicInfo;
    public MusicIndexItem(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    @Override
    public String getTarget() {
        return musicInfo.getName();
    }
}
