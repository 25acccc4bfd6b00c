/*
 * Runs an Agora RtcEngine on a dedicated Looper thread, so the control calls reach the engine from
 * that thread. Each control method checks the calling thread. From elsewhere it packs its
 * arguments into a Message with a numeric code and posts it to EngineHandler, which calls the same
 * method again on this thread, where the engine branch runs. run() prepares the looper, creates
 * the handler, builds the engine and then sets ready, so callers start the thread and call
 * waitUntilReady before posting. The channel name is kept in an RtcChannelInfo that is also handed
 * to the RtcEventDispatcher.
 */
package com.quadania.bigbang.app.hey.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.quadania.bigbang.app.hey.e.AppPaths;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

public class AgoraEngineThread extends Thread {

    /**
     * Created in run() and bound to this thread's Looper; it is null until run() has executed.
     */
    private EngineHandler handler;
    /**
     * Built lazily by initEngine. While it stays null, the control methods do nothing on the
     * engine thread.
     */
    private RtcEngine engine;
    private final Context context;
    private final RtcEventDispatcher callback;
    private RtcChannelInfo channelState;
    /**
     * Volatile so the polling in waitUntilReady sees the write made by run() on this thread.
     */
    private volatile boolean ready;

    public AgoraEngineThread(Context ctx) {
        this.context = ctx;

        // Created before the dispatcher so that both share the same instance.
        this.channelState = new RtcChannelInfo();

        PreferenceManager.getDefaultSharedPreferences(ctx);
        this.callback = new RtcEventDispatcher(ctx, channelState);
    }

    /**
     * Returns the existing engine or creates and configures it once. If creation throws, it
     * returns null and leaves engine null, so the next call tries again.
     */
    private RtcEngine initEngine() {
        if (engine == null) {
            String appId = "YOUR_AGORA_APP_ID";
            if (TextUtils.isEmpty(appId)) throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");

            try {
                engine = RtcEngine.create(context, appId, callback.engineEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Configuration runs only after a successful create: live-broadcast profile, volume
            // reports every 500 ms with smoothing 3, video off, and the SDK log file under
            // AppPaths.getLogDir().
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

            engine.enableAudioVolumeIndication(500,3);

            engine.disableVideo();

            engine.setLogFile(AppPaths.getLogDir() + "/agora-rtc.log");
        }
        return engine;
    }

    public final RtcChannelInfo getChannelState() {
        return channelState;
    }

    /**
     * Off-thread, the name and token travel in obj as a two-element array and the uid in arg1,
     * posted with a 500 ms delay. A message posted just after without delay, such as leaveChannel,
     * can therefore run before the join.
     */
    public final void joinChannel(String channelName,String token, int uid) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8208;
            envelop.obj = new String[]{channelName,token};
            envelop.arg1 = uid;
            handler.sendMessageDelayed(envelop, 500);
            return;
        }

        // Only this method creates the engine on demand. If that fails, the join is dropped and
        // channelState keeps its previous name.
        RtcEngine rtcEngine = initEngine();
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.joinChannel(channelName, token, "android", uid);


        // Recorded once the join request is issued, without waiting for the join to succeed.
        this.channelState.channelName = channelName;
    }

