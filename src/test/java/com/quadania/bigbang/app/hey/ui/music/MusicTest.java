package com.quadania.bigbang.app.hey.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Music in a room: from the room's music entry the owner adds songs from the hot list to the
 * library, downloads one and plays it into the room through the RTC engine's audio mixing,
 * searches the catalogue and removes a song from the library.
 */
public class MusicTest extends StandInTest {

    @Test
    public void anOwnerAddsDownloadsPlaysSearchesAndRemovesSongs() throws Exception {
        UserInfo me = signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.toolbar_menu_icon2));
        RoomJoinActivity join = next(main, RoomJoinActivity.class);
        waitFor("my room joined", join::isFinishing);
        RoomActivity room = roomScreen(join);
        tap(room.findViewById(R.id.room_setting_music));
        MusicActivity music = next(room, MusicActivity.class);

        View hot = page(music, OnlineMusicListFragment.class);
        waitFor("the hot list", () -> shows(hot, "欢乐颂"));
        tap(row(hot, "小星星").findViewById(R.id.icon_layout));
        waitFor("one song added", () -> server.music().libraryOf(me.getUid()).size() == 1);
        tap(row(hot, "欢乐颂").findViewById(R.id.icon_layout));
        waitFor("two songs in my library", () -> server.music().libraryOf(me.getUid()).equals(Arrays.asList("1001", "1002")));
        View mine = page(music, MyMusicListFragment.class);
        waitFor("my list", () -> shows(music, "共 2 首"));

        MusicPlayView play = (MusicPlayView) row(mine, "小星星").findViewById(R.id.icon_layout);
        tap(play);
        waitFor("the song downloaded", () -> play.getDownloadStatus() == 4);
        File file = new File(play.getMusicInfo().getTargetFilePath());
        assertTrue(file.length() > 0);
        // what the device's media framework reads from the file: 2.1 s of music
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2100");
        pass(300);
        tap(play);
        waitFor("the song mixed into the room", () -> MusicPlayer.getInstance().getDuration() == 2100);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals("1001", MusicPlayer.getInstance().getCurrentMusic().getId());

        tap(music.findViewById(R.id.toolbar_menu_icon));
        MusicSearchActivity search = next(music, MusicSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search);
        View results = search.findViewById(R.id.recycler_view);
        box.requestFocus();
        box.setText("老虎");
        tap(search.findViewById(R.id.search_layout));
        waitFor("a song found by name", () -> shows(results, "两只老虎") && !shows(results, "小星星"));
        box.setText("");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("an empty keyword finds nothing", () -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());

        row(mine, "欢乐颂").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.del));
        waitFor("the song removed", () -> server.music().libraryOf(me.getUid()).equals(Arrays.asList("1001")));
        waitFor("my list without it", () -> !shows(mine, "欢乐颂"));
    }

    /** The page of the music screen. */
    private static View page(MusicActivity music, Class<?> type) {
        for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list that shows the song. */
    private static View row(View list, String song) {
        waitFor(song + " listed", () -> shows(list, song));
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), song)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(song + " in no row");
    }
}
