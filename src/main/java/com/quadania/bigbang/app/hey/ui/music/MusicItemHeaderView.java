/*
 * Header row for one music entry: it inflates its own layout into itself and fills the name, tag,
 * uploader and summary text from a MusicInfo.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.lib.core.util.ScreenInfo;

public class MusicItemHeaderView extends FrameLayout {

    private TextView nameView;
    private TextView tagView;
    private TextView upperView;
    private TextView summaryView;

    /**
     * Only the two-argument constructor is defined, so the view is created from layout XML. The
     * four ids must exist in music_simple_item_header.
     */
    public MusicItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.music_simple_item_header, this);

        nameView = (TextView) findViewById(R.id.name);
        tagView = (TextView) findViewById(R.id.tag);
        upperView = (TextView) findViewById(R.id.upper);
        summaryView = (TextView) findViewById(R.id.summary);
    }

    public void setMusicInfo(MusicInfo musicInfo){
        nameView.setText(musicInfo.getName());
        // Only type 0 shows the tag, with a fixed status string. Every other type hides it with
        // GONE, so the tag takes no space.
        switch (musicInfo.getType()){
            case 0:
                tagView.setVisibility(VISIBLE);
                tagView.setText(R.string.music_list_item_status0);
                break;
            default:
                tagView.setVisibility(GONE);
                break;
        }
        upperView.setText(getResources().getString(R.string.music_list_item_upper,musicInfo.getUper()));
        // The summary string takes two arguments in order: the size formatted by
        // ScreenInfo.formatSize, then the artist.
        summaryView.setText(getResources().getString(R.string.music_list_item_summary, ScreenInfo.formatSize(musicInfo.getSize()),musicInfo.getArtist()));
    }
}
