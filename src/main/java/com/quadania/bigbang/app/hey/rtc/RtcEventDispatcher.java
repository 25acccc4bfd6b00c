/*
 * Receives the voice engine's callbacks and fans each one out to every registered
 * RtcEventListener, dropping arguments listeners don't take, such as elapsed times and leave
 * statistics. Listeners live in a concurrent map used as a set, so they can be added or removed
 * from any thread, even during a dispatch. On a join it also records the local uid into the
 * channel info passed in at construction. handOver copies the listener set into a newer dispatcher
 * when the engine is replaced.
 */
package com.quadania.bigbang.app.hey.rtc;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.ConcurrentHashMap;

public class RtcEventDispatcher {

    private final Context context;
    private final RtcChannelInfo channelInfo;

    /**
     * Only the keys matter; the value is always 0 and never read, and adding a listener twice
     * keeps a single entry, so it is notified once per event.
     */
    private final ConcurrentHashMap<RtcEventListener, Integer> listeners = new ConcurrentHashMap<RtcEventListener, Integer>();

    public RtcEventDispatcher(Context ctx, RtcChannelInfo info) {
        context = ctx;
        channelInfo = info;
    }

    public void addListener(RtcEventListener listener) {
        listeners.put(listener, 0);
    }

    public void removeListener(RtcEventListener listener) {
        listeners.remove(listener);
    }

    /** Registers this dispatcher's listeners with the next engine's. */
    void handOver(RtcEventDispatcher next) {
        // Copies rather than moves: this dispatcher keeps its listeners, and ones already in the
        // next set are not duplicated.
        next.listeners.putAll(listeners);
    }

    final IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onAudioMixingFinished() {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onAudioQuality(uid, quality, delay, lost);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // A null speaker array suppresses the event entirely, even when totalVolume is
            // nonzero.
            if(speakers != null){
                for (RtcEventListener listener : listeners.keySet()) {
                    listener.onAudioVolumeIndication(speakers, totalVolume);
                }
            }
        }

        @Override
        public void onConnectionInterrupted() {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionLost() {

            for (RtcEventListener listener : listeners.keySet()) {
                listener.onConnectionLost();
            }
        }

        @Override
        public void onError(int err) {
            // The description is looked up once and passed to every listener along with the code.
            String description = RtcEngine.getErrorDescription(err);
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onError(err, description);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Stored before listeners run, so they can read the new uid from the channel info
            // inside their callback.
            channelInfo.uid = uid;
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onJoinChannelSuccess(channel, uid);
            }
        }

        // Last-mile quality, rejoins, stats and warnings are received but not forwarded to
        // listeners.
        @Override
        public void onLastmileQuality(int quality) {
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onLeaveChannel();
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onRequestChannelKey() {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onRequestChannelKey();
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onUserJoined(uid);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (RtcEventListener listener : listeners.keySet()) {
                listener.onUserOffline(uid);
            }
        }

        @Override
        public void onWarning(int warn) {
        }
    };
}
