/*
 * Carries raw payload bytes with from/to addresses, a direction, a timestamp and a process-wide
 * sequential id, and can cross Android Parcels. Equality and hashing rest on the id alone.
 */
package com.gardavan.core.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

public class TcpMsg implements Parcelable {

  /**
   * Shared by every instance, so ids count up from 0 across all messages, and getAndIncrement
   * keeps concurrent constructors from handing out the same id.
   */
  private static final AtomicInteger idCounter = new AtomicInteger();

  private MsgType type = MsgType.Send;
  private int msgId;
  private int from;
  private int to;
  /**
   * Stays 0 until updateTimestamp is called.
   */
  private long timestamp;
  private byte[] data;

  public TcpMsg(int from, int to, byte[] data, MsgType type) {
    this.from = from;
    this.to = to;
    this.data = data;
    this.type = type;
    assignId();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, and restores the sent msgId
   * instead of drawing a new one, so the copy still equals the original.
   */
  protected TcpMsg(Parcel in) {
    msgId = in.readInt();
    from = in.readInt();
    to = in.readInt();
    data = in.createByteArray();
    timestamp = in.readLong();
    int tmpType = in.readInt();
    // -1 marks a null type and any other value is an ordinal, so reordering MsgType changes what
    // stored parcels mean.
    this.type = tmpType == -1 ? null : MsgType.values()[tmpType];
  }

  public static final Creator<TcpMsg> CREATOR = new Creator<TcpMsg>() {
    @Override public TcpMsg createFromParcel(Parcel in) {
      return new TcpMsg(in);
    }

    @Override public TcpMsg[] newArray(int size) {
      return new TcpMsg[size];
    }
  };

  /**
   * Each byte is masked to 0–255 and padded to two uppercase hex digits plus a space, so {10, -1}
   * gives "0A FF ". The digits are also printed to standard output.
   */
  public static String bytesToHex(byte[] bytes) {
    String result = "";
    for (int i = 0; i < bytes.length; i++) {
      String hexString = Integer.toHexString(bytes[i] & 0xFF);
      if (hexString.length() == 1) {
        hexString = '0' + hexString;
      }
      System.out.print(hexString.toUpperCase());
      result += hexString.toUpperCase() + " ";
    }
    return result;
  }

  private void assignId() {
    msgId = idCounter.getAndIncrement();
  }

  public int getFrom() {
    return from;
  }

  public int getTo() {
    return to;
  }

  public void updateTimestamp() {
    timestamp = System.currentTimeMillis();
  }

  public byte[] getData() {
    return data;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TcpMsg tcpMsg = (TcpMsg) o;

    return msgId == tcpMsg.msgId;
  }

  @Override public int hashCode() {
    return msgId;
  }

  @Override public String toString() {
    return "TcpMsg.aidl{"
        + "data=[" + bytesToHex(data) + "]"
        + ", id=" + msgId
        + ", time=" + timestamp
        + ", msgtyoe=" + type
        + "}";
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(msgId);
    dest.writeInt(from);
    dest.writeInt(to);
    dest.writeByteArray(data);
    dest.writeLong(timestamp);
    dest.writeInt(type == null ? -1 : type.ordinal());
  }

  public enum MsgType {
    Send, Receive
  }
}
