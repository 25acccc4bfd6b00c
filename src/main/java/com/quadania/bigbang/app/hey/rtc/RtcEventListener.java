/*
 * Gives every forwarded engine callback an empty default body, so a subclass overrides only the
 * events it handles and ignores the rest silently. Being abstract, it is used only through such
 * subclasses.
 */
package com.quadania.bigbang.app.hey.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Receives the engine callbacks that RtcEventDispatcher forwards; a listener overrides only the
 * ones it needs.
 */
public abstract class RtcEventListener {

    public void onAudioMixingFinished() {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err, String description) {
    }

    public void onJoinChannelSuccess(String channel, int uid) {
    }

    public void onLeaveChannel() {
    }

    public void onRequestChannelKey() {
    }

    public void onUserJoined(int uid) {
    }

    public void onUserOffline(int uid) {
    }
}
