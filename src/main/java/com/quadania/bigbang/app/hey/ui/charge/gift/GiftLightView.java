/*
 * Draws a banner for a gift push: sender and receiver names and icons, and the gift image and
 * count over a tinted light, with a spinning ring and eight twinkling stars. The constructor
 * inflates the layout, hides the view with zero alpha and creates the stars with random size,
 * angle and position. onLayout then centers the gift over the light and places each star from its
 * stored fractions. showGift fills the texts and images and, after 200 ms, playAnimation slides
 * the view in, runs ring and stars, slides it out and calls the callback.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.push.PushGift;
import com.quadania.bigbang.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftLightView extends FrameLayout {
    private ImageView lightImage = null;

    /**
     * Carries the delayed start posted by showGift; cleared on detach.
     */
    private Handler handler = new Handler();
    private List<StarView> stars = new ArrayList<>();
    private View contentView;
    private View lightContent;
    private View positionView;
    private View positionParent;
    private View realGiftLayout;
    private ImageView rotateLight;
    private View rotateLightLayout;
    private TextView fromText;
    private TextView toText;
    private TextView countText;
    private ImageView fromIcon;
    private ImageView toIcon;
    private ImageView giftIcon;

    /**
     * Set now playing, kept so a later call can cancel it and a detach can strip its listeners.
     */
    private AnimatorSet animatorSet;

    /**
     * Called once the exit slide ends, or at once when showGift gets null.
     */
    public interface AnimationCallback{
        void onAnimationFinished();
    }

    public GiftLightView(Context context, boolean isRed) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gift_light_view, this);

        contentView = findViewById(R.id.content);
        lightContent = findViewById(R.id.light_content);
        positionView = findViewById(R.id.gift_position_view);
        positionParent = findViewById(R.id.gift_position_view_parent);
        realGiftLayout = findViewById(R.id.gift_real_gift_layout);
        rotateLight = (ImageView) findViewById(R.id.gift_light_rotate_light);
        lightImage = (ImageView) findViewById(R.id.light);

        fromText = (TextView) findViewById(R.id.from_text);
        toText = (TextView) findViewById(R.id.to_text);
        countText = (TextView) findViewById(R.id.count);
        fromIcon = (ImageView) findViewById(R.id.from_icon);
        toIcon = (ImageView) findViewById(R.id.to_icon);
        giftIcon = (ImageView) findViewById(R.id.gift);
        rotateLightLayout = findViewById(R.id.gift_light_rotate_light_layout);
        // Hidden until the enter animation fades it in.
        setAlpha(0.0f);
        setupStars(isRed);
    }

    private void playAnimation(final AnimationCallback callback) {
        // Width is read at call time, so the view should be laid out by then; a width of 0 turns
        // the slide into a pure fade.
        ObjectAnimator enterAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("Alpha", 0, 1.0f),
                PropertyValuesHolder.ofFloat("translationX", -GiftLightView.this.getWidth(), 0));
        enterAnimator.setDuration(400);
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //打开环
        ObjectAnimator ringAnimator = ObjectAnimator.ofFloat(rotateLight, "rotation", 0.0f, 360.0f);
        ringAnimator.setDuration(4000);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);  //循环模式
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);    //重复次数

        //关闭
        ObjectAnimator exitAnimator = ObjectAnimator.ofPropertyValuesHolder(
                GiftLightView.this,
                PropertyValuesHolder.ofFloat("Alpha", 1.0f, 0, 0),
                PropertyValuesHolder.ofFloat("translationX", 0, GiftLightView.this.getWidth()));
        // Alpha keyframes 1, 0, 0 fade the view out within the first half of these 400 ms while it
        // slides right by its width.
        exitAnimator.setDuration(400);
        exitAnimator.setStartDelay(2500); //时间

        AnimatorSet set = new AnimatorSet();
        // Timeline: enter runs 0 to 400 ms; ring and exit both follow enter, so the ring starts at
        // 400 ms and exit, after its 2500 ms delay, runs from 2900 to 3300 ms.
        AnimatorSet.Builder builder = set.play(enterAnimator).before(ringAnimator);

        int size = stars.size();
        for(int i = 0; i < size; i++){
            StarView view = stars.get(i);
            ObjectAnimator starAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    view.view,
                    PropertyValuesHolder.ofFloat("Alpha", 0f, 1.0f));
            // Each star starts with enter plus a 400 to 900 ms delay and lasts 600 to 1500 ms per
            // pass; with repeatCount 2 and REVERSE it fades in, out and in again, so the slowest
            // ends at 900 + 3 × 1500 = 5400 ms, past the exit end, where the cancel stops it.
            starAnimator.setDuration(600L + (long) (Math.random() * 900.0));
            starAnimator.setInterpolator(new DecelerateInterpolator());
            starAnimator.setRepeatMode(ValueAnimator.REVERSE);  //循环模式
            starAnimator.setRepeatCount(view.repeatCount);    //重复次数
            starAnimator.setStartDelay(400L + (long) (Math.random() * 500.0)); //时间
            builder.with(starAnimator);
        }

        builder.before(exitAnimator);

        set.start();

        // An earlier set is cancelled once the new one has started; its set listeners are removed
        // first so the cancel does not reach them.
        if(animatorSet != null){
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = set;
        // Added after start, which still works because the exit animator begins only after enter
        // has finished.
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimationFinished();
                // The ring repeats without end, so the set is stopped once the exit is over.
                set.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Star image with its spot as fractions, x of this view's width and y of the content view's
     * height, plus how many extra fade passes it runs.
     */
    private static class StarView{
        View view;
        float x;
        float y;
        int repeatCount;
    }

    private void setupStars(boolean isRed){
        // isRed picks the _y background and ring images, otherwise the _g ones; the stars below
        // follow the same choice.
        if(isRed){
            lightContent.setBackgroundResource(R.mipmap.gift_light_bg_mid_y);
            rotateLight.setImageResource(R.mipmap.gift_light_rotate_light_y);
        }else{
            lightContent.setBackgroundResource(R.mipmap.gift_light_bg_mid_g);
            rotateLight.setImageResource(R.mipmap.gift_light_rotate_light_g);
        }

        int starCount = 8;
        Random random = new Random();
        for(int i = 1; i <= starCount; i++){
            StarView view = new StarView();
            ImageView starImage = new ImageView(getContext());
            if(isRed){
                starImage.setImageResource(R.mipmap.gift_light_star_y);
            }else{
                starImage.setImageResource(R.mipmap.gift_light_star_g);
            }

            // Scale falls in [0.3, 1.0); for example nextFloat 0.5 gives 0.3 + 0.5 × 0.7 = 0.65.
            float scale = 0.3f + random.nextFloat() * (1.0f - 0.3f);
            starImage.setScaleX(scale);
            starImage.setScaleY(scale);
            starImage.setRotation(random.nextInt(360));
            starImage.setAlpha(0.0f);
            view.view = starImage;

            // Each star gets a random horizontal position within its own section of the width
            float sectionMin = (i * 1.0f - 1) / (starCount);
            float sectionMax = (i * 1.0f) / (starCount);
            // Example: star i = 3 of 8 gets sectionMin 0.25 and sectionMax 0.375, so x lies in
            // [0.25, 0.375) and no two stars share a section.
            view.x = (sectionMax - sectionMin) * random.nextFloat() + sectionMin;
            // y lies in [0.5, 1.0), keeping stars in the lower half of the content view.
            view.y = (float) (0.5 + random.nextFloat() * 0.5f);
            // Two repeats with REVERSE give three fade passes; 0 gives one.
            view.repeatCount = random.nextBoolean() ? 2 : 0;
            stars.add(view);

            // Each star is a 40 dp square child of this view; its spot is set in onLayout, not
            // here.
            int size = UiUtils.dpToPx(getContext(), 40.0);
            addView(starImage, size, size);
        }
    }


    public void showGift(PushGift gift, final AnimationCallback callback){
        // The callback still runs at once when there is nothing to show.
        if(gift == null){
            callback.onAnimationFinished();
            return;
        }
        ImageLoader.loadWithDefault(giftIcon.getContext(), gift.getGiftMessage().getUrl(), giftIcon);
        countText.setText(gift.getGiftMessage().getNumber() + ""); //数量
        fromText.setText(gift.getSender().getName());
        toText.setText(gift.getReceiver().getName());
        ImageLoader.loadRoundedCorners(getContext(), gift.getSender().getIcon(), fromIcon);
        ImageLoader.loadRoundedCorners(getContext(), gift.getReceiver().getIcon(), toIcon);

        // The 200 ms post is dropped on detach, so no animation starts after the view leaves the
        // window.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation(callback);
            }
        }, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        if(animatorSet != null){
            animatorSet.removeAllListeners();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //找到位置控件
        int xCenter = positionParent.getLeft() + positionView.getWidth() / 2;
        int yCenter = contentView.getTop() + lightContent.getTop() + lightContent.getHeight() / 2;

        //计算礼物位置
        realGiftLayout = findViewById(R.id.gift_real_gift_layout);
        // Example: parent left 100 and position view width 60 give xCenter 130, so an 80 px wide
        // gift layout spans 90 to 170.
        realGiftLayout.layout(
                xCenter - realGiftLayout.getWidth() / 2,
                yCenter - realGiftLayout.getHeight() / 2,
                xCenter + realGiftLayout.getWidth() / 2,
                yCenter + realGiftLayout.getHeight() / 2);

        //摆放星星
        int size = stars.size();
        for(int i = 0; i < size; i++){
            StarView view = stars.get(i);
            // Example: x 0.3 on a 1000 px wide view and y 0.75 with content height 200 at top 50
            // give a center of (300, 200).
            int starCenterX = (int) (view.x * getMeasuredWidth());
            int starCenterY = (int) (view.y * contentView.getMeasuredHeight()) + contentView.getTop();
            view.view.layout(
                    starCenterX - view.view.getMeasuredWidth() / 2,
                    starCenterY - view.view.getMeasuredHeight() / 2,
                    starCenterX + view.view.getMeasuredWidth() / 2,
                    starCenterY + view.view.getMeasuredHeight() / 2);
            // Pivot at the star's middle so its random scale and rotation apply about the center;
            // set after layout so the widths are current.
            view.view.setPivotY(view.view.getHeight()/ 2); //设置旋转中心点
            view.view.setPivotX(view.view.getWidth()/ 2); //设置旋转中心点

        }

        // Pivot at two thirds of the measured height, e.g. 300 px gives 200; the -40 degree X
        // rotation then tilts the ring layout around that line.
        rotateLightLayout.setPivotY(rotateLightLayout.getMeasuredHeight() * 2 / 3); //设置旋转中心点

        rotateLightLayout.setRotationX(-40);
    }
}
