package io.agora.rtc;

/**
 * Stand-in for the Agora RTC engine's event handler (not usable here): the callbacks the app
 * overrides, all empty by default.
 */
public abstract class IRtcEngineEventHandler {

    /** One speaker's volume, 0 to 255; uid 0 is the local user. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /** Call statistics; this stand-in counts the seconds in the channel. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioMixingFinished() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onRequestChannelKey() {
    }

    public void onRtcStats(RtcStats stats) {
    }
}
