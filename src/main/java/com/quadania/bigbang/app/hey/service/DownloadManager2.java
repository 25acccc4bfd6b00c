/*
 * Downloads URLs, given as task keys, into files. A singleton map of DownloadTask objects tracks
 * them, and new downloads start only while fewer than five are running. In the code, state 1 is
 * set when a task is queued, 2 when it is taken for download, 3 on failure and 4 when its file is
 * complete. enqueue leads to addTask and scheduleDownloads. scheduleDownloads stores the task and
 * promotes queued tasks on an io thread, then calls startDownload for each on the main thread.
 * startDownload fetches into a ".download" temp file under a file lock and renames it to the
 * target. Its (live task, working copy) pairs are merged by createProgressObserver, whose
 * completion schedules the next queued tasks.
 */
package com.quadania.bigbang.app.hey.service;

import android.util.Pair;

import okhttp3.ResponseBody;

import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.image.FileUtil;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager2 {
  private static volatile DownloadManager2 instance;

  public interface DownloadListener {
    void onProgress(String key, float from, float to);

    void onStateChanged(String key, int from, int to);
  }

  public interface FileListener {
    void onStateChanged(String key, int state);

    void onFileChanged(String key, String newFile);
  }

  /**
   * Soft references let a FileListener be collected while it is still registered. The notify loops
   * prune cleared entries as they pass.
   */
  private List<SoftReference<FileListener>> listeners = new ArrayList<>();
  /**
   * Guards tasks; the background steps read and change the map only inside synchronized(lock).
   */
  private Object lock;
  /**
   * Insertion order decides which queued tasks start first. Putting an existing key again keeps
   * its original position.
   */
  private Map<String, DownloadTask> tasks;

  private DownloadManager2() {
    lock = new Object();
    tasks = new LinkedHashMap<String, DownloadTask>();
  }

  public static DownloadManager2 getInstance() {
    if (instance == null) {
      synchronized (DownloadManager2.class) {
        if (instance == null) {
          instance = new DownloadManager2();
        }
      }
    }
    return instance;
  }


  /**
   * Returns the live task object, not a copy, so the caller sees later state and progress changes.
   */
  public DownloadTask getTask(String key) {
    synchronized (lock) {
      return tasks.get(key);
    }
  }

  private static class DownloadTask {
    /**
     * getListener returns null when no listener was set or the referent has been collected.
     */
    private volatile SoftReference<DownloadListener> listenerRef = null;
    private volatile boolean cancelled = false;
    private int state = 0;
    private String key = "";
    private File file;
    /**
     * Holds a fraction: count/length while downloading, 1.0 when done and 0.0 after a failure.
     */
    private float progress;

    public DownloadTask(String key, File file) {
      this.key = key;
      this.file = file;
    }

    public DownloadListener getListener() {
      return listenerRef == null ? null : listenerRef.get();
    }

    public void setListener(DownloadListener listener) {
      this.listenerRef = new SoftReference<DownloadListener>(listener);
    }

    public void setProgress(float progress) {
      this.progress = progress;
    }

    public void setState(int state) {
      if (state != this.state) {
        this.state = state;
      }
    }

    public int getState() {
      return state;
    }

    public String getKey() {
      return key;
    }

    public File getFile() {
      return file;
    }

    public float getProgress() {
      return progress;
    }

    /**
     * The copy carries key, file, state and progress but not the listener. startDownload changes
     * the copy off the main thread, and the progress observer writes those changes back onto the
     * original.
     */
    public DownloadTask copy() {
      DownloadTask task = new DownloadTask(getKey(), getFile());
      task.setState(getState());
      task.setProgress(getProgress());
      return task;
    }
  }

  private void notifyStateChanged(String key, int state) {
    // Walks backwards so that remove(i) only shifts entries already visited.
    for (int i = listeners.size() - 1; i >= 0; --i) {
      SoftReference<FileListener> item = listeners.get(i);
      if (item != null) {
        if (item.get() != null) {
          item.get().onStateChanged(key, state);
        } else {
          listeners.remove(i);
        }
      }
    }
  }

  /**
   * Blocks the calling thread for the request and write, and returns null if any step throws.
   */
  public File resolveFile(File cacheFile, String url) {
    File file = null;
    try {
      Response<ResponseBody> resp =
          HeyApiClient.getInstance().fetchBodyCall(url).execute();
      InputStream body = resp.body().byteStream();
      file = FileUtil.writeStreamToFile(cacheFile, body);
    } catch (Exception e) {}
    return file;
  }

  public void addListener(FileListener listener) {
    // Duplicates are detected by reference identity against the still-live referents.
    if (!hasListener(listener)) {
      listeners.add(new SoftReference<FileListener>(listener));
    }
  }

  /**
   * On an io thread, deletes the file at path and drops the key's task. On the main thread, that
   * task's listener then gets state 0 and progress 0. If there was no task or no listener, the
   * pair is null and nothing is reported.
   */
  public void removeTask(final String key, final String path) {
    Observable.just(0)
        .subscribeOn(Schedulers.io())
        .map(new Func1<Integer, Pair<DownloadListener, DownloadTask>>() {
          @Override
          public Pair<DownloadListener, DownloadTask> call(Integer integer) {
            synchronized (lock) {
              DownloadTask task = tasks.get(key);
              File delete_file = new File(path);
              if (delete_file.exists()) {
                delete_file.delete();
              }
              if (task != null) {
                tasks.remove(key);
                if (task.getListener() != null) {
                  return new android.util.Pair<DownloadListener, DownloadTask>(task.getListener(),
                      null);
                }
              }
              return null;
            }
          }
        })
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Pair<DownloadListener, DownloadTask>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(Pair<DownloadListener, DownloadTask> listenerDownloadTaskPair) {
            if (listenerDownloadTaskPair != null) {
              DownloadTask task = listenerDownloadTaskPair.second;
              if (task == null) {
                listenerDownloadTaskPair.first.onStateChanged(key, 0, 0);
                listenerDownloadTaskPair.first.onProgress(key, 0, 0);
              } else {
                if (task.getProgress() == 4.0F) {
                  notifyFileChanged(task.getKey(), task.getFile().getAbsolutePath());
                }
                listenerDownloadTaskPair.first.onStateChanged(task.getKey(), 0, task.getState());
                listenerDownloadTaskPair.first.onProgress(task.getKey(), 0, task.getProgress());
              }
            }
          }
        });
  }

  private void notifyFileChanged(String key, String path) {
    for (int i = listeners.size() - 1; i >= 0; --i) {
      SoftReference<FileListener> item = listeners.get(i);
      if (item != null) {
        if (item.get() != null) {
          item.get().onFileChanged(key, path);
        } else {
          listeners.remove(i);
        }
      }
    }
  }

  private boolean hasListener(FileListener listener) {
    boolean has = false;
    final int count = listeners.size();
    for (int i = 0; i < count; i++) {
      final SoftReference<FileListener> item = listeners.get(i);
      if (item != null && item.get() != null) {
        if (item.get() == listener) {
          has = true;
          break;
        }
      }
    }
    return has;
  }

  public void download(String key, final String path, DownloadListener listener) {
    prepareDownload(key, path, listener, true);
  }

  /**
   * When a task already exists for key, only its listener is replaced, and the listener is sent
   * the task's current state and progress. Otherwise an existing file at path is registered as a
   * finished task (state 4, progress 1.0). If neither applies, the listener gets state 0 and
   * progress 0. No network request starts here, and startNow only decides whether the rename below
   * is tried.
   */
  private void prepareDownload(final String key, final String path, DownloadListener listener,
      final boolean startNow) {
    Observable.just(listener)
        .subscribeOn(Schedulers.io())
        .map(new Func1<DownloadListener, Pair<DownloadListener, DownloadTask>>() {
          @Override
          public Pair<DownloadListener, DownloadTask> call(DownloadListener downloadListener) {
            synchronized (lock) {
              DownloadTask task = tasks.get(key);
              if (task != null) {
                task.setListener(downloadListener);
              } else {
                // a file stored without its ".mp3" suffix is renamed to the full path
                if (startNow && path.endsWith(".mp3")) {
                  // For example, "/a/song.mp3" drops its last 4 characters to check "/a/song".
                  File bare = new File(path.substring(0, path.length() - 4));
                  if (bare.exists()) {
                    bare.renameTo(new File(path));
                  }
                }
                File file = new File(path);
                if (file.exists()) {
                  task = new DownloadTask(key, file);
                  task.setListener(downloadListener);
                  task.setState(4);
                  task.setProgress(1.0F);
                  tasks.put(key, task);
                }
              }
              // The task may be null, which onNext reports as state 0 and progress 0.
              return new Pair<DownloadListener, DownloadTask>(downloadListener, task);
            }
          }
        })
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Pair<DownloadListener, DownloadTask>>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onNext(Pair<DownloadListener, DownloadTask> listenerDownloadTaskPair) {
            DownloadTask task = listenerDownloadTaskPair.second;
            if (task == null) {
              listenerDownloadTaskPair.first.onStateChanged(key, 0, 0);
              listenerDownloadTaskPair.first.onProgress(key, 0, 0);
            } else {
              if (task.getProgress() == 4.0F) {
                notifyFileChanged(task.getKey(), task.getFile().getAbsolutePath());
              }
              listenerDownloadTaskPair.first.onStateChanged(task.getKey(), 0, task.getState());
              listenerDownloadTaskPair.first.onProgress(task.getKey(), 0, task.getProgress());
            }
          }

          @Override
          public void onError(Throwable throwable) {}
        });
  }

  /**
   * Returns false only when the key's task is queued (1) or downloading (2). Otherwise it returns
   * true and reschedules an existing task with the new listener, keeping that task's file, or
   * schedules the given task.
   */
  private boolean addTask(DownloadTask task) {
    boolean ok = true;
    DownloadTask dlTask = getTask(task.getKey());
    if (dlTask != null) {
      if (dlTask.getState() == 1 || dlTask.getState() == 2) {
        ok = false;
      } else {
        dlTask.setListener(task.getListener());
        scheduleDownloads(dlTask);
      }
    } else {
      scheduleDownloads(task);
    }
    return ok;
  }

  /**
   * The task is set to 1 on the caller's thread and its listener is told before the background
   * pass runs. A null task, sent from startPending, only fills free slots.
   */
  private void scheduleDownloads(DownloadTask newTask) {
    if (newTask != null) {
      int oldState = newTask.getState();
      newTask.setState(1);
      DownloadListener listener = newTask.getListener();
      if (listener != null) {
        listener.onStateChanged(newTask.getKey(), oldState, 1);
      }
    }
    Observable.just(newTask)
        .subscribeOn(Schedulers.io())
        .map(new Func1<DownloadTask, List<DownloadTask>>() {
          @Override
          public List<DownloadTask> call(DownloadTask downloadTask) {
            synchronized (lock) {
              List<DownloadTask> taskList = new ArrayList<>();
              if (downloadTask != null) {
                // Replaces any task already stored under the same key.
                tasks.put(downloadTask.getKey(), downloadTask);
              }
              int downloadingCount = 0;
              for (String key : tasks.keySet()) {
                if (tasks.get(key).getState() == 2) {
                  downloadingCount++;
                }
              }
              // at most five downloads run at the same time
              int needTake = 5 - downloadingCount;
              for (String key : tasks.keySet()) {
                DownloadTask task = tasks.get(key);
                if (task.getState() == 1) {
                  if (needTake > 0) {
                    // Setting 2 inside the lock makes a concurrent pass count this task as
                    // running, so it is not taken twice.
                    task.setState(2);
                    taskList.add(task);
                    needTake--;
                  } else {
                    break;
                  }
                }
              }
              return taskList;
            }
          }
        })
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<DownloadTask>>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable throwable) {}

          @Override
          public void onNext(List<DownloadTask> tasks) {
            // Each listener sees 1 → 2 before its download starts.
            for (DownloadTask task : tasks) {
              DownloadListener listener = task.getListener();
              if (listener != null) {
                listener.onStateChanged(task.getKey(), 1, 2);
              }
              startDownload(task);
            }
          }
        });
  }

  /**
   * In each pair, first is the live task and second the working copy. onNext copies any changed
   * state or progress onto the live task and reports old and new values to its listener.
   * onCompleted starts pending tasks in the freed slot. onError clears the whole map.
   */
  private Subscriber<Pair<DownloadTask, DownloadTask>> createProgressObserver() {
    return new Subscriber<Pair<DownloadTask, DownloadTask>>() {
      @Override
      public void onCompleted() {
        startPending();
      }

      @Override
      public void onError(Throwable throwable) {
        synchronized (lock) {
          tasks.clear();
        }
      }

      @Override
      public void onNext(Pair<DownloadTask, DownloadTask> dlTaskPair) {
        DownloadListener listener = dlTaskPair.first.getListener();
        if (dlTaskPair.first.getState() != dlTaskPair.second.getState()) {
          int oldState = dlTaskPair.first.getState();
          int state = dlTaskPair.second.getState();
          dlTaskPair.first.setState(dlTaskPair.second.getState());
          // State 4 sends the finished file path to every FileListener, and state 3 sends them
          // state 0.
          if (state == 4) {
            notifyFileChanged(dlTaskPair.second.getKey(), dlTaskPair.second.getFile().getAbsolutePath());
          } else if (state == 3) {
            notifyStateChanged(dlTaskPair.second.getKey(), 0);
          }
          if (listener != null) {
            listener.onStateChanged(dlTaskPair.second.getKey(), oldState, state);
          }
        }

        if (dlTaskPair.first.getProgress() != dlTaskPair.second.getProgress()) {
          float oldProgress = dlTaskPair.first.getProgress();
          float progress = dlTaskPair.second.getProgress();
          dlTaskPair.first.setProgress(dlTaskPair.second.getProgress());
          if (listener != null) {
            listener.onProgress(dlTaskPair.second.getKey(), oldProgress, progress);
          }
        }
      }

      @Override
      public void onStart() {
        super.onStart();
      }
    };
  }

  private void startPending() {
    scheduleDownloads(null);
  }

  private void startDownload(DownloadTask task) {
    Observable.just(task)
        .subscribeOn(Schedulers.io())
        .map(new Func1<DownloadTask, DownloadTask>() {
          @Override
          public DownloadTask call(DownloadTask downloadTask) {
            // Makes sure the parent directory exists, deleting a plain file of that name first.
            final File dir = downloadTask.getFile().getParentFile();
            if (dir.exists()) {
              if (dir.isFile()) {
                dir.delete();
                dir.mkdirs();
              }
            } else {
              dir.mkdirs();
            }
            return downloadTask;
          }
        })
        .flatMap(new Func1<DownloadTask, Observable<Pair<DownloadTask, DownloadTask>>>() {
          @Override
          public Observable<Pair<DownloadTask, DownloadTask>> call(final DownloadTask downloadTask) {
            return Observable.create(new Observable.OnSubscribe<Pair<DownloadTask, DownloadTask>>() {
              @Override
              public void call(Subscriber<? super Pair<DownloadTask, DownloadTask>> subscriber) {

                DownloadTask task = downloadTask.copy();
                Pair<DownloadTask, DownloadTask> dlTaskPair =
                    new Pair<DownloadTask, DownloadTask>(downloadTask, task);
                // An existing target file is reported done at once, with no request.
                boolean ifc = !downloadTask.getFile().exists();
                if (ifc) {
                  // For example, "song.mp3" is written as "song.mp3.download" in the same
                  // directory.
                  final File local = new File(downloadTask.getFile().getParentFile(),
                      downloadTask.getFile().getName() + ".download");
                  task.setState(2);
                  subscriber.onNext(dlTaskPair);
                  // Repeats until an exclusive lock is held, yielding between attempts. If the
                  // temp file cannot be opened, the task fails.
                  while (true) {
                    // A leftover temp file is deleted. RandomAccessFile in "rw" mode then creates
                    // it again, empty.
                    if (local.exists()) {
                      local.delete();
                    } else {
                      try {
                        local.createNewFile();
                      } catch (IOException e) {}
                    }
                    RandomAccessFile raf = null;
                    try {
                      raf = new RandomAccessFile(local, "rw");
                    } catch (FileNotFoundException e) {}
                    if (raf == null) {
                      task.setProgress(0.0F);
                      task.setState(3);
                      subscriber.onNext(dlTaskPair);
                      break;
                    }
                    final FileChannel channel = raf.getChannel();
                    FileLock lock = null;
                    boolean ok = false;
                    try {
                      try {
                        // FileChannel.lock blocks until the lock is granted. If it throws, lock
                        // stays null and the loop yields and retries.
                        lock = channel.lock();
                      } catch (IOException e) {}
                      if (lock != null) {
                        ok = downloadTo(local, subscriber, dlTaskPair);
                      }
                    } finally {
                      if (lock != null) {
                        try {
                          lock.release();
                        } catch (Exception e) {}
                      }
                      if (raf != null) {
                        try {
                          raf.close();
                        } catch (Exception e) {}
                      }
                    }
                    // The rename runs after the lock is released and the file is closed. The old
                    // target is deleted first so renameTo does not meet an existing file.
                    if (lock != null) {
                      if (ok) {
                        if (downloadTask.getFile().exists()) {
                          downloadTask.getFile().delete();
                        }
                        local.renameTo(downloadTask.getFile());
                        task.setProgress(1.0F);
                        task.setState(4);
                      } else {
                        task.setProgress(0.0F);
                        task.setState(3);
                      }
                      subscriber.onNext(dlTaskPair);
                      break;
                    } else {
                      Thread.yield();
                    }
                  }
                } else {
                  task.setProgress(1.0F);
                  task.setState(4);
                  subscriber.onNext(dlTaskPair);
                }
                // Completion reaches createProgressObserver after the last pair, which then starts
                // queued tasks.
                subscriber.onCompleted();
              }
            });
          }
        })
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(createProgressObserver());
  }

  /**
   * The live task's key is the request URL. Progress is set only when Content-Length is positive;
   * for example, 250000 of 1000000 bytes gives 0.25. Pairs are emitted no more often than once
   * every 400 ms. Returns true only after the body is fully read and flushed, and false on an
   * unsuccessful response or any exception.
   */
  private boolean downloadTo(File local, Subscriber<? super Pair<DownloadTask, DownloadTask>> it,
      Pair<DownloadTask, DownloadTask> task) {

    long lastInvoke = System.currentTimeMillis();
    InputStream icoming = null;
    FileOutputStream fos = null;
    try {
      Response<ResponseBody> response =
          HeyApiClient.getInstance().fetchBodyCall(task.first.getKey()).execute();
      if (response == null || !response.isSuccessful()) {
        return false;
      }
      ResponseBody rsp_body = response.body();
      long length = rsp_body.contentLength();
      long count = 0;
      icoming = rsp_body.byteStream();
      fos = new FileOutputStream(local);
      byte[] buffer = new byte[2048];
      int r = 0;
      while ((r = icoming.read(buffer)) != -1) {
        fos.write(buffer, 0, r);
        count += r;
        if (length > 0) {
          task.second.setProgress((float) ((1.0d * count) / length));
        }
        // abs keeps a backwards clock step from blocking further emissions.
        final long duration = Math.abs(lastInvoke - System.currentTimeMillis());
        if (duration > 400) {
          lastInvoke = System.currentTimeMillis();
          it.onNext(task);
        }
      }
      fos.flush();
      return true;
    } catch (Exception e) {
      return false;
    } finally {
      if (icoming != null) {
        try {
          icoming.close();
        } catch (Exception e) {}
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {}
      }
    }
  }

  /**
   * The body is saved in the background and the result is delivered on the main thread.
   * callback may be null. onError receives the throwable's localized message, which may be null.
   */
  public void downloadFile(String key, final String ext, final String url,
      final FileCallback<File> callback) {
    HeyApiClient.getInstance()
        .fetchBody(url)
        .subscribeOn(Schedulers.io()).map(new Func1<ResponseBody, File>() {
          @Override
          public File call(ResponseBody httpResponseBody) {
            // key and ext are passed to FileUtil, which picks the file the body is written to.
            return FileUtil.writeStreamToFile(key, ext, httpResponseBody.byteStream());
          }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
          @Override
          public void call(File file) {
            if (callback != null) {
              callback.onSuccess(file);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            String desc = throwable.getLocalizedMessage();
            if (callback != null) {
              callback.onError(desc);
            }
          }
        });
  }

  public interface FileCallback<T> {
    void onSuccess(T r);

    void onError(String reason);
  }


  /**
   * When the key already has an idle task, that task and its original file are reused and path is
   * ignored. The result is false when the key is already queued or downloading.
   */
  public boolean enqueue(String key, String path, DownloadListener listener) {
    final File file = new File(path);
    DownloadTask task = new DownloadTask(key, file);
    task.setListener(listener);
    return addTask(task);
  }
}
