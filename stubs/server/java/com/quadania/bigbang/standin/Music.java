package com.quadania.bigbang.standin;

import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The music area of the stand-in: the song catalogue (songs.json, each song's file served under
 * /files/), each user's own library, and how often each song has been downloaded. music/hot/list
 * lists the catalogue, most downloaded first; music/search finds songs whose name or artist holds
 * the keyword, a page at a time after the last song shown; music/lib/operate adds (type 1) or
 * removes (type 2) the song at a url in the caller's library; music/lib/list lists it;
 * music/download tells that the caller has the song's file.
 */
public class Music {
    /** A song that the catalogue, or the caller's library, doesn't hold. */
    public static final int NO_SONG = 21101;
    static final int ADD = 1;
    static final int REMOVE = 2;
    static final int PAGE = 20;

    /** One song, as songs.json lists it. */
    public static class Song {
        public String id;
        public String name;
        public String artist;
        public String uper;
        public String file;
        transient String url;
        transient int size;
        transient int downloads;
    }

    private final List<Song> songs;
    private final Map<Long, Set<Song>> libraries = new HashMap<>();

    Music(StandInServer server) {
        final HttpApi api = server.getApi();
        songs = Data.load("songs.json", new TypeToken<ArrayList<Song>>() {
        }.getType());
        for (Song song : songs) {
            byte[] file = Data.bytes(song.file);
            song.size = file.length;
            song.url = api.keepFile(file);
        }
        api.on("music/hot/list/", req -> {
            api.caller(req);
            return HttpMusic.RetHotMusicList.newBuilder().addAllMusics(hot()).build();
        });
        api.on("music/search/", req -> {
            api.caller(req);
            HttpMusic.ReqSearchMusic r = HttpMusic.ReqSearchMusic.parseFrom(req.getData());
            return HttpMusic.RetMusicSearch.newBuilder().addAllMusics(search(r.getName(), r.getLastId())).build();
        });
        api.on("music/lib/list/", req ->
                HttpMusic.RetMyMusicList.newBuilder().addAllMusics(library(api.caller(req).uid)).build());
        api.on("music/lib/operate/", req -> {
            HttpMusic.ReqMyMusicOperate r = HttpMusic.ReqMyMusicOperate.parseFrom(req.getData());
            operate(api.caller(req).uid, r.getUrl(), r.getType());
            return HttpBase.RetBase.getDefaultInstance();
        });
        api.on("music/download/", req -> {
            downloaded(api.caller(req).uid, HttpMusic.ReqDownloadMusic.parseFrom(req.getData()).getMId());
            return HttpBase.RetBase.getDefaultInstance();
        });
    }

    /** The ids of the songs in the user's library, in the order they were added. */
    public synchronized List<String> libraryOf(long uid) {
        List<String> ids = new ArrayList<>();
        for (Song song : own(uid)) {
            ids.add(song.id);
        }
        return ids;
    }

    private synchronized List<HttpMusic.MusicInfo> hot() {
        List<Song> sorted = new ArrayList<>(songs);
        sorted.sort((a, b) -> b.downloads - a.downloads);
        return infos(sorted);
    }

    /** An empty keyword finds nothing. */
    private synchronized List<HttpMusic.MusicInfo> search(String keyword, String lastId) {
        List<Song> found = new ArrayList<>();
        boolean after = lastId.isEmpty();
        for (Song song : songs) {
            if (!after) {
                after = song.id.equals(lastId);
            } else if (!keyword.isEmpty() && found.size() < PAGE
                    && (song.name.contains(keyword) || song.artist.contains(keyword))) {
                found.add(song);
            }
        }
        return infos(found);
    }

    private synchronized List<HttpMusic.MusicInfo> library(long uid) {
        return infos(own(uid));
    }

    private synchronized void operate(long uid, String url, int type) {
        Song song = null;
        for (Song s : songs) {
            if (s.url.equals(url)) {
                song = s;
            }
        }
        if (song == null || (type != ADD && type != REMOVE)) {
            throw new HttpApi.Failure(NO_SONG);
        }
        if (type == ADD) {
            own(uid).add(song);
        } else if (!own(uid).remove(song)) {
            throw new HttpApi.Failure(NO_SONG);
        }
    }

    private synchronized void downloaded(long uid, String id) {
        for (Song song : own(uid)) {
            if (song.id.equals(id)) {
                song.downloads++;
                return;
            }
        }
        throw new HttpApi.Failure(NO_SONG);
    }

    private Set<Song> own(long uid) {
        return libraries.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** The catalogue's songs are checked: type 1, state 1 (on the shelf). */
    private static List<HttpMusic.MusicInfo> infos(Iterable<Song> list) {
        List<HttpMusic.MusicInfo> infos = new ArrayList<>();
        for (Song song : list) {
            infos.add(HttpMusic.MusicInfo.newBuilder().setMId(song.id).setName(song.name).setArtist(song.artist)
                    .setUper(song.uper).setUrl(song.url).setSize(song.size).setType(1).setState(1).build());
        }
        return infos;
    }
}
