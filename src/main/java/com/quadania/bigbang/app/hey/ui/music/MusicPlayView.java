/*
 * Play button for one track that reflects that track's download state. setMusicInfo registers the
 * view with MusicCacheManager. The DownloadManager2 callbacks then switch the icon and show or
 * hide an arc progress ring, and they ignore any url other than the current track's. In state 4
 * the icon shows pause if MusicPlayer is in state 1 on the same track id, and play otherwise.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.ui.widget.BFrameLayout;
import com.quadania.bigbang.resources.drawable.ArcProgressDrawable;
import com.quadania.bigbang.ui.UiUtils;

public class MusicPlayView extends BFrameLayout implements DownloadManager2.DownloadListener {

    private ImageView progressView;
    private ImageView iconView;
    /**
     * Holds the last state received for the current track. It starts at 0 and setMusicInfo does
     * not reset it.
     */
    private int downloadStatus = 0;
    private MusicInfo musicInfo;

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.music_play_view,this);
        progressView = (ImageView) findViewById(R.id.progress);
        ArcProgressDrawable drawable = new ArcProgressDrawable(context);
        // SRC_ATOP tints only the drawable's painted pixels with the theme's default_black color.
        drawable.setColorFilter(UiUtils.resolveThemeColor(context,R.attr.default_black), PorterDuff.Mode.SRC_ATOP);
        progressView.setImageDrawable(drawable);

        iconView = (ImageView) findViewById(R.id.icon);
    }

    @Override
    public void onProgress(String url, float soFar, float progress) {
        // The progress value goes straight to the arc drawable, which setImageDrawable installed
        // in the constructor, so the cast holds.
        if (musicInfo == null || !musicInfo.getUrl().equals(url)) return;
        ((ArcProgressDrawable)progressView.getDrawable()).setProgress(progress);
    }

    @Override
    public void onStateChanged(String url, int oldState, int newState) {
        if (musicInfo == null || !musicInfo.getUrl().equals(url)) return;
        downloadStatus = newState;
        switch (newState) {
            case 0:
            case 3:
                progressView.setVisibility(View.GONE);
                iconView.setImageResource(R.mipmap.music_download);
                break;

            case 1:
            case 2:
                iconView.setImageResource(R.mipmap.music_downloading);
                progressView.setVisibility(View.VISIBLE);
                break;

            case 4:
                // Because && short-circuits, getCurrentMusic is read only when the player state is
                // 1. Ids are compared with equals.
                if (MusicPlayer.getInstance().getState() == 1
                        && MusicPlayer.getInstance().getCurrentMusic().getId().equals(musicInfo.getId())) {
                    iconView.setImageResource(R.mipmap.music_pause);
                } else {
                    iconView.setImageResource(R.mipmap.music_play);
                }
                progressView.setVisibility(View.GONE);
                break;
        }
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * Clears the ring and the icon before calling startDownload, so a reused view shows nothing
     * until a state callback arrives for the new url.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        progressView.setVisibility(GONE);
        iconView.setImageResource(0);
        MusicCacheManager.getInstance().startDownload(musicInfo, this);
        this.musicInfo = musicInfo;
    }
}
