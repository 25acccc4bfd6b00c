/*
 * Owns the app's single voice engine thread and forwards audio and channel commands to it.
 * getInstance builds the manager, whose constructor starts the engine thread and blocks until it
 * is ready. Most commands are forwarded only while the engine's channel state holds a channel name
 * and are otherwise ignored, with getters returning 0. release stops the thread but keeps its
 * event dispatcher, so the next engine inherits every listener registered so far.
 */
package com.quadania.bigbang.app.hey.rtc;

import android.text.TextUtils;

import com.quadania.bigbang.lib.base.app.AppContextHolder;

public class RtcEngineManager {

    private AgoraEngineThread engine;
    private static RtcEngineManager instance;
    /** The last released engine's listeners, for the next engine. */
    private static RtcEventDispatcher released;

    /**
     * The gate for most commands: true only when the channel state's name is non-empty.
     */
    private boolean isEngineReady(){
        return !TextUtils.isEmpty(getEngine().getChannelState().channelName);
    }

    public void setVolume(int volume) {

        if(isEngineReady()) {
            getEngine().adjustRecordingVolume(volume);
        }
    }

    public void startAudioMixing(String filePath, int loopback) {
        if(isEngineReady()) {
            getEngine().startAudioMixing(filePath, loopback);
        }
    }

    public void leave() {
        getEngine().leaveChannel();
    }

    public void setAudioMixingPosition(int position) {
        if(isEngineReady()) {
            getEngine().setMixingPosition(position);
        }
    }

    /**
     * Handover happens only after waitUntilReady returns, so listeners kept from a released engine
     * join the new one before this call returns; a call while an engine exists does nothing.
     */
    public synchronized void initEngine(){
        if(engine == null){
            engine = new AgoraEngineThread(AppContextHolder.context);

            engine.start();
            engine.waitUntilReady();
            if (released != null) {
                released.handOver(engine.getEngineCallback());
            }
        }
    }

    public void stopAudioMixing() {
        if(isEngineReady()) {
            getEngine().stopAudioMixing();
        }
    }

    public void pauseAudioMixing() {
        if(isEngineReady()) {
            getEngine().pauseAudioMixing();
        }
    }

    private RtcEngineManager(){
        initEngine();
    }

    /**
     * Leaves the channel and stops the engine thread; the next getInstance starts a new one, which
     * keeps the listeners registered so far (they register once, as RoomReminderManager does).
     */
    public synchronized void release() {
        // Afterwards this instance has no engine, so methods on a kept reference to it find none;
        // callers fetch a fresh instance from getInstance.
        if (engine != null) {
            engine.leaveChannel();
            engine.stopLooper();
            released = engine.getEngineCallback();
            engine = null;
        }
        instance = null;
    }

    public static synchronized RtcEngineManager getInstance(){
        if(instance == null){
            instance = new RtcEngineManager();
        }
        return instance;
    }

    /**
     * Adds to the current engine's dispatcher; release later copies it into the next engine's.
     */
    public void addListener(RtcEventListener listener){
        getEngine().getEngineCallback().addListener(listener);
    }

    public void removeListener(RtcEventListener listener){
        getEngine().getEngineCallback().removeListener(listener);
    }

    public synchronized AgoraEngineThread getEngine() {
        return engine;
    }

    public void resumeAudioMixing() {
        if(isEngineReady()) {
            getEngine().resumeAudioMixing();
        }
    }

    public void muteAllRemoteAudio(boolean muted) {
        if(isEngineReady()) {
            getEngine().muteAllRemoteAudio(muted);
        }
    }

    public void setCaptureEnabled(boolean enable) {
        if(isEngineReady()) {
            getEngine().setAudioEnabled(enable);

            // Disabling capture blocks the calling thread for 100 ms after the engine call; an
            // interrupt ends the wait early and is only logged.
            if(!enable){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getAudioMixingDuration() {
        if(isEngineReady()) {
            return getEngine().getAudioMixingDuration();
        }
        else{
            return 0;
        }
    }

    public void adjustPlaybackVolume(int volume) {
        if(isEngineReady()) {
            getEngine().adjustPlaybackVolume(volume);
        }
    }

    public void adjustMixingVolume(int volume) {
        if(isEngineReady()) {
            getEngine().adjustMixingVolume(volume);
        }
    }

    public void setClientRole(int role, String permissionKey) {
        if(isEngineReady()) {
            getEngine().setClientRole(role, permissionKey);
        }
    }

    public void setMuted(boolean muted) {
        if(isEngineReady()) {
            getEngine().muteLocalAudio(muted);
        }
    }

    public int getAudioMixingPosition() {
        if(isEngineReady()) {
            return getEngine().getAudioMixingPosition();
        }
        else{
            return 0;
        }
    }

    /**
     * Unlike most commands this is not gated on a channel name; it always leaves any current
     * channel before joining the new one.
     */
    public void joinChannelWithKey(String channelName, String channelKey, int uid) {
        getEngine().getChannelState();
        leave();
        getEngine().joinChannel(channelName, channelKey, uid);
    }

}
