/*
 * Turns a game result into a frame animation on a room activity. playGiftByIds parses the result
 * string into result indexes according to the game type. playGiftFrames then looks up the game in
 * GameCache and has a FrameAnimation load its frames. Once loading finishes, the popup animator
 * plays the animation at the anchor view. The animator is a static field, so every call shares it.
 */
package com.quadania.bigbang.app.hey.gift;

import android.view.View;

import com.quadania.bigbang.app.hey.gift.anim.SmallPopupGiftAnimator;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.resource2.GameCache;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;

/**
 * 礼物动画管理类
 */

public class GiftAnimController {

    private static GiftAnimController instance;
    private static SmallPopupGiftAnimator animator = new SmallPopupGiftAnimator();

    private GiftAnimController() {

    }

    public static GiftAnimController getInstance() {
        if (instance == null) {
            instance = new GiftAnimController();
        }
        return instance;
    }

    /**
     * 播放一个礼物动画
     *
     * @param gameId   礼物ID
     * @param imageNum 结果图片的下标
     */
    public void playGift(final RoomActivity activity, final View anchor, int gameId,
            int imageNum) {

        // Wraps the single index in a one-element array so that single- and multi-result gifts
        // share playGiftFrames.
        int[] nums = new int[1];
        nums[0] = imageNum;
        playGiftFrames(activity, anchor, gameId, nums);
    }

    /**
     * 根据逗号分隔的IDs播放礼物动画
     */
    public void playGiftByIds(final RoomActivity activity, final View anchor, int gameId,
            String ids) {
        if (anchor == null) {
            return;
        }
        // These four game types carry one integer result. Laohuji2 carries three comma-separated
        // indexes, so "2,0,1" gives {2, 0, 1}. Other game ids play nothing.
        if (gameId == SocketChatBase.GameType.GT_Caiquan_VALUE) {
            playGift(activity, anchor, gameId, Integer.parseInt(ids));
        } else if (gameId == SocketChatBase.GameType.GT_Touzi_VALUE) {
            playGift(activity, anchor, gameId, Integer.parseInt(ids));
        } else if (gameId == SocketChatBase.GameType.GT_Yingbi_VALUE) {
            playGift(activity, anchor, gameId, Integer.parseInt(ids));
        } else if (gameId == SocketChatBase.GameType.GT_Maixu_VALUE) {
            playGift(activity, anchor, gameId, Integer.parseInt(ids));
        } else if (gameId == SocketChatBase.GameType.GT_Laohuji2_VALUE) {
            // A non-numeric part or fewer than three parts throws inside the try, and the gift is
            // skipped without notice.
            try {
                String[] nums = ids.split(",");
                int[] imgs = new int[3];
                imgs[0] = Integer.parseInt(nums[0]);
                imgs[1] = Integer.parseInt(nums[1]);
                imgs[2] = Integer.parseInt(nums[2]);
                playGiftFrames(activity, anchor, gameId, imgs);
            } catch (Exception e) {

            }
            //多人礼物
        }
    }
    /**
     * 播放礼物动画，有多个结果且为多结果礼物时使用分层结果图
     *
     */
    public void playGiftFrames(final RoomActivity activity, final View anchor, int gameId,
            final int[] imgs) {
        GameCache.GameEntry game = GameCache.getInstance().getGame(gameId);
        // Nothing plays for an unknown game, an empty frame sequence or an empty index array.
        if (game == null || game.getImageSequence().isEmpty() || imgs.length == 0) {
            return;
        }
        final FrameAnimation frame = new FrameAnimation();
        // Runs only after every frame and the result image have loaded.
        Runnable startRun = new Runnable() {
            @Override
            public void run() {
                animator.playAnimation(activity, anchor, frame, new GiftEndCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        };
        // Layered results need both several indexes and a MultiResultGame. Otherwise only the
        // first index is used, even if more were given.
        if (imgs.length > 1 && game instanceof GameCache.MultiResultGame) {
            frame.loadLayeredFrames(activity, (GameCache.MultiResultGame) game, imgs, startRun);
        } else {
            frame.loadFramesAt(activity, game, imgs[0], startRun);
        }
    }

}
