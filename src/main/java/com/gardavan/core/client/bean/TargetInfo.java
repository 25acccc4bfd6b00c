/*
 * Holds an ip/port pair that identifies a connection target. The constructor rejects ports outside
 * 1–65535, and equality and hashing use both fields.
 */
package com.gardavan.core.client.bean;

import com.gardavan.core.utils.ErrorUtils;
import com.gardavan.core.utils.RegexUtils;

public class TargetInfo {
  private String ip;
  private int port;

  public TargetInfo(String ip, int port) {
    this.ip = ip;
    this.port = port;
    // Only the port is checked; ip is stored as given, including null.
    validatePort();
  }

  private void validatePort() {
    // The port is turned into text that must match one alternative in full, so 65535 passes while
    // 0, 65536 or -1 fail and make ErrorUtils throw IllegalStateException.
    boolean ret = RegexUtils.matches(port + "",
        "^6553[0-5]|655[0-2][0-9]|65[0-4][0-9]{2}|6[0-4][0-9]{3}|[1-5][0-9]{4}|[1-9][0-9]{0,3}$");
    if (!ret) {
      ErrorUtils.throwError("port 格式不合法");
    }
  }


  public String getIp() {
    return ip;
  }

  public int getPort() {
    return port;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TargetInfo that = (TargetInfo) o;

    if (port != that.port) return false;
    return ip != null ? ip.equals(that.ip) : that.ip == null;
  }

  @Override public int hashCode() {
    int result = ip != null ? ip.hashCode() : 0;
    result = 31 * result + port;
    return result;
  }

  @Override public String toString() {
    return "TargetInfo{" +
        "ip='" + ip + '\'' +
        ", port='" + port + '\'' +
        '}';
  }
}