    public void renewChannelKey(String channelKey) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8228;
            envelop.obj = channelKey;
            handler.sendMessage(envelop);
            return;
        }
        // Unlike joinChannel, this never creates the engine, so a key sent before any engine
        // exists is dropped.
        if (engine != null) {
            engine.renewChannelKey(channelKey);
        }
    }

    public final void setClientRole(int role, String key) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8210;
            envelop.arg1 = role;
            envelop.obj = key;
            handler.sendMessage(envelop);
            return;
        }
        if (engine != null) {
            engine.setClientRole(role, key);
        }
    }

    public final void leaveChannel() {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8209;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.leaveChannel();
        }
        // Cleared even when no engine exists, so getChannelState reflects the leave either way.
        this.channelState.clearChannel();
    }

    /**
     * The flag is boxed into obj and unboxed by the handler's cast. It is delayed 500 ms like
     * joinChannel, so a mute posted just after a join is queued behind it.
     */
    public final void muteLocalAudio(boolean muted) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8211;
            envelop.obj = muted;
            handler.sendMessageDelayed(envelop,500);
            return;
        }
        if (engine != null) {
            engine.muteLocalAudioStream(muted);
        }
    }

    public final void muteAllRemoteAudio(boolean muted){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8212;
            envelop.obj = muted;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.muteAllRemoteAudioStreams(muted);
        }
    }

    public final void setAudioEnabled(boolean enabled) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8213;
            envelop.obj = enabled;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            if (enabled) {
                engine.enableAudio();
            } else {
                engine.disableAudio();
            }
        }
    }

    /**
     * loopback travels in arg1 and is passed as the last argument of startAudioMixing, with both
     * boolean options fixed to false.
     */
    public void startAudioMixing(String filePath,int loopback){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8214;
            envelop.obj = filePath;
            envelop.arg1 = loopback;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.startAudioMixing(filePath, false, false, loopback);
        }
    }

    public void stopAudioMixing(){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8215;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.stopAudioMixing();
        }
    }

    public void pauseAudioMixing(){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8216;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.pauseAudioMixing();
        }
    }

    public void resumeAudioMixing(){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8217;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.resumeAudioMixing();
        }
    }

    /**
     * Reads the engine directly on the caller's thread instead of posting. It returns 0 while no
     * engine exists.
     */
    public int getAudioMixingDuration(){
        if (engine != null){
            return engine.getAudioMixingDuration();
        }

        return 0;
    }

    public int getAudioMixingPosition(){
        if (engine != null){
            return engine.getAudioMixingCurrentPosition();
        }

        return 0;
    }

    /**
     * The position is boxed into obj as an Integer and unboxed by the handler.
     */
    public void setMixingPosition(int pos){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8225;
            envelop.obj = pos;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.setAudioMixingPosition(pos);
        }
    }

    public void adjustMixingVolume(int volume){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8224;
            envelop.obj = volume;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.adjustAudioMixingVolume(volume);
        }
    }

    /**
     * The volume passes to the engine unchanged, since no range check is done here.
     */
    public void adjustPlaybackVolume(int volume){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8226;
            envelop.obj = volume;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.adjustPlaybackSignalVolume(volume);
        }
    }

    public void adjustRecordingVolume(int volume){
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8227;
            envelop.obj = volume;
            handler.sendMessage(envelop);
            return;
        }

        if (engine != null) {
            engine.adjustRecordingSignalVolume(volume);
        }
    }

    public RtcEventDispatcher getEngineCallback() {
        return callback;
    }

    /**
     * Polls every 20 ms until run() sets ready. An interrupt is printed and polling continues.
     * After stopLooper clears ready it never returns, since nothing sets ready again.
     */
    public final void waitUntilReady() {
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Off-thread, code 4112 is queued behind any messages already posted.
     */
    public final void stopLooper() {
        if (Thread.currentThread() != this) {
            handler.sendEmptyMessage(4112);
            return;
        }

        ready = false;
        // Quitting the looper lets run() return. Clearing the owner makes the handler ignore any
        // message that still reaches it.
        Looper.myLooper().quit();

        handler.clearOwner();
    }

    @Override
    public void run() {
        // The handler must exist before ready is set, because posting methods use it right after
        // waitUntilReady returns.
        Looper.prepare();

        handler = new EngineHandler(this);

        initEngine();

        ready = true;

        Looper.loop();
    }

    // Replays calls posted from other threads on the engine thread.
    private static final class EngineHandler extends Handler {
        private AgoraEngineThread owner;

        EngineHandler(AgoraEngineThread o) {
            this.owner = o;
        }

        public void clearOwner() {
            this.owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // The owner is null after stopLooper, so late messages do nothing.
            if (owner == null) {
                return;
            }
            // Each code maps back to the method that posted it. Calling that method here passes
            // its thread check and runs its engine branch. Unknown codes are ignored.
            switch (msg.what) {
                case 4112: {
                    owner.stopLooper();
                    break;
                }
                case 8208: {
                    // Index order matches the packing in joinChannel: name first, token second.
                    String[] data = (String[])msg.obj;
                    owner.joinChannel(data[0],data[1],msg.arg1);
                    break;
                }
                case 8228: {
                    owner.renewChannelKey((String) msg.obj);
                    break;
                }
                case 8210: {
                    owner.setClientRole(msg.arg1,(String) msg.obj);
                    break;
                }
                case 8209: {
                    owner.leaveChannel();
                    break;
                }
                case 8211: {
                    // The cast unboxes the Boolean placed in obj by the posting method. The int
                    // cases below unbox an Integer the same way.
                    owner.muteLocalAudio((boolean) msg.obj);
                    break;
                }
                case 8212: {
                    owner.muteAllRemoteAudio((boolean) msg.obj);
                    break;
                }
                case 8213: {
                    owner.setAudioEnabled((boolean) msg.obj);
                    break;
                }

                case 8214: {
                    owner.startAudioMixing((String)msg.obj,msg.arg1);
                    break;
                }
                case 8215: {
                    owner.stopAudioMixing();
                    break;
                }
                case 8216: {
                    owner.pauseAudioMixing();
                    break;
                }
                case 8217: {
                    owner.resumeAudioMixing();
                    break;
                }
                case 8224: {
                    owner.adjustMixingVolume((int) msg.obj);
                    break;
                }
                case 8225: {
                    owner.setMixingPosition((int) msg.obj);
                    break;
                }
                case 8226: {
                    owner.adjustPlaybackVolume((int) msg.obj);
                    break;
                }
                case 8227: {
                    owner.adjustRecordingVolume((int) msg.obj);
                    break;
                }
            }
        }
    }
}
