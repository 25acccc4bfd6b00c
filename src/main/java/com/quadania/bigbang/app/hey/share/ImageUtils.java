/*
 * Encodes a bitmap as PNG into a byte array, recycling the bitmap after compression when asked;
 * PNG is lossless, so the quality of 100 has no effect.
 */
package com.quadania.bigbang.app.hey.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils
{
  public static byte[] toPngBytes(Bitmap bitmap, boolean recycle)
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
    if (recycle) {
      bitmap.recycle();
    }
    byte[] bytes = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytes;
  }
}
