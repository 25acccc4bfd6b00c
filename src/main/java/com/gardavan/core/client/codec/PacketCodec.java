/*
 * Frames messages with a 6-byte header: a 3-byte little-endian length, one zero byte, then the to
 * and from addresses. decode cuts whole frames from a buffer into messages and returns the bytes
 * it could not consume.
 */
package com.gardavan.core.client.codec;

import com.gardavan.core.client.bean.TcpMsg;
import com.gardavan.core.utils.ByteUtils;
import com.quadania.bigbang.base.common.log.LogUtil;

import java.util.List;

//3+1+2+数据
public class PacketCodec {

  public byte[] encode(TcpMsg aidl) {
    byte[] fill = new byte[6];
    // The length counts the two address bytes plus the payload, so 3 data bytes give 5.
    byte[] num = ByteUtils.intToBytes(aidl.getData().length + 2);
    // Only the low 8 bits of each address are kept.
    byte[] src = new byte[] { (byte) aidl.getTo(), (byte) aidl.getFrom() };
    for (int i = 0; i < 3; i++) {
      fill[i] = num[i];
    }
    for (int i = 0; i < 1; i++) {
      fill[3 + i] = 0;
    }
    for (int i = 0; i < 2; i++) {
      fill[4 + i] = src[i];
    }
    return fill;
  }

  public byte[] decode(byte[] tmpReceive, List<TcpMsg> aidlMsgList) {
    byte[] remainBytes = tmpReceive;
    while (remainBytes.length >= 6) {
      byte[] lenBytes = new byte[3];
      System.arraycopy(remainBytes, 0, lenBytes, 0, 3);
      byte[] lenOffset = new byte[1];
      System.arraycopy(remainBytes, 3, lenOffset, 0, 1);
      byte[] src = new byte[2];
      System.arraycopy(remainBytes, 4, src, 0, 2);
      // len covers everything after byte 3, so a frame spans 4 + len bytes. The header 05 00 00 00
      // 01 02 needs 9 bytes and yields 3 data bytes with to=1 and from=2.
      int len = ByteUtils.bytesToInt(lenBytes);
      if (len > 0 && len <= 2) {
        new RuntimeException("receive length < 2");
      } else if (len > 2) {
        // An incomplete frame ends the loop and is returned with any bytes after it.
        if (remainBytes.length < (4 + len)) {
          LogUtil.log("tester2", "receive 不是整包");
          break;
        } else {
          byte[] data = new byte[len - src.length];
          System.arraycopy(remainBytes, 4 + src.length, data, 0, data.length);
          int to = src[0] & 0xff;
          int from = src[1] & 0xff;
          TcpMsg aidl = new TcpMsg((short) from, (short) to, data, TcpMsg.MsgType.Receive);
          aidl.updateTimestamp();
          aidlMsgList.add(aidl);
        }
      }
      // Frames whose len is 0 to 2 yield no message but are still skipped.
      byte[] newReceive = new byte[remainBytes.length - (4 + len)];
      System.arraycopy(remainBytes, 4 + len, newReceive, 0, newReceive.length);
      remainBytes = newReceive;
    }
    return remainBytes;
  }
}
