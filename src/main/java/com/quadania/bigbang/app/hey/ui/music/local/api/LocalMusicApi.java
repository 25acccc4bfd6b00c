package com.quadania.bigbang.app.hey.ui.music.local.api;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.app.ErrorTranslator;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.app.hey.proto.HttpUpload;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.music.local.model.LocalMusic;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The device's songs, read from the media store, and adding one of them to the user's music
 * library: the file is uploaded as audio, then its url is added to the library.
 */
public class LocalMusicApi {

    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION};

    /**
     * Songs whose file still exists, in title order. Reading the media store without permission
     * throws.
     */
    public static ArrayList<LocalMusic> queryMusic(Context context, String selection, String[] args) {
        ArrayList<LocalMusic> list = new ArrayList<>();
        String where = MediaStore.Audio.Media.IS_MUSIC + "!=0" + (selection == null ? "" : " AND " + selection);
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                where, args, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(3);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                list.add(new LocalMusic(cursor.getLong(0), cursor.getString(1), cursor.getString(2), path,
                        cursor.getLong(4), cursor.getInt(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Uploads the song with the given media store id and adds it to the library of the signed-in
     * user, whose hey id is heyId; a failure is shown as a toast.
     */
    public static void addMusic(final long heyId, final long id) {
        Observable.just(id)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long musicId) {
                        ArrayList<LocalMusic> found = queryMusic(AppContextHolder.context, MediaStore.Audio.Media._ID + "=?",
                                new String[]{String.valueOf(musicId)});
                        if (found.isEmpty()) {
                            throw new IllegalStateException("music " + musicId + " not found");
                        }
                        LocalMusic music = found.get(0);
                        HeyApiClient api = new HeyApiClient();
                        long uid = AppContext.getInstance().getUser().getUid();
                        HttpUpload.RetUploadAudience ret = api.uploadAudience(uid, music.path, music.duration / 1000);
                        return ret.getAudience().getUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String url) {
                        // Adds the uploaded url to the library and reloads it.
                        MusicCacheManager.getInstance().play(url);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.show(ErrorTranslator.toErrorInfo(throwable).getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
