/*
 * Binds one MusicIndexItem row of the local track list. It shows the track and marks it when the
 * shared MusicPlayer has that track current in state 1. Taps on the icon become a download, or a
 * play, pause or resume on that player. A long press opens a menu to delete a cached track or
 * report it, offered only while the owning fragment is still reachable.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;

public class MusicPlayItemHolder extends MultiTypeAdapter.BaseViewHolder<MusicIndexItem> {
    private MusicItemHeaderView headerView;
    private MusicPlayView playView;
    private MusicPlayLayout playLayout;
    /**
     * Held softly so the holder does not keep the fragment strongly reachable; once the reference
     * is cleared, the long-press menu is not offered.
     */
    private SoftReference<MyMusicListFragment> fragmentRef;


    public MusicPlayItemHolder(ViewGroup parent, MyMusicListFragment fragment) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_play_item, parent, false));
        fragmentRef = new SoftReference<>(fragment);
        headerView = (MusicItemHeaderView) this.itemView.findViewById(R.id.header_view);
        playView = (MusicPlayView) this.itemView.findViewById(R.id.icon_layout);
        playLayout = (MusicPlayLayout) this.itemView;

    }

    @Override
    public void bind(final MusicIndexItem item, int position) {
        // Rows alternate background by position parity: positions 0 and 2 get color_list_bg, 1 and
        // 3 get color_list_bg_light.
        if (position % 2 == 0) {
            this.itemView.setBackgroundColor(UiUtils.resolveThemeColor(this.itemView.getContext(), R.attr.color_list_bg));
        } else {
            this.itemView.setBackgroundColor(UiUtils.resolveThemeColor(this.itemView.getContext(), R.attr.color_list_bg_light));
        }
        headerView.setMusicInfo(item.getMusicInfo());
        playView.setMusicInfo(item.getMusicInfo());
        // Compared by id, so a different MusicInfo instance of the same track still shows as
        // playing.
        playLayout.setPlaying(MusicPlayer.getInstance().getState() == 1 &&
                MusicPlayer.getInstance().getCurrentMusic().getId().equals(item.getMusicInfo().getId()));
        // Listeners are set again on every bind because a recycled holder must act on the item it
        // now shows, which is captured here as final.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download status 0 or 3 leads to a download attempt and 4 to playback control;
                // any other status ignores the tap.
                switch (playView.getDownloadStatus()) {
                    case 0:
                    case 3:
                        // A track whose own state is 0 only shows a tip toast and is not
                        // downloaded.
                        if (item.getMusicInfo().getState() == 0) {
                            ToastUtil.show(R.string.music_item_undercarriage_tip);
                        } else {
                            MusicCacheManager.getInstance().tryStartDownload(item.getMusicInfo(), playView);
                        }
                        break;
                    case 4:
                        // For the track already current in the player, state 1 pauses, state 2
                        // resumes and any other state plays it again. For a different track, the
                        // player is released before the new track starts.
                        if (MusicPlayer.getInstance().getCurrentMusic() != null && MusicPlayer.getInstance().getCurrentMusic().getId().equals(item.getMusicInfo().getId())) {
                            if (MusicPlayer.getInstance().getState() == 1) {
                                MusicPlayer.getInstance().pause();
                            } else if (MusicPlayer.getInstance().getState() == 2) {
                                MusicPlayer.getInstance().resume();
                            } else {
                                MusicPlayer.getInstance().playMusic(item.getMusicInfo());
                            }
                        } else {
                            MusicPlayer.getInstance().release();
                            MusicPlayer.getInstance().playMusic(item.getMusicInfo());
                        }
                        break;
                }
            }
        });
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return false;
                }

                PopupMenu popup = new PopupMenu(v.getContext(), itemView);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_music_item_option, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.del:
                                // Deletion is keyed by url and only attempted when the cache
                                // manager reports the track as cached.
                                if (MusicCacheManager.getInstance().isCached(item.getMusicInfo())) {
                                    MusicCacheManager.getInstance().deleteMusic(item.getMusicInfo().getUrl());
                                }
                                break;
                            case R.id.report:
                                MusicCacheManager.getInstance().complain(item.getMusicInfo());
                                break;
                        }
                        return true;
                    }
                });
                popup.show();

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
