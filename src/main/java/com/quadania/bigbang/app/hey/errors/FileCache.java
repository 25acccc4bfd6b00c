/*
 * Stores byte arrays as encrypted ".cache" files in the app cache directory, one file per key,
 * with the write time in milliseconds kept as an 8-byte prefix of each entry. put first sums the
 * sizes of the existing ".cache" files and deletes all of them once the total exceeds 10485760
 * bytes (10 × 1024 × 1024), then writes the new entry. getIfFresh decrypts the file, reads the
 * prefix back and returns the payload only while the entry is younger than the given timeout. put,
 * getIfFresh and remove catch their exceptions, so a failure shows up as no file written or a null
 * result.
 */
package com.quadania.bigbang.app.hey.errors;

import com.gardavan.core.utils.ByteUtils;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.image.CipherUtils;
import com.quadania.bigbang.app.hey.image.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

public class FileCache {

  /**
   * Adds up the lengths of the files ending in ".cache". It returns 0 when the cache path is
   * missing or is not a directory.
   */
  private long cacheSize() {
    final String clear_cache_folder = AppPaths.getCacheDir();
    File clear_dir = new File(clear_cache_folder);
    long size = 0;
    if (clear_dir != null && clear_dir.exists() && clear_dir.isDirectory()) {
      File[] files = clear_dir.listFiles(new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
          return filename.endsWith(".cache");
        }
      });
      for (File file : files) {
        size += file.length();
      }
    }
    return size;
  }

  /**
   * Deletes every regular file ending in ".cache", so the whole cache is emptied rather than only
   * its oldest entries.
   */
  private void trimCache() {
    final String clear_cache_folder = AppPaths.getCacheDir();
    File clear_dir = new File(clear_cache_folder);
    if (clear_dir != null && clear_dir.exists() && clear_dir.isDirectory()) {
      File[] files = clear_dir.listFiles(new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
          return filename.endsWith(".cache");
        }
      });
      for (File f : files) {
        if (f != null && f.isFile()) {
          f.delete();
        }
      }
    }
  }

  public void put(String key, byte[] data) {
    try {
      long total = cacheSize();
      // The size check runs before the write, so the entry written next survives the trim. For
      // example, an 11 MB total deletes every file and then the new entry is written.
      if (total > 10485760L) {
        trimCache();
      }
      //写文件
      String cacheFolder = AppPaths.getCacheDir();
      // the first 8 bytes of an entry hold its write time
      byte[] data_with_date = new byte[8 + data.length];
      // The layout is [8-byte time][data]; getIfFresh splits the decrypted bytes at offset 8.
      byte[] long_bytes = ByteUtils.longToBytes(System.currentTimeMillis());
      System.arraycopy(long_bytes, 0, data_with_date, 0, 8);
      System.arraycopy(data, 0, data_with_date, 8, data.length);
      // The timestamp is encrypted together with the data, so reads must decrypt before they can
      // check the age. getIfFresh has to use the same key string.
      final byte[] temp = CipherUtils.encrypt(data_with_date, "CACHE_KEY_PLACEHOLDER");
      FileUtil.writeBytes(temp, cacheFolder, key + ".cache");
    } catch (Exception e) {}
  }

  public byte[] get(String key) {
    // Uses a 10000 ms timeout, so entries older than ten seconds are treated as missing.
    return getIfFresh(key, 10000L);
  }

  public byte[] getIfFresh(String key, long timeOut) {
    String cacheFolder = AppPaths.getCacheDir();
    File cacheFile = new File(cacheFolder, key + ".cache");
    if (cacheFile != null && cacheFile.exists() && cacheFile.canRead()) {
      if (cacheFile.length() > 0) {
        try {
          byte[] content =
              CipherUtils.decrypt(FileUtil.readBytes(cacheFile.getAbsolutePath()), "CACHE_KEY_PLACEHOLDER");
          // The length must be greater than 8, so an entry stored with an empty payload returns
          // null.
          if (content != null && content.length > 8) {
            byte[] date_bytes = new byte[8];
            System.arraycopy(content, 0, date_bytes, 0, date_bytes.length);
            long date = ByteUtils.bytesToLong(date_bytes);
            // abs also counts a timestamp that lies in the future by its distance. For example,
            // written at 1000 and read at 7000 with timeOut 10000: delta 6000 < 10000, so the
            // entry is fresh.
            long delta_millis = Math.abs(System.currentTimeMillis() - date);
            boolean fresh = delta_millis < timeOut;
            if (fresh) {
              byte[] data = new byte[content.length - 8];
              System.arraycopy(content, 8, data, 0, data.length);
              return data;
            }
          }
        } catch (Exception e) {}
      }
    }

    return null;
  }

  /**
   * File.delete returns false for a missing file, so removing an absent key does nothing.
   */
  public void remove(String key) {
    String cacheFolder = AppPaths.getCacheDir();
    File cacheFile = new File(cacheFolder, key + ".cache");
    if (cacheFile != null) {
      try {
        cacheFile.delete();
      } catch (Exception e) {}
    }
  }
}
