/*
 * Builds a paged sticker picker from two caches, emotions first and then games, turning each entry
 * into an EmoticonEntity with a file URI and a total play duration. KeyboardUtils fills a
 * PageSetAdapter from that list and attaches the click listener, and the func view's page moves
 * are forwarded to the indicator so it tracks the visible page. When a sticker is tapped and a
 * callback is set, the callback gets the sticker's event type, id and image path. The switch
 * layout is then shown and hidden again after the sticker's duration plus two seconds.
 */
package com.quadania.bigbang.app.hey.ui.room.controler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.keyboard.lib.adpater.PageSetAdapter;
import com.keyboard.lib.data.EmoticonEntity;
import com.keyboard.lib.data.PageSetEntity;
import com.keyboard.lib.interfaces.EmoticonClickListener;
import com.keyboard.lib.widget.EmoticonsFuncView;
import com.keyboard.lib.widget.EmoticonsIndicatorView;
import com.keyboard.userdef.KeyboardUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.d.StickerType;
import com.quadania.bigbang.app.hey.resource2.EmotionCache;
import com.quadania.bigbang.app.hey.resource2.GameCache;

import java.util.ArrayList;

public class EmoticonPanel extends FrameLayout {
    /**
     * Read at click time, so it may be set after construction; while null, taps on stickers do
     * nothing at all.
     */
    private EmoticonSelectListener callback;
    /**
     * Shown when a sticker is selected and hidden again by a delayed runnable.
     */
    private View emojiSwitchLayout;

    public EmoticonPanel(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.room_controler_emoticons_laytou, this);
        final EmoticonsFuncView faceView = (EmoticonsFuncView) this.findViewById(R.id.view_epv);
        EmoticonsIndicatorView indicatorView = (EmoticonsIndicatorView) this.findViewById(R.id.view_eiv);
        emojiSwitchLayout = findViewById(R.id.emoji_layout_switch);

        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        ArrayList<EmoticonEntity> emoticonEntities = new ArrayList<>();
        // Emotions are added before games, so the pages list all emotions and then all games.
        for (EmotionCache.Emotion emoji : EmotionCache.getInstance().subscribeReload()) {
            String imagePath = "file://" + emoji.getImagePath();
            // Play time is one cycle times the repeat count, e.g. 500 × 3 = 1500, which later
            // feeds a millisecond delay.
            int duration = emoji.getAnimationDuration() * emoji.getRepeatCount();
            emoticonEntities.add(new EmoticonEntity(StickerType.Emoticon.getCode(), emoji.getId(), imagePath, emoji.getSignName(), duration));
        }
        for (GameCache.GameEntry game : GameCache.getInstance().subscribeReload()) {
            String imagePath = "file://" + game.getImagePath();
            // Games add their result display time, e.g. 500 × 3 + 1000 = 2500.
            int duration = game.getAnimationDuration() * game.getRepeatCount() + game.getResultDuration();
            emoticonEntities.add(new EmoticonEntity(StickerType.Game.getCode(), game.getId(), imagePath, game.getSignName(), duration));
        }
        KeyboardUtils.addHeyPageSetEntity(pageSetAdapter, emoticonEntities, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // Click objects that are not EmoticonEntity are ignored.
                if (o instanceof EmoticonEntity) {
                    int eventType = ((EmoticonEntity) o).getEventType();
                    final int id = ((EmoticonEntity) o).getId();
                    // With a 1500 duration the layout stays visible for 3500 ms.
                    final int hideDelay = 2000 + ((EmoticonEntity) o).getDuration();
                    String imagePath = ((EmoticonEntity) o).getContent();
                    if (callback != null) {
                        callback.onEmoticonSelected(eventType, id, imagePath);
                        emojiSwitchLayout.setVisibility(VISIBLE);
                        // Each tap posts its own hide runnable, so an earlier tap's runnable can
                        // hide the layout before a later tap's delay has passed.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emojiSwitchLayout.setVisibility(GONE);
                            }
                        }, hideDelay);
                    }
                }
            }
        });
        // Only page movement is relayed to the indicator; set changes are ignored.
        faceView.setOnIndicatorListener(new EmoticonsFuncView.OnEmoticonsPageViewListener() {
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
        faceView.setAdapter(pageSetAdapter);
    }

    /**
     * Called from RoomBottomControler.hidePanel each time the panels close.
     */
    public void reset() {

    }

    public void setCallBack(EmoticonSelectListener listener) {
        this.callback = listener;
    }

    /**
     * Implemented by RoomBottomControler, which forwards the selection and closes the panel.
     */
    public interface EmoticonSelectListener {
        void onEmoticonSelected(int eventType, int id, String imagePath);
    }
}
