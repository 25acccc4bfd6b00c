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

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.standin.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Music in a room: from the room's music entry the owner adds songs from the hot list to the
 * library, downloads one and plays it into the room through the RTC engine's audio mixing,
 * searches the catalogue and removes a song from the library; then the rules the stand-in keeps:
 * each user's own library, downloads ranking the hot list, search by name or artist in pages.
 */
public class MusicTest extends StandInTest {

    @Test
    public void anOwnerAddsDownloadsPlaysSearchesAndRemovesSongs() throws Exception {
        // The signed-in user's uid keys the library that server.music().libraryOf reads back after
        // each tap below.
        UserInfo me = signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.toolbar_menu_icon2));
        // The main screen's second toolbar icon is tapped before joinFrom, which returns the room
        // screen whose music entry is tapped next.
        RoomActivity room = joinFrom(main);
        tap(room.findViewById(R.id.room_setting_music));
        MusicActivity music = next(room, MusicActivity.class);

        // The hot page is only used once a title known to be in the catalogue shows, so the rows
        // exist before row looks for them.
        View hot = page(music, OnlineMusicListFragment.class);
        waitFor("the hot list", () -> shows(hot, "欢乐颂"));
        // Tapping a row's icon layout on the hot page adds that song; waiting for a library of
        // size 1 keeps the second tap from racing the first request.
        tap(row(hot, "小星星").findViewById(R.id.icon_layout));
        waitFor("one song added", () -> server.music().libraryOf(me.getUid()).size() == 1);
        tap(row(hot, "欢乐颂").findViewById(R.id.icon_layout));
        // The library keeps insertion order: 小星星, added first, is 1001 and 欢乐颂 is 1002, which the
        // id checks further down rely on.
        waitFor("two songs in my library", () -> server.music().libraryOf(me.getUid()).equals(Arrays.asList("1001", "1002")));
        View mine = page(music, MyMusicListFragment.class);
        // The total line is looked up on the whole activity, not on the list view.
        waitFor("my list", () -> shows(music, "共 2 首"));

        // The same icon view takes two taps: the first starts the download, and the second, once
        // the status reaches 4, starts playback.
        MusicPlayView play = (MusicPlayView) row(mine, "小星星").findViewById(R.id.icon_layout);
        tap(play);
        waitFor("the song downloaded", () -> play.getDownloadStatus() == 4);
        File file = new File(play.getMusicInfo().getTargetFilePath());
        assertTrue(file.length() > 0);
        // what the device's media framework reads from the file: 2.1 s of music
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2100");
        pass(300);
        tap(play);
        // Playback is confirmed by the player reporting the 2100 ms registered for this file path,
        // so the metadata must be added before this tap.
        waitFor("the song mixed into the room", () -> MusicPlayer.getInstance().getDuration() == 2100);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals("1001", MusicPlayer.getInstance().getCurrentMusic().getId());
        // the room's speaker switch leaves the song where it is
        pass(600);
        tap(room.findViewById(R.id.room_play_audio));
        pass(200);
        // 600 ms pass before the speaker tap and 200 after it, so a progress of at least 700 shows
        // the song kept running through the switch instead of starting again from 0.
        assertTrue(MusicPlayer.getInstance().getProgress() >= 700);

        tap(music.findViewById(R.id.toolbar_menu_icon));
        MusicSearchActivity search = next(music, MusicSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search);
        View results = search.findViewById(R.id.recycler_view);
        // The box gets focus and text first; tapping search_layout then submits the keyword.
        box.requestFocus();
        box.setText("老虎");
        tap(search.findViewById(R.id.search_layout));
        // 老虎 must find 两只老虎 while 小星星 stays out, so the result is a filter and not the whole
        // catalogue.
        waitFor("a song found by name", () -> shows(results, "两只老虎") && !shows(results, "小星星"));
        box.setText("");
        // The empty keyword is submitted with the Enter key instead of the search button; what
        // must follow is the empty view shown and the result list gone.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("an empty keyword finds nothing", () -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());

        // A long press opens the row's popup menu; Robolectric's shadow hands back its click
        // listener, so the delete item is chosen without drawing the menu.
        row(mine, "欢乐颂").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.del));
        // Only 1001 remains, so the removal hit 欢乐颂 and left the song that was played.
        waitFor("the song removed", () -> server.music().libraryOf(me.getUid()).equals(Arrays.asList("1001")));
        waitFor("my list without it", () -> !shows(mine, "欢乐颂"));
    }

    @Test
    public void librariesAreEachUsersOwnAndDownloadsRankTheHotList() throws Exception {
        Device me = Device.login(server, account(13900000001L, "小明"));
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        // Before any download, index 2 of the hot list is 两只老虎; after one download by me it sits
        // at index 0, which is how downloads rank the list.
        HttpMusic.MusicInfo tigers = hot(other).get(2);
        assertEquals("两只老虎", tigers.getName());
        // Adding the same url twice still leaves one library entry, and the other user's library
        // stays empty.
        operate(me, tigers.getUrl(), 1);
        operate(me, tigers.getUrl(), 1);
        assertEquals(1, library(me).size());
        assertEquals(0, library(other).size());
        HttpMusic.ReqDownloadMusic download = HttpMusic.ReqDownloadMusic.newBuilder().setMId(tigers.getMId()).build();
        // The other user, who never added the song, is refused with Music.NO_SONG for both
        // download and removal, while me succeeds at both.
        assertEquals(Music.NO_SONG, other.code("music/download/", download));
        me.call("music/download/", download, HttpBase.RetBase.parser());
        assertEquals("两只老虎", hot(other).get(0).getName());

        // Type 2 is the removal counterpart of type 1; after me's own removal the library is
        // empty.
        HttpMusic.ReqMyMusicOperate remove = HttpMusic.ReqMyMusicOperate.newBuilder().setUrl(tigers.getUrl()).setType(2).build();
        assertEquals(Music.NO_SONG, other.code("music/lib/operate/", remove));
        operate(me, tigers.getUrl(), 2);
        assertEquals(0, library(me).size());
    }

    @Test
    public void searchMatchesNameOrArtistAPageAfterTheLastSongShown() throws Exception {
        Device me = Device.login(server, account(13900000001L, "小明"));
        // An empty lastId pages from the start and lastId 1001 (小星星) returns only what follows it;
        // 儿歌 appears in neither name found, so it matches another field, while 茉莉 matches 茉莉花 by
        // name.
        assertEquals(Arrays.asList("小星星", "两只老虎"), search(me, "儿歌", ""));
        assertEquals(Arrays.asList("两只老虎"), search(me, "儿歌", "1001"));
        assertEquals(Arrays.asList("茉莉花"), search(me, "茉莉", ""));
    }

    private static List<HttpMusic.MusicInfo> hot(Device device) throws Exception {
        return device.call("music/hot/list/", HttpMusic.ReqGetHotMusicList.getDefaultInstance(),
                HttpMusic.RetHotMusicList.parser()).getMusicsList();
    }

    private static List<HttpMusic.MusicInfo> library(Device device) throws Exception {
        return device.call("music/lib/list/", HttpMusic.ReqMyMusicList.getDefaultInstance(),
                HttpMusic.RetMyMusicList.parser()).getMusicsList();
    }

    private static void operate(Device device, String url, int type) throws Exception {
        device.call("music/lib/operate/", HttpMusic.ReqMyMusicOperate.newBuilder().setUrl(url).setType(type).build(),
                HttpBase.RetBase.parser());
    }

    private static List<String> search(Device device, String keyword, String lastId) throws Exception {
        List<String> names = new ArrayList<>();
        // Names are collected in the order the server returns the songs, which the list
        // comparisons in the test depend on.
        for (HttpMusic.MusicInfo song : device.call("music/search/", HttpMusic.ReqSearchMusic.newBuilder()
                .setName(keyword).setLastId(lastId).build(), HttpMusic.RetMusicSearch.parser()).getMusicsList()) {
            names.add(song.getName());
        }
        return names;
    }

    /** The page of the music screen. */
    private static View page(MusicActivity music, Class<?> type) {
        // The first fragment of the requested class wins, and its view must already exist since
        // getView is dereferenced at once.
        for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list that shows the song. */
    private static View row(View list, String song) {
        // Waits first so a list still loading is not scanned empty; only direct children are
        // checked, which for a recycler view are the rows laid out at that moment.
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
