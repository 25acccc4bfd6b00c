/*
 * Converts between integers and byte arrays. Ints use 3 bytes, least significant first, and longs
 * use 8 bytes, most significant first.
 */
package com.gardavan.core.utils;

public class ByteUtils {

  public static int bytesToInt(byte[] ary) {
    // Any other length is rejected rather than padded.
    if (ary == null || ary.length != 3) {
      throw new IllegalArgumentException("byte数组必须不为空,并且是3位!");
    }
    int value;
    value = (ary[2] & 0xFF) << 16;
    value |= (ary[1] & 0xFF) << 8;
    value |= ary[0] & 0xFF;
    return value;
  }

  public static byte[] intToBytes(int val) {
    byte[] b = new byte[3];
    // Bits above the low 24 are dropped, so 0x010203 gives {03, 02, 01} and 0x1000005 gives {05,
    // 00, 00}, which reads back as 5.
    b[2] = (byte) (val >> 16);
    b[1] = (byte) (val >> 8);
    b[0] = (byte) (val & 0xff);
    return b;
  }

  public static byte[] longToBytes(long n) {
    byte[] b = new byte[8];
    b[0] = (byte) (n >> 56);
    b[1] = (byte) (n >> 48);
    b[2] = (byte) (n >> 40);
    b[3] = (byte) (n >> 32);
    b[4] = (byte) (n >> 24);
    b[5] = (byte) (n >> 16);
    b[6] = (byte) (n >> 8);
    b[7] = (byte) ((n & 0xFF));
    return b;
  }

  public static long bytesToLong(byte[] b) {
    if (b == null || b.length != 8) {
      throw new IllegalArgumentException("byte数组必须不为空,并且是8位!");
    }
    long s = 0;
    // Each byte is widened to long and masked first so that a negative byte does not sign-extend
    // over the higher bits.
    s = ((long) b[0] & 0xFF) << 56 |
        ((long) b[1] & 0xFF) << 48 |
        ((long) b[2] & 0xFF) << 40 |
        ((long) b[3] & 0xFF) << 32 |
        ((long) b[4] & 0xFF) << 24 |
        ((long) b[5] & 0xFF) << 16 |
        ((long) b[6] & 0xFF) << 8 |
        ((long) b[7] & 0xFF);
    return s;
  }
}
