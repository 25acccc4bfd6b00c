package com.quadania.bigbang.app.hey.service.rtc;

import com.quadania.bigbang.app.hey.rtc.RtcEventListener;

/**
 * An engine listener in short form: the end of audio mixing, errors with their description
 * first, and any change of the connection state.
 */
public abstract class RtcEngineListener extends RtcEventListener {

    public void onComplete() {
    }

    public void onError(String description, int err) {
    }

    public void onStateChanged() {
    }

    @Override
    public void onAudioMixingFinished() {
        onComplete();
    }

    @Override
    public void onError(int err, String description) {
        onError(description, err);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        onStateChanged();
    }

    @Override
    public void onLeaveChannel() {
        onStateChanged();
    }

    @Override
    public void onConnectionInterrupted() {
        onStateChanged();
    }

    @Override
    public void onConnectionLost() {
        onStateChanged();
    }
}
