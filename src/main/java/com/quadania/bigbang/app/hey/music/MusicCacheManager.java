/*
 * Keeps the user's music list from the server in memory, keyed by music id, and turns it into the
 * playlist handed to MusicPlayer. play, preload and deleteMusic each send one operation for a URL
 * on the io scheduler and reload the full list. They then replace the map and send a component
 * signal on the main thread. As the registered DownloadManager2 listener, the instance rebuilds
 * the playlist when a file finishes and reports that download to the server. updatePlaylist lists
 * only entries whose file exists and whose state is 1, loading the list first if nothing has been
 * loaded yet.
 */
package com.quadania.bigbang.app.hey.music;

import android.text.TextUtils;
import android.util.Pair;

import com.app.lib.life.signal.ComponentSignalManager;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.app.ErrorTranslator;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.proto.HttpBase;
import com.quadania.bigbang.app.hey.proto.HttpMusic;
import com.quadania.bigbang.app.hey.proto.HttpSystem;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.base.core.util.ToastUtil;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicCacheManager implements DownloadManager2.FileListener
{

  //region 管理代码

  private static volatile MusicCacheManager instance = null;

  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance. The second check inside the lock stops two threads that both saw null from each
   * building a manager, which would also register two download listeners.
   */
  public static MusicCacheManager getInstance()
  {
    if (instance == null)
    {
      synchronized (MusicCacheManager.class)
      {
        if (instance == null)
        {
          instance = new MusicCacheManager();
        }
      }
    }

    return instance;
  }

  private MusicCacheManager()
  {
    // Registering from the constructor means the single instance gets onFileChanged callbacks from
    // the shared DownloadManager2.
    DownloadManager2.getInstance().addListener(this);
  }

  //endregion

  private HeyApiClient api = new HeyApiClient();
  /**
   * URLs whose play or preload request is still running. A repeat request for a URL in this list
   * is dropped. The URL is removed when the reply arrives, whether it succeeded or failed.
   */
  private List<String> pendingUrls = new ArrayList<>();

  /**
   * Set to true only after a full list has been stored, by ensureLoaded or a successful
   * requestMusic, and never set back. updatePlaylist uses it to fetch the list on its first run.
   */
  private boolean loaded = false;

  /**
   * A reply shows a success toast and a failure shows the translated error message. No scheduler
   * is set here, so threading is whatever reportFeedback's observable uses.
   */
  public void complain(final MusicInfo music)
  {
    api.reportFeedback(music.getId())
            .subscribe(new Subscriber<HttpSystem.RetReport>()
            {
              @Override
              public void onNext(HttpSystem.RetReport retInvoke)
              {
                ToastUtil.show(R.string.music_complain_succ);
              }

              @Override
              public void onError(Throwable throwable)
              {
                ToastUtil.show(ErrorTranslator.toErrorInfo(throwable).getMessage());
              }

              @Override
              public void onCompleted()
              {

              }
            });
  }

  public void play(String url)
  {
    requestMusic(url, 1);
  }

  /**
   * Makes a synchronous request through loadMusicList, so it blocks the calling thread;
   * updatePlaylist calls it on the io scheduler. If the load throws, neither the map nor the flag
   * changes.
   */
  public void ensureLoaded() throws IOException
  {
    musicsById = loadMusicList();
    onDataChanged();
    loaded = true;
  }

  @Override
  public void onStateChanged(String url, int state)
  {

  }

  /**
   * A finished file triggers a playlist rebuild, which runs asynchronously, and then a lookup of
   * the matching entry by URL in the current map, whose download is reported.
   */
  @Override
  public void onFileChanged(String url, String path)
  {
    onDataChanged();
    updatePlaylist();
    reportDownload(url);
  }

  /**
   * Removes the url from the user's library (type 2).
   */
  public void deleteMusic(String url)
  {
    requestMusic(url, 2);
  }

  public void preload(String url)
  {
    requestMusic(url, 0);
  }

  /**
   * play passes type 1, preload type 0 and deleteMusic type 2. The type is carried through to
   * choose which signal is sent on success.
   */
  private void requestMusic(final String url, final int type)
  {
    // A URL already pending is ignored, so a second play, preload or delete for it sends nothing
    // and shows nothing until the first reply arrives.
    if (!pendingUrls.contains(url))
    {
      pendingUrls.add(url);

      Observable
              .just(0)
              .subscribeOn(Schedulers.io())
              .map(new Func1<Integer, Pair<Integer, Map<String, MusicInfo>>>()
              {
                @Override
                public Pair<Integer, Map<String, MusicInfo>> call(Integer i)
                {
                  try
                  {
                    // After the operation the whole list is fetched again rather than one entry
                    // being patched. An IOException from either call is wrapped in a
                    // RuntimeException, so RxJava routes it to onError on the main thread.
                    api.myMusicOperate(url, type);

                    Map<String, MusicInfo> d = loadMusicList();
                    return new Pair<>(type, d);
                  }
                  catch (IOException e)
                  {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                  }
                }
              })
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<Pair<Integer, Map<String, MusicInfo>>>()
              {
                @Override
                public void onNext(Pair<Integer, Map<String, MusicInfo>> pair)
                {
                  pendingUrls.remove(url);

                  musicsById = pair.second;
                  onDataChanged();
                  loaded = true;

                  // Type 0 (preload) sends signal 12; types 1 and 2 (play and deleteMusic) both
                  // send signal 11.
                  if (pair.first == 0)
                  {
                    ComponentSignalManager.sendSignal(12);
                  }
                  else
                  {
                    ComponentSignalManager.sendSignal(11);
                  }
                }

                @Override
                public void onError(Throwable throwable)
                {
                  pendingUrls.remove(url);
                  ToastUtil.show(ErrorTranslator.toErrorInfo(throwable).getMessage());
                }

                @Override
                public void onCompleted()
                {

                }
              });
    }
  }

  /**
   * Tells the server (music/download) that the file of the entry with this URL is downloaded.
   * Linear scan for the first entry whose URL matches. If nothing matches, or the id is empty, no
   * request is sent.
   */
  private void reportDownload(final String url)
  {
    Map<String, MusicInfo> d = musicsById;

    String musicId = null;

    // Matching is by URL in HashMap order, so if two entries share a URL, which id is reported is
    // not defined.
    for (String id : d.keySet())
    {
      if (url.equals(d.get(id).getUrl()))
      {
        musicId = d.get(id).getId();
        break;
      }
    }

    final String target = musicId;
    if (!TextUtils.isEmpty(target))
    {
      Observable
              .just(target)
              .subscribeOn(Schedulers.io())
              .map(new Func1<String, Integer>()
              {
                @Override
                public Integer call(String s)
                {
                  try
                  {
                    // Both a sent request and an IOException return 0, and the subscriber ignores
                    // every callback, so nothing depends on the server's answer.
                    api.downloadMusic(s);
                    return 0;
                  }
                  catch (IOException e)
                  {
                    return 0;
                  }
                }
              })
              .observeOn(Schedulers.io())
              .subscribe(new Subscriber<Integer>()
              {
                @Override
                public void onNext(Integer integer)
                {

                }

                @Override
                public void onError(Throwable throwable)
                {

                }

                @Override
                public void onCompleted()
                {

                }
              });
    }
  }

  public void startDownload(MusicInfo music, DownloadManager2.DownloadListener listener)
  {
    DownloadManager2.getInstance().download(music.getUrl(), music.getTargetFilePath(), listener);
  }

  public boolean tryStartDownload(MusicInfo music, DownloadManager2.DownloadListener listener)
  {
    return DownloadManager2.getInstance().enqueue(music.getUrl(), music.getTargetFilePath(), listener);
  }

  /**
   * Tests for the id in the server list, not for the file. An entry whose download never finished
   * still counts, and nothing counts before the first load because the map starts empty.
   */
  public boolean isCached(MusicInfo music)
  {
    return musicsById.containsKey(music.getId());
  }

  public void updatePlaylist()
  {
    Observable
            .just(0)
            .subscribeOn(Schedulers.io())
            .map(new Func1<Integer, List<MusicInfo>>()
            {
              @Override
              public List<MusicInfo> call(Integer i)
              {
                try
                {
                  // Two rebuilds that start with the same map run one after the other.
                  // ensureLoaded may replace the field inside the block, and d below then reads
                  // the new map.
                  synchronized (musicsById)
                  {
                    List<MusicInfo> playlist = new ArrayList<>();

                    if (!loaded)
                    {
                      ensureLoaded();
                    }

                    Map<String, MusicInfo> d = musicsById;
                    for (String key : d.keySet())
                    {
                      MusicInfo music = d.get(key);
                      // Of three entries with state 1 where one file is not yet on disk, the
                      // playlist holds two. Order follows HashMap iteration, not server order.
                      if (new File(music.getTargetFilePath()).exists()
                              && music.getState() == 1)
                      {
                        playlist.add(music);
                      }
                    }

                    return playlist;
                  }
                }
                catch (IOException e)
                {
                  e.printStackTrace();
                  throw new RuntimeException(e);
                }
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<MusicInfo>>()
            {
              @Override
              public void onNext(List<MusicInfo> playlist)
              {
                // Replaces the player's list whole on the main thread. A failed first load reaches
                // the empty onError, so the old playlist stays.
                MusicPlayer.getInstance().setPlaylist(playlist);
              }

              @Override
              public void onError(Throwable throwable)
              {

              }

              @Override
              public void onCompleted()
              {

              }
            });
  }

  /**
   * Code in this class never edits this map in place; ensureLoaded and requestMusic swap in a new
   * map built by loadMusicList.
   */
  private Map<String, MusicInfo> musicsById = new HashMap<>();

  private void onDataChanged()
  {
  }

  private Map<String, MusicInfo> loadMusicList() throws IOException
  {
    Map<String, MusicInfo> musics = new HashMap<>();
    // A non-zero code in the body yields an empty map rather than an error, so callers cannot tell
    // it from a user with no music.
    Response<HttpBase.RetBase> response = api.myMusicList().execute();
    if (response.body().getCode() == 0)
    {
      // The data field is parsed as a protobuf RetMyMusicList. Entries are stored by converted id,
      // so a repeated id keeps the last one.
      HttpMusic.RetMyMusicList resp = HttpMusic.RetMyMusicList.parseFrom(response.body().getData());
      List<HttpMusic.MusicInfo> list = resp.getMusicsList();
      if (list != null && !list.isEmpty())
      {
        for (HttpMusic.MusicInfo it : list)
        {
          MusicInfo info = ProtoConverter.toMusicInfo(it);
          musics.put(info.getId(), info);
        }
      }
    }
    return musics;
  }
}
