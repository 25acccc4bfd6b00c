/*
 * Builds the bar and panel in code inside a LinearLayout, whereas the library's
 * XhsEmoticonsKeyBoard inflates a layout and sizes its panel to the measured soft-keyboard height.
 * So here the soft keyboard is never measured, and the panel always opens at the fixed height that
 * FuncLayout sets.
 */
package com.keyboard.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyboard.lib.adpater.PageSetAdapter;
import com.keyboard.lib.utils.EmoticonsKeyboardUtils;
import com.keyboard.lib.widget.EmoticonsFuncView;
import com.keyboard.lib.widget.EmoticonsIndicatorView;
import com.keyboard.lib.data.PageSetEntity;
import com.keyboard.lib.widget.FuncLayout;
import com.quadania.bigbang.app.hey.R;

/**
 * Stand-in for XhsEmoticonsKeyBoard (not served): a chat input bar (voice/text switch, text box or
 * hold-to-talk button, emoticon key, tools key, camera key and send button) above a panel that
 * shows either the emoticon pages or the tools view. The send button takes the tools key's place
 * while there is text. Opening a panel closes the soft keyboard; reset closes both.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    private static final int FUNC_TYPE_EMOTION = -1;
    private static final int FUNC_TYPE_APPS = -2;

    private final LinearLayout keyboardBar;
    private final TextView btnVoiceOrText;
    private final EditText etChat;
    private final Button btnVoice;
    private final TextView btnFace;
    private final TextView btnMultimedia;
    private final TextView btnCamera;
    private final Button btnSend;
    private final FuncLayout funcLayout;
    private final EmoticonsFuncView emoticonsFuncView;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        keyboardBar = new LinearLayout(context);
        keyboardBar.setOrientation(HORIZONTAL);
        keyboardBar.setGravity(Gravity.CENTER_VERTICAL);
        keyboardBar.setPadding(padding, padding / 2, padding, padding / 2);
        btnVoiceOrText = barKey(R.string.ekb_voice);
        // This is a plain EditText, so getEtChat returns one. In the library the text box is an
        // EmoticonsEditText, and getEtChat returns that type.
        etChat = new EditText(context);
        etChat.setMaxLines(4);
        btnVoice = new Button(context);
        btnVoice.setText(R.string.ekb_hold_to_talk);
        btnVoice.setVisibility(GONE);
        btnFace = barKey(R.string.ekb_face);
        btnMultimedia = barKey(R.string.ekb_more);
        btnCamera = barKey(R.string.ekb_camera);
        btnSend = new Button(context);
        btnSend.setText(R.string.ekb_send);
        btnSend.setVisibility(GONE);
        keyboardBar.addView(btnVoiceOrText);
        keyboardBar.addView(etChat, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        keyboardBar.addView(btnVoice, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        keyboardBar.addView(btnFace);
        keyboardBar.addView(btnCamera);
        keyboardBar.addView(btnMultimedia);
        keyboardBar.addView(btnSend);
        addView(keyboardBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        funcLayout = new FuncLayout(context);
        addView(funcLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout emoticonPanel = new LinearLayout(context);
        emoticonPanel.setOrientation(VERTICAL);
        emoticonsFuncView = new EmoticonsFuncView(context);
        final EmoticonsIndicatorView indicatorView = new EmoticonsIndicatorView(context);
        emoticonPanel.addView(emoticonsFuncView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        emoticonPanel.addView(indicatorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));
        emoticonsFuncView.setOnIndicatorListener(new EmoticonsFuncView.OnEmoticonsPageViewListener() {
            // Set changes do nothing here because this stub has no emoticon toolbar. The library's
            // keyboard marks the new set's tab in its toolbar.
            @Override
            public void emoticonSetChanged(PageSetEntity pageSetEntity) {
            }

            @Override
            public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
                indicatorView.playBy(oldPosition, newPosition, pageSetEntity);
            }

            @Override
            public void playTo(int position, PageSetEntity pageSetEntity) {
                indicatorView.playTo(position, pageSetEntity);
            }
        });
        funcLayout.addFuncView(FUNC_TYPE_EMOTION, emoticonPanel);

        btnVoiceOrText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = etChat.getVisibility() == VISIBLE;
                etChat.setVisibility(toVoice ? GONE : VISIBLE);
                btnVoice.setVisibility(toVoice ? VISIBLE : GONE);
                btnVoiceOrText.setText(toVoice ? R.string.ekb_text : R.string.ekb_voice);
                reset();
                if (!toVoice) {
                    EmoticonsKeyboardUtils.openSoftKeyboard(etChat);
                }
            }
        });
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFuncView(FUNC_TYPE_EMOTION);
            }
        });
        btnMultimedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFuncView(FUNC_TYPE_APPS);
            }
        });
        etChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                funcLayout.hideAllFuncView();
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = TextUtils.isEmpty(s);
                btnSend.setVisibility(empty ? GONE : VISIBLE);
                btnMultimedia.setVisibility(empty ? VISIBLE : GONE);
            }
        });
    }

    private TextView barKey(int textRes) {
        TextView key = new TextView(getContext());
        key.setText(textRes);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        key.setPadding(padding, padding, padding, padding);
        return key;
    }

    private void toggleFuncView(int key) {
        if (etChat.getVisibility() != VISIBLE) {
            etChat.setVisibility(VISIBLE);
            btnVoice.setVisibility(GONE);
            btnVoiceOrText.setText(R.string.ekb_voice);
        }
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        funcLayout.toggleFuncView(key);
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        emoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /** Adds the view that the tools key shows. */
    public void addFuncView(View view) {
        funcLayout.addFuncView(FUNC_TYPE_APPS, view);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** Closes the soft keyboard and the panel. */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        funcLayout.hideAllFuncView();
    }

    /** In a full-screen window, back closes an open panel; returns whether it did. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && funcLayout.isShowing()) {
            reset();
            return true;
        }
        return false;
    }

    public View getKeyboardBar() {
        return keyboardBar;
    }

    public EditText getEtChat() {
        return etChat;
    }

    public View getBtnVoiceOrText() {
        return btnVoiceOrText;
    }

    public Button getBtnVoice() {
        return btnVoice;
    }

    public View getBtnCamera() {
        return btnCamera;
    }

    public Button getBtnSend() {
        return btnSend;
    }
}
