/*
 * Shows a hold-to-talk recording overlay tied to an outside button. bindButton gives that button a
 * touch listener that drives the VoiceRecorder singleton: it starts on press, and on release it
 * cancels or stops depending on how far the finger moved up. bindButton also registers a recorder
 * listener whose callbacks redraw this overlay and forward results to RecordCallback. The private
 * show methods switch which of the mic, cancel and warning images and the text background are
 * visible, and the tooShort flag gates them; resetState hides the whole view. RTC capture is off
 * from press until release or cancel, and detach drops the button, callback and recorder listener.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.service.media.VoiceRecorder;
import com.quadania.bigbang.app.hey.rtc.RtcEngineManager;

/**
 * 录音
 */
public class ChatHorVoiceView extends LinearLayout {

    private ImageView micImage;
    private ImageView cancelImage;
    private ImageView warningImage;
    private TextView hintText;
    private ImageView textBg;

    private Button speakButton;
    /**
     * May be null, before bindButton or after detach; every forward in the recorder listener
     * checks it first.
     */
    private RecordCallback callback;

    /**
     * onRecordFinished receives the file path and duration passed to the recorder's onFinished;
     * onRecordAborted fires on both recorder cancel and recorder error.
     */
    public interface RecordCallback {
        void onRecordAborted();

        void onRecordFinished(String fp, int dur);
    }

    public ChatHorVoiceView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatHorVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChatHorVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 更新音量
     */
    private void updateVolume(float amplitude, float maxAmplitude) {
        // Scales the amplitude to a drawable level, e.g. amplitude 0.5 with max 1.0 gives (int)(8
        // * 0.5 / 1.0) = 4; when amplitude never exceeds the max, the level stays within 0 to 8.
        micImage.setImageLevel((int) (8 * amplitude / maxAmplitude));
    }

    /**
     * While true, the other show methods do nothing, so the too-short warning cannot be
     * overwritten until resetState clears the flag.
     */
    private boolean tooShort = false;

