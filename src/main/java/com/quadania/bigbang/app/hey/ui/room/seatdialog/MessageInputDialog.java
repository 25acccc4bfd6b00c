/*
 * Full-screen dialog for typing a room message. It shows an initial draft, caps the text length,
 * sends trimmed text through a listener and watches the root layout's size to tell when the soft
 * keyboard opens or closes. The constructor wraps the caller's listener so that a send or a
 * keyboard-hidden event also cancels the dialog, and a hidden event then hands the current text
 * back as a draft. show() reveals the input row and requests the keyboard, and cancel() hides the
 * row again.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.ui.widget.ResizeRelativeLayout;

public class MessageInputDialog extends Dialog {
    public interface MessageInputListener {
        void onDraftChanged(String text);

        void onMessageSent(String text);

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int parentHeight);
    }

    private EditText inputText;
    private Button sendButton;
    /**
     * Character cap enforced by the text watcher below; setMaxLength changes it, and the new value
     * applies from the next edit, so existing text is not cut back.
     */
    private int maxLength = 15;

    private int defaultMaxLength = 15;
    private MessageInputListener listener;
    private InputMethodManager inputMethod;
    private LinearLayout inputLayout;

    public MessageInputDialog(Context context, String text, boolean shouldAdjustFullscreen, MessageInputListener listener) {
        super(context, R.style.Style_Dialog_Full_Translucent);
        setContentView(R.layout.room_message_input_dialog);
        final MessageInputListener callback = listener;
        // Wrapper around the caller's listener: sending and keyboard dismissal both close the
        // dialog, so callers never cancel it themselves.
        this.listener = new MessageInputListener() {
            @Override
            public void onDraftChanged(String text) {
                callback.onDraftChanged(text);
            }

            @Override
            public void onMessageSent(String text) {
                callback.onMessageSent(text);
                cancel();
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                callback.onKeyboardShown(keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int parentHeight) {
                callback.onKeyboardHidden(parentHeight);
                // Cancel runs before commitText, but commitText still reads the edit box, so the
                // caller receives the text as it stood when the keyboard closed.
                cancel();
                commitText();
            }
        };
        if (shouldAdjustFullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen so the root layout spans all of it; the root's height
        // changes are what the size listener reads to detect the keyboard.
        window.setAttributes(params);
        window.setWindowAnimations(0);
        // Outside touches do not cancel the dialog; taps on the root go to the root click listener
        // instead.
        setCanceledOnTouchOutside(false);

        inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputLayout = (LinearLayout) findViewById(R.id.message_input_layout);

        //发送按钮
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MessageInputDialog.this.listener != null) {
                    // The text is trimmed, so a draft of only spaces counts as empty and only
                    // shows the toast.
                    String inputs = MessageInputDialog.this.inputText.getText().toString().trim();
                    if (TextUtils.isEmpty(inputs)) {
                        Toast.makeText(getContext(), "请输入要发送的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // onMessageSent goes through the wrapper, which also cancels the dialog;
                        // clearing the text afterwards fires the text watcher, which resets the
                        // send button color.
                        MessageInputDialog.this.listener.onMessageSent(inputs);
                        MessageInputDialog.this.inputText.setText(null);
                    }
                }
            }
        });

        //消息编辑框
        inputText = (EditText) findViewById(R.id.text_message);
        inputText.setText(text);
        // A non-empty draft puts the cursor at its end and starts the send button in its enabled
        // color.
        if (!TextUtils.isEmpty(text)) {
            inputText.setSelection(text.length());
            updateSendButton(true);
        } else {
            updateSendButton(false);
        }
        inputText.addTextChangedListener(new TextWatcher() {

            // Holds the text as reported before each change; afterTextChanged reads its length.
            private CharSequence oks = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oks = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over-long input is cut back to maxLength: with maxLength 15 and 18 characters,
                // positions 15 to 18 are deleted, leaving 15. The delete re-enters the watcher,
                // which then finds the length in range.
                if (oks.length() > maxLength) {
                    Toast.makeText(getContext(), "只能输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
                    if (oks.length() > 0) {
                        s.delete(maxLength, oks.length());
                    }
                }
                // Only the button color follows the text; the button stays clickable, and its
                // click handler does its own empty check.
                updateSendButton(oks.length() > 0);
            }
        });

        //根布局
        ResizeRelativeLayout root = (ResizeRelativeLayout) findViewById(R.id.root_layout);
        root.setOnSizeChangedListener(new ResizeRelativeLayout.OnSizeChangedListener() {
            // shortSide and longSide are the root's first measured size; shrunkHeight is the
            // height seen when the portrait root last shrank at the same width.
            private int shortSide, longSide;
            private int shrunkHeight;
            private boolean keyboardShown;

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // On the first layout the full-size dimensions are remembered. For example, 1080
                // by 1920 gives shortSide 1080 and longSide 1920.
                if (oldw == 0 && oldh == 0) {
                    shortSide = Math.min(w, h);
                    longSide = Math.max(w, h);
                } else if (oldw == shortSide && oldh == longSide) {
                    // From full portrait size, a same-width height drop such as 1920 to 1100 is
                    // recorded as shrunkHeight.
                    if (w == oldw && h < oldh) {
                        shrunkHeight = h;
                    }
                }
                // Keyboard shown: the height went from longSide to shrunkHeight, for example 1920
                // to 1100, and h (1100, the shrunken root height) is passed on. keyboardShown
                // stops repeated reports.
                if (w == oldw && h == shrunkHeight && oldh == longSide) {
                    // show soft input
                    if (!keyboardShown) {
                        keyboardShown = true;
                        if (MessageInputDialog.this.listener != null) {
                            MessageInputDialog.this.listener.onKeyboardShown(h);
                        }
                    }
                } else if (w == oldw && h == longSide && oldh == shrunkHeight) {
                    // hide soft input
                    if (keyboardShown) {
                        // A return from shrunkHeight to longSide means the keyboard closed; the
                        // wrapper then reports 0, cancels the dialog and commits the draft.
                        keyboardShown = false;
                        if (MessageInputDialog.this.listener != null) {
                            MessageInputDialog.this.listener.onKeyboardHidden(0);
                        }
                    }
                } else if (w > oldw && w > h) {
                    // rotated to landscape: dismiss soft input
                    if (oldh == shrunkHeight && keyboardShown) {
                        // Widening into landscape while the keyboard was up counts as the keyboard
                        // closing, and it takes the same dismissal path.
                        keyboardShown = false;
                        if (MessageInputDialog.this.listener != null) {
                            MessageInputDialog.this.listener.onKeyboardHidden(0);
                        }
                    }
                }
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is committed before the keyboard is hidden, so the caller has the text
                // even if the dialog stays open.
                commitText();
                hideKeyboard();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        inputMethod.hideSoftInputFromWindow(inputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 更新发送按钮
     *
     * @param enabled 是否可用
     */
    private void updateSendButton(boolean enabled) {
        if (enabled) {
            sendButton.setTextColor(getContext().getResources().getColor(R.color.btn_send_textcolor));
        } else {
            sendButton.setTextColor(getContext().getResources().getColor(R.color.message_input_send_btn_color));
        }
    }

    /**
     * 提交编辑框的内容
     */
    private void commitText() {
        // Passes the trimmed text on as a draft; it runs on root taps and after keyboard
        // dismissal, so the caller can keep unsent input.
        if (listener != null) {
            String inputs = inputText.getText().toString().trim();
            listener.onDraftChanged(inputs);
        }
    }

    /**
     * 设置输入的字号
     *
     * @param textSize 字号，单位Sp
     */
    public void setTextSizeSp(float textSize) {
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 设置padding
     */
    public void setInputPadding(int left, int top, int right, int bottom) {
        inputText.setPadding(left, top, right, bottom);
    }

    public void setHint(CharSequence hint) {
        inputText.setHint(hint);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The input row is hidden after the dialog is cancelled, and show() makes it visible
        // again.
        inputLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        inputLayout.setVisibility(View.VISIBLE);
        // The keyboard request is posted 100 ms later so the newly shown window has time to attach
        // the edit box before input is requested.
        inputText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethod.showSoftInput(inputText, 0);
            }
        }, 100);
    }
}
