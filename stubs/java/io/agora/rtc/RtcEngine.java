package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the Agora RTC engine (its voice cloud and native engine can't be had here): it
 * carries no audio. Joining and leaving a channel report success to the handler; the mute, role
 * and volume settings are kept; audio mixing keeps a play clock over the file's real duration and
 * reports the end of the last repeat, without playing sound.
 */
public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channelName;
    private long joinedAt;
    private int channelProfile;
    private int clientRole;
    private boolean audioEnabled = true;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private int mixingVolume = 100;
    private int playbackVolume = 100;
    private int recordingVolume = 100;
    private int mixingDuration;
    private int mixingStartPosition;
    private long mixingStartedAt;
    private boolean mixingPlaying;
    private int mixingRepeatsLeft;

    private final Runnable mixingFinished = new Runnable() {
        @Override
        public void run() {
            if (mixingRepeatsLeft != 0) {
                if (mixingRepeatsLeft > 0) {
                    mixingRepeatsLeft--;
                }
                playMixingFrom(0);
                return;
            }
            mixingPlaying = false;
            mixingStartPosition = mixingDuration;
            handler.onAudioMixingFinished();
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and appId are ignored, whereas the real create sets up the native engine with
     * that app id.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * A fixed pattern takes the place of the library's own text for each error code.
     */
    public static String getErrorDescription(int error) {
        return "RTC error " + error;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    /**
     * This call is accepted, but no onAudioVolumeIndication callback is ever sent, unlike the real
     * engine, which reports speaker volumes at the given interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        this.channelName = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        // The optionalUid is passed on as given, so 0 stays 0 in the callback; the real engine
        // assigns a uid when 0 is passed.
        final int uid = optionalUid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    public int renewChannelKey(String channelKey) {
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        clientRole = role;
        return 0;
    }

    public int leaveChannel() {
        if (channelName == null) {
            return 0;
        }
        stopAudioMixing();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channelName = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    /** cycle is the number of plays; -1 repeats for ever. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mixingDuration = duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            mixingDuration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing is held once the duration has been read
            }
        }
        mixingRepeatsLeft = cycle < 0 ? -1 : Math.max(0, cycle - 1);
        playMixingFrom(0);
        return 0;
    }

    private void playMixingFrom(int position) {
        mixingStartPosition = position;
        mixingStartedAt = SystemClock.elapsedRealtime();
        mixingPlaying = true;
        mainHandler.removeCallbacks(mixingFinished);
        mainHandler.postDelayed(mixingFinished, Math.max(0, mixingDuration - position));
    }

    public int stopAudioMixing() {
        mainHandler.removeCallbacks(mixingFinished);
        mixingPlaying = false;
        mixingStartPosition = 0;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingPlaying) {
            mixingStartPosition = getAudioMixingCurrentPosition();
            mixingPlaying = false;
            mainHandler.removeCallbacks(mixingFinished);
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (!mixingPlaying && mixingStartPosition < mixingDuration) {
            playMixingFrom(mixingStartPosition);
        }
        return 0;
    }

    public int getAudioMixingDuration() {
        return mixingDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (!mixingPlaying) {
            return mixingStartPosition;
        }
        long played = SystemClock.elapsedRealtime() - mixingStartedAt;
        return (int) Math.min(mixingDuration, mixingStartPosition + played);
    }

    public int setAudioMixingPosition(int pos) {
        int position = Math.max(0, Math.min(mixingDuration, pos));
        if (mixingPlaying) {
            playMixingFrom(position);
        } else {
            mixingStartPosition = position;
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }
}
