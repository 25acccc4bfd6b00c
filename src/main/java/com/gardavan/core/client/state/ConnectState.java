/*
 * Names three connection states: disconnected, connecting and connected.
 */
package com.gardavan.core.client.state;

public enum ConnectState {
  Disconnected,
  Connecting,
  Connected
}
