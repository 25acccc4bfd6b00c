package com.keyboard.userdef;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.keyboard.lib.adpater.PageSetAdapter;
import com.keyboard.lib.data.EmoticonEntity;
import com.keyboard.lib.data.PageSetEntity;
import com.keyboard.lib.interfaces.EmoticonClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat keyboard's emoticons: the common set of emoji with their text codes such as [微笑],
 * the sticker pages of a room, and the code-to-emoji conversion for the input box and for shown
 * messages.
 */
public class KeyboardUtils {

    private static final String[][] COMMON_EMOTICONS = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83D\uDE0F"},
            {"[害羞]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"},
            {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[思考]", "\uD83E\uDD14"},
            {"[惊讶]", "\uD83D\uDE2E"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
            {"[发怒]", "\uD83D\uDE21"}, {"[尴尬]", "\uD83D\uDE05"}, {"[困]", "\uD83D\uDE34"},
            {"[晕]", "\uD83D\uDE35"}, {"[抓狂]", "\uD83D\uDE2B"}, {"[吐]", "\uD83E\uDD2E"},
            {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"},
            {"[握手]", "\uD83E\uDD1D"}, {"[OK]", "\uD83D\uDC4C"}, {"[鼓掌]", "\uD83D\uDC4F"},
            {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"},
            {"[礼物]", "\uD83C\uDF81"}, {"[蛋糕]", "\uD83C\uDF82"}, {"[太阳]", "\u2600\uFE0F"},
            {"[月亮]", "\uD83C\uDF19"}, {"[啤酒]", "\uD83C\uDF7A"}, {"[咖啡]", "\u2615"},
            {"[炸弹]", "\uD83D\uDCA3"}, {"[便便]", "\uD83D\uDCA9"}
    };

    /** Replaces every known code in text by its emoji. */
    private static String replaceCodes(CharSequence text) {
        String result = text.toString();
        if (result.indexOf('[') < 0) {
            return result;
        }
        for (String[] emoticon : COMMON_EMOTICONS) {
            result = result.replace(emoticon[0], emoticon[1]);
        }
        return result;
    }

    /** Typed or pasted codes turn into their emoji as they enter the box. */
    public static void initEmoticonsEditText(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence part = source.subSequence(start, end);
                String replaced = replaceCodes(part);
                return replaced.contentEquals(part) ? null : replaced;
            }
        };
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.indexOf('[') < 0) {
                    return;
                }
                for (String[] emoticon : COMMON_EMOTICONS) {
                    int index = text.indexOf(emoticon[0]);
                    if (index >= 0) {
                        s.replace(index, index + emoticon[0].length(), emoticon[1]);
                        return;
                    }
                }
            }
        });
    }

    /** Shows content with its codes as emoji. */
    public static void spannableEmoticonFilter(TextView textView, String content) {
        textView.setText(content == null ? null : replaceCodes(content));
    }

    /** A tap on an emoji types it at the cursor; the delete key deletes as the soft keyboard's does. */
    public static EmoticonClickListener getCommonEmoticonClickListener(final EditText editText) {
        return new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                if (isDelBtn) {
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (o instanceof EmoticonEntity) {
                    String content = ((EmoticonEntity) o).getContent();
                    int start = Math.max(0, editText.getSelectionStart());
                    int end = Math.max(0, editText.getSelectionEnd());
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), content);
                }
            }
        };
    }

    /** The common emoji set, three rows of seven with a delete key on every page. */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener listener) {
        List<EmoticonEntity> emoticons = new ArrayList<>();
        for (int i = 0; i < COMMON_EMOTICONS.length; i++) {
            emoticons.add(new EmoticonEntity(0, i, COMMON_EMOTICONS[i][1], COMMON_EMOTICONS[i][0], 0));
        }
        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(new PageSetEntity(emoticons, 3, 7, true, listener));
        return adapter;
    }

    /** Adds a room's sticker pages, two rows of four without a delete key. */
    public static void addHeyPageSetEntity(PageSetAdapter adapter, List<EmoticonEntity> emoticons, EmoticonClickListener listener) {
        adapter.add(new PageSetEntity(emoticons, 2, 4, false, listener));
    }
}
