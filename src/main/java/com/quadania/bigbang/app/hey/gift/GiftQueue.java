/*
 * Plays emotion animations and shows pushed gifts one at a time. dispatchGift shows a gift at once
 * when the fly animator is idle; otherwise it appends the gift to pendingGifts. The completion
 * callback of each shown gift takes the oldest pending gift and dispatches it in turn. A view
 * factory must be set before gifts are shown. reset empties the queue and drops the factory, and
 * gifts dispatched after that are ignored.
 */
package com.quadania.bigbang.app.hey.gift;

import android.view.View;

import com.quadania.bigbang.app.hey.gift.anim.GiftFlyAnimator;
import com.quadania.bigbang.app.hey.gift.anim.PopupGiftAnimator;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.app.hey.resource2.EmotionCache;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物队列播放
 */

public class GiftQueue {

    private static GiftQueue instance;
    private GiftViewFactory viewFactory;
    private List<PushGift> pendingGifts = new ArrayList<>();
    private PopupGiftAnimator giftPlayer = new PopupGiftAnimator();
    private GiftFlyAnimator messagePlayer = new GiftFlyAnimator();

    private GiftQueue() {

    }

    public static GiftQueue getInstance() {
        if (instance == null) {
            instance = new GiftQueue();
        }
        return instance;
    }

    public void setViewFactory(GiftViewFactory factory) {
        viewFactory = factory;
    }

    /**
     * 播放一个表情动画
     * @param gameId   表情ID
     * @param gameContainer  动画所在的容器
     */
    public void playGiftById(final RoomActivity activity, final View gameContainer, int gameId) {

        // Emotions come from EmotionCache. An unknown id or an empty image sequence plays nothing,
        // and playback starts only after all frames have loaded.
        EmotionCache.Emotion game = EmotionCache.getInstance().getEmotion(gameId);
        if (game == null || game.getImageSequence().isEmpty()) {
            return;
        }

        final FrameAnimation frameAnimation = new FrameAnimation();
        Runnable startRun = new Runnable() {
            @Override
            public void run() {
                giftPlayer.playAnimation(activity, gameContainer, frameAnimation, new GiftEndCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        };
        frameAnimation.loadFrames(activity, game, startRun);
    }



    public void showGift(final RoomActivity activity, View giftView, View messageView, PushGift pushGift,
                         GiftEndCallback callback) {
        // For a destroyed activity, nothing plays and the callback is not run.
        if (!activity.wasDestroyed()) {
            // Gift types 1 and 2 both use the push-gift animation and differ only in the flag
            // passed. Any other type flies the gift and message views.
            if (pushGift.getGiftType()== 1) {
                messagePlayer.playPushGift(activity, pushGift, false, callback);
            } else if (pushGift.getGiftType() == 2) {
                messagePlayer.playPushGift(activity, pushGift, true, callback);
            }else{
                messagePlayer.playGiftFly(activity, giftView, messageView, pushGift.getGiftMessage(), callback);
            }
        }
    }

    public void dispatchGift(final RoomActivity activity, final PushGift pushGift) {
        if (viewFactory == null || messagePlayer == null) {
            return;
        }
        // While a gift is flying, new gifts wait in the order they arrive.
        if (messagePlayer.isFlying()) {
            pendingGifts.add(pushGift);
        } else {
            showGift(activity, viewFactory.createGiftView(pushGift), viewFactory.createMessageView(pushGift), pushGift,
                    new GiftEndCallback() {
                        @Override
                        public void onComplete() {
                            if (!pendingGifts.isEmpty()) {
                                // The next gift goes back through dispatchGift, so if the animator
                                // is busy again, the gift is appended to the tail of the queue.
                                PushGift nextGift = pendingGifts.remove(0);
                                dispatchGift(activity, nextGift);
                            }
                        }
                    });
        }
    }

    /**
     * 清空待播放的礼物并释放View工厂
     */
    public void reset() {
        pendingGifts.clear();
        viewFactory = null;
    }

    public interface GiftViewFactory {

        View createGiftView(PushGift pushGift);

        View createMessageView(PushGift pushGift);

    }
}