    /**
     * 剩余时间
     */
    private void showRemainSeconds(int seconds) {
        // Called from the recorder's onCountdown; it swaps the mic image for the warning image and
        // shows the remaining seconds.
        if (!tooShort) {
            setVisibility(VISIBLE);
            warningImage.setVisibility(VISIBLE);
            micImage.setVisibility(GONE);
            cancelImage.setVisibility(GONE);
            textBg.setVisibility(GONE);
            hintText.setText("还可以说" + seconds + "秒");
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so the layout's views become its children and the
        // findViewById lookups below search them.
        inflater.inflate(R.layout.chat_record_voice_view, this);

        micImage = (ImageView) findViewById(R.id.mic_image);
        cancelImage = (ImageView) findViewById(R.id.cancel_image);
        warningImage = (ImageView) findViewById(R.id.warning_image);
        hintText = (TextView) findViewById(R.id.text);
        textBg = (ImageView) findViewById(R.id.text_bg);
    }

    /**
     * 显示为 手指上滑，取消发送
     */
    private void showCancelHint() {
        if (!tooShort) {
            setVisibility(VISIBLE);
            cancelImage.setVisibility(GONE);
            warningImage.setVisibility(GONE);
            micImage.setVisibility(VISIBLE);
            textBg.setVisibility(GONE);
            hintText.setText("手指上滑，取消发送");
        }
    }

    /**
     * 显示：松开手指，取消发送
     */
    private void showReleaseToCancel() {
        if (!tooShort) {
            setVisibility(VISIBLE);
            warningImage.setVisibility(GONE);
            micImage.setVisibility(GONE);
            cancelImage.setVisibility(VISIBLE);
            textBg.setVisibility(VISIBLE);
            hintText.setText("松开手指，取消发送");
        }
    }

    /**
     * 显示：说话时间太短
     */
    private void showTooShort() {
        // Setting the flag before posting means repeated calls within the second post only one
        // delayed reset.
        if (!tooShort) {
            tooShort = true;
            setVisibility(VISIBLE);
            warningImage.setVisibility(VISIBLE);
            micImage.setVisibility(GONE);
            cancelImage.setVisibility(GONE);
            textBg.setVisibility(GONE);
            hintText.setText("说话时间太短");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetState();
                }
            }, 1000);
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clears the flag as well as hiding the view, so any path that calls this, including the
        // delayed one, re-enables the show methods.
        setVisibility(GONE);
        tooShort = false;
    }

    /**
     * After this, recorder events no longer reach this view; the touch listener already set on the
     * button stays in place.
     */
    public void detach() {
        speakButton = null;
        callback = null;
        VoiceRecorder.getInstance().setListener(null);
    }

    /**
     * Must be called before the button records anything; each call installs a fresh touch listener
     * and recorder listener.
     */
    public void bindButton(Button btn_speak, final RecordCallback recordCallback) {
        speakButton = btn_speak;
        callback = recordCallback;
        speakButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Y is relative to the button's top edge, so a negative value means the finger is
                // above the button.
                float offset = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Capture is switched back on in both the ACTION_UP and ACTION_CANCEL
                        // branches.
                        RtcEngineManager.getInstance().setCaptureEnabled(false);
                        showCancelHint();
                        speakButton.setPressed(true);
                        speakButton.setText(R.string.chat_btn_text_speak_will_over);
                        // The overlay and button are updated before recording starts, so the
                        // cancel hint shows right away.
                        VoiceRecorder.getInstance().start();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Once the recorder reports its maximum, move events are left unconsumed
                        // and the overlay is not redrawn.
                        if (VoiceRecorder.getInstance().isMaxReached()) {
                            return false;
                        }
                        // More than 80 px above the button means the release will cancel, e.g. y =
                        // -100 shows the release-to-cancel state and y = -50 does not.
                        if (offset < -80) {
                            showReleaseToCancel();
                            speakButton.setText(R.string.btn_text_speak_over);
                        } else {
                            // In the warning period, redrawing the cancel hint would replace the
                            // countdown text, so the code asks the recorder to notify the
                            // remaining time instead.
                            if (VoiceRecorder.getInstance().isWarningReached()) {
                                VoiceRecorder.getInstance().notifyRemaining();
                            } else {
                                showCancelHint();
                                speakButton.setText(R.string.chat_btn_text_speak_will_over);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Once the maximum is reached, this path neither resets the overlay nor
                        // calls stop or cancel; it only restores the button and RTC capture.
                        if (VoiceRecorder.getInstance().isMaxReached()) {
                            speakButton.setPressed(false);
                            speakButton.setText(R.string.btn_text_speak);
                            RtcEngineManager.getInstance().setCaptureEnabled(true);
                            return true;
                        }
                        // The overlay is hidden before stop, so a too-short or finished callback
                        // that follows starts from a reset state.
                        resetState();
                        speakButton.setPressed(false);
                        speakButton.setText(R.string.btn_text_speak);
                        // The same -80 threshold as in ACTION_MOVE: releasing at y = -100 discards
                        // the recording, and releasing at y = 10 keeps it.
                        if (offset < -80) {
                            VoiceRecorder.getInstance().cancel();
                        } else {
                            VoiceRecorder.getInstance().stop();
                        }
                        RtcEngineManager.getInstance().setCaptureEnabled(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture always discards the recording, wherever the finger
                        // was.
                        VoiceRecorder.getInstance().cancel();
                        resetState();
                        speakButton.setPressed(false);
                        speakButton.setText(R.string.btn_text_speak);
                        RtcEngineManager.getInstance().setCaptureEnabled(true);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Sets the voice directory on the shared recorder each time a button is bound.
        VoiceRecorder.getInstance().setDirectory(AppPaths.getVoiceDirectory());
        VoiceRecorder.getInstance().setListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onCancelled() {
                resetState();
                if (callback != null) callback.onRecordAborted();
            }

            @Override
            public void onAmplitude(float amplitude, float maxAmplitude) {
                updateVolume(amplitude, maxAmplitude);
            }

            // Progress is ignored; remaining time appears only through onCountdown.
            @Override
            public void onProgress(int dur) {
            }

            // Unlike onCancelled, this also releases the button's pressed state before reporting
            // the abort.
            @Override
            public void onError(String error) {
                resetState();
                speakButton.setPressed(false);
                if (callback != null) callback.onRecordAborted();
            }

            @Override
            public void onFinished(String fp, int dur) {
                resetState();
                if (callback != null) {
                    callback.onRecordFinished(fp, dur);
                }
            }

            // Starts the one-second too-short warning, which then resets itself.
            @Override
            public void onTooShort() {
                showTooShort();
            }

            @Override
            public void onCountdown(int seconds) {
                showRemainSeconds(seconds);
            }
        });
    }
}
