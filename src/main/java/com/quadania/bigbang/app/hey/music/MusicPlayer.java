/*
 * Plays the entries of a playlist by mixing their local files into the RtcEngineManager audio
 * stream and tells each registered PlayerListener about starts, pauses, resumes, stops,
 * completions and errors. playAt is the one place that starts a file; playMusic, playNext,
 * playPrevious and the completion callback move currentIndex and call it. Engine callbacks are
 * posted to a main-looper Handler before listeners run or the next track is chosen. The play mode
 * is read from AccountStore at construction and written back when set.
 */
package com.quadania.bigbang.app.hey.music;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.service.rtc.RtcEngineListener;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayer
{

  private static MusicPlayer instance;

  private int maxRetry = 60;
  private boolean muted = false;
  private int volume = 10;
  private int playMode = 0; //0: 列表循环；1: 单曲循环；其他: 随机播放
  /**
   * 1 while playing (playAt, resume), 2 when paused, 0 after stop; isPlaying tests for 1.
   */
  private int state = 0;
  private int previousState = 0;
  private Random random = new Random();

  public static MusicPlayer getInstance()
  {
    if (instance == null)
    {
      instance = new MusicPlayer();
    }
    return instance;
  }

  public int getPreviousState()
  {
    return previousState;
  }

  public int getState()
  {
    return state;
  }

  /**
   * Keeps the replaced value, e.g. pause during playback leaves previousState 1 and state 2.
   */
  private void setState(int state)
  {
    previousState = this.state;
    this.state = state;
  }

  public interface PlayerListener
  {
    void onPlayStart(MusicInfo music);

    void onPlayPause(MusicInfo music);

    void onPlayResume(MusicInfo music);

    void onPlayStop(MusicInfo music);

    void onPlayComplete(MusicInfo music);

    void onPlayError(MusicInfo music);
  }

  private Handler handler = new Handler(Looper.getMainLooper());
  private List<MusicInfo> playlist = new ArrayList<>();
  private MusicInfo currentMusic;
  private int currentIndex;
  private List<PlayerListener> listeners = new ArrayList<>();

  private MusicPlayer()
  {
    playMode = AccountStore.getInstance().getMusicMode();
  }

  /**
   * If no entry matches the id, currentIndex stays 0 and the first track plays; if several match,
   * the last one wins. A null music or an empty playlist notifies onPlayError instead, possibly
   * with null.
   */
  public void playMusic(MusicInfo music)
  {
    if (music != null && playlist != null && playlist.size() != 0)
    {
      currentIndex = 0;
      for (int i = 0; i < playlist.size(); i++)
      {
        MusicInfo info = playlist.get(i);
        if (music.getId().equals(info.getId()))
        {
          currentIndex = i;
        }
      }

      playAt(currentIndex);
    }
    else
    {
      for (PlayerListener listener : listeners)
      {
        listener.onPlayError(music);
      }
    }
  }

  /**
   * Only stored; the engine gets this volume on the next playAt, while configure applies it at
   * once.
   */
  public void setVolume(int volume)
  {
    this.volume = volume;
  }

  /**
   * currentIndex is not remapped, so it may name another track or lie past the end of the new
   * list; playAt returns without playing for an out-of-range index.
   */
  public void setPlaylist(List<MusicInfo> playlist)
  {
    this.playlist = playlist;
  }

  public void addListener(PlayerListener listener)
  {
    if (!listeners.contains(listener))
    {
      listeners.add(listener);
    }
  }

  public void removeListener(PlayerListener listener)
  {
    if (listeners.contains(listener))
    {
      listeners.remove(listener);
    }
  }

  public MusicInfo getCurrentMusic()
  {
    return currentMusic;
  }

  /**
   * resume, pause and stop act once any track has been chosen and do not check state, so pausing
   * while stopped still calls the engine and notifies listeners.
   */
  public void resume()
  {
    if (currentMusic != null)
    {
      setState(1);
      RtcEngineManager.getInstance().resumeAudioMixing();
      for (PlayerListener listener : listeners)
      {
        listener.onPlayResume(currentMusic);
      }
    }
  }

  public void pause()
  {
    if (currentMusic != null)
    {
      setState(2);
      RtcEngineManager.getInstance().pauseAudioMixing();
      for (PlayerListener listener : listeners)
      {
        listener.onPlayPause(currentMusic);
      }
    }
  }

  /**
   * Ignores playMode and wraps, e.g. with 3 entries index 2 goes to 0; playPrevious wraps 0 to 2.
   */
  public void playNext()
  {
    if (currentMusic != null && playlist.size() != 0)
    {
      currentIndex += 1;
      if (currentIndex >= playlist.size())
      {
        currentIndex = 0;
      }
      playAt(currentIndex);
    }
  }

  public void playPrevious()
  {
    if (currentMusic != null && playlist.size() != 0)
    {
      currentIndex -= 1;
      if (currentIndex < 0)
      {
        currentIndex = playlist.size() - 1;
      }
      playAt(currentIndex);
    }
  }

  public void stop()
  {
    if (currentMusic != null)
    {
      setState(0);
      RtcEngineManager.getInstance().stopAudioMixing();
      for (PlayerListener listener : listeners)
      {
        listener.onPlayStop(currentMusic);
      }
    }
  }

  public void seekTo(int progress)
  {
    RtcEngineManager.getInstance().setAudioMixingPosition(progress);
  }

  /**
   * Clearing currentMusic makes resume, pause, stop, playNext and playPrevious do nothing until
   * playMusic runs again. Dropping the callback means completion no longer advances the list.
   */
  public void release()
  {
    stop();
    currentMusic = null;
    RtcEngineManager.getInstance().removeListener(playerCallback);
  }

  private RtcEngineListener playerCallback = new RtcEngineListener()
  {
    @Override
    public void onComplete()
    {
      // The post moves listener calls and the next-track choice onto the main looper thread.
      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          for (PlayerListener listener : listeners)
          {
            listener.onPlayComplete(currentMusic);
          }
          playNextByMode();
        }
      });
    }

    @Override
    public void onError(int state, String error)
    {
      if (state == 701)
      {
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            for (PlayerListener listener : listeners)
            {
              listener.onPlayError(currentMusic);
            }
          }
        });
      }
    }
  };

  private void playAt(int index)
  {
    if (playlist == null
            || playlist.size() == 0
            || index < 0
            || index >= playlist.size())
    {
      return;
    }

    currentIndex = index;
    currentMusic = playlist.get(currentIndex);
    String path = currentMusic.getTargetFilePath();

    // An empty path still makes the entry current but leaves state and engine untouched; only
    // onPlayError reports it.
    if (TextUtils.isEmpty(path))
    {
      for (PlayerListener listener : listeners)
      {
        listener.onPlayError(currentMusic);
      }
    }
    else
    {
      setState(1);
      RtcEngineManager.getInstance().addListener(playerCallback);
      RtcEngineManager.getInstance().adjustMixingVolume(this.volume);
      RtcEngineManager.getInstance().startAudioMixing(path, 1);
      for (PlayerListener listener : listeners)
      {
        listener.onPlayStart(currentMusic);
      }
    }
  }

  public boolean isEnabled()
  {
    return muted;
  }

  public void setMuted(boolean muted)
  {
    this.muted = muted;
  }

  public int getVolume()
  {
    return volume;
  }

  /**
   * The mixing volume of the engine goes from 0 to 100.
   */
  public int getMaxVolume()
  {
    return 100;
  }

  public void setVolume(boolean muted, int volume)
  {
    configure(muted, volume);
  }

  /**
   * configure(true, ...) mixes at volume 0.
   */
  public boolean isMuted()
  {
    return muted;
  }

  public int getMaxRetry()
  {
    return maxRetry;
  }

  public int getProgress()
  {
    return RtcEngineManager.getInstance().getAudioMixingPosition();
  }

  public int getDuration()
  {
    return RtcEngineManager.getInstance().getAudioMixingDuration();
  }

  /**
   * Muting mixes at 0 but keeps the stored volume, e.g. configure(true, 40) stores 40 and mixes at
   * 0.
   */
  public void configure(boolean muted, int volume)
  {
    getInstance().setMuted(muted);
    getInstance().setVolume(volume);
    RtcEngineManager.getInstance().adjustMixingVolume(muted ? 0 : volume);
  }

  public boolean isPlaying()
  {
    return state == 1;
  }

  public int getPlayMode()
  {
    return playMode;
  }

  public void setPlayMode(int mode)
  {
    playMode = mode;
    AccountStore.getInstance().setMusicMode(playMode);
  }

  private void playNextByMode()
  {
    if (playMode == 0)
    {
      int index = currentIndex + 1;
      // 4 entries at index 3 wrap to index 0.
      playAt(index < playlist.size() ? index : 0);
    }
    else if (playMode == 1)
    {
      playAt(currentIndex);
    }
    else
    {
      // More than two entries pick a different random index, two entries alternate, and one entry
      // replays index 0. An empty list ends in playAt returning.
      if (playlist.size() > 2)
      {
        currentIndex = pickRandomIndex(currentIndex);
      }
      else if (playlist.size() == 2)
      {
        currentIndex += 1;
        currentIndex = currentIndex < playlist.size() ? currentIndex : 0;
      }
      else
      {
        currentIndex = 0;
      }
      playAt(currentIndex);
    }
  }

  // Picks a random index that differs from lastIndex
  private int pickRandomIndex(int lastIndex)
  {
    // Draws again until the value differs, so it needs at least two entries to stop; with 3
    // entries each draw succeeds with chance 2/3. Each draw also writes currentIndex.
    currentIndex = random.nextInt(playlist.size());
    if (currentIndex == lastIndex)
    {
      return pickRandomIndex(lastIndex);
    }
    else
    {
      return currentIndex;
    }
  }

}
