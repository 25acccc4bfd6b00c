/*
 * Bottom bar of a room screen with keyboard, emoticon, more, record and play buttons, above a
 * content area that holds a two-page pager (MorePanel at page 0, EmoticonPanel at page 1) and a
 * mask. currentPage records which panel is open, or -1 when closed; showPanel and hidePanel switch
 * visibility, background and button icons together. The emoticon and more buttons toggle their own
 * page, while mask taps, the keyboard button and panel selections close the panels. Record and
 * play taps flip local flags and report the new value to BottomControlerListener, and the host
 * pushes states back through setAudioState, setRecordEnabled, setPlayEnabled and bindListener.
 */
package com.quadania.bigbang.app.hey.ui.room.controler;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.ui.widget.CustomViewPager;
import com.quadania.bigbang.app.hey.ui.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomBottomControler extends FrameLayout {
    private View contentLayout;
    private View controlerLayout;
    private TextView keyboardButton;
    private ImageView emoticonButton, moreButton;
    private ImageView recordButton, playButton;
    private View maskView;
    private MorePanel moreView;
    private EmoticonPanel emoticonView;
    private CustomViewPager viewPager;
    /**
     * May be null; every call site checks it before use.
     */
    private BottomControlerListener listener;
    /**
     * Page indices match the order views are added to the pager below: more first, then emoticon.
     */
    private final int pageMore = 0;
    private final int pageEmoticon = 1;
    /**
     * -1 means no panel is open; showPanel uses it to decide whether to animate.
     */
    private int currentPage = -1;
    /**
     * Flipped by taps and overwritten by setAudioState and setRecordEnabled, so a tap always
     * reports the opposite of the last value set.
     */
    private boolean recordOn = false;
    private boolean playOn = false;

    public RoomBottomControler(Context context) {
        super(context);
        initViews(context);
    }

    public RoomBottomControler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RoomBottomControler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void hidePanel() {
        // Resetting to -1 makes the next showPanel play the opening animation again.
        currentPage = -1;
        contentLayout.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        // Removes the color that showPanel sets, so the bar is transparent while closed.
        controlerLayout.setBackgroundDrawable(null);
        moreView.clearContent();
        emoticonView.reset();
        // Both icons return to their inactive form whichever page was open.
        emoticonButton.setImageResource(R.mipmap.room_not_emoji);
        moreButton.setImageResource(R.mipmap.room_not_add_more);
    }

    private void showPanel(int page) {
        // The fade and slide-up from the view's own height to 0 over 200 ms run only when opening
        // from closed; switching between pages skips them.
        if (currentPage == -1) {
            ViewAnimator.animate(new View[]{this}).fadeIn().duration(200L).andAnimate(this)
                    .translationY(getHeight(), 0.0F).decelerate().start();
        }
        currentPage = page;
        contentLayout.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        // The background comes from a theme attribute, so it follows the active theme.
        int background = UiUtils.resolveThemeColor(getContext(), R.attr.default_black);
        controlerLayout.setBackgroundColor(background);
        if (page == pageEmoticon) {
            // Switching without smooth scrolling; the icon is also set here because onPageSelected
            // does not fire when the page is already current.
            viewPager.setCurrentItem(1, false);
            emoticonButton.setImageResource(R.mipmap.room_emoji);
        } else if (page == pageMore) {
            viewPager.setCurrentItem(0, false);
            moreButton.setImageResource(R.mipmap.room_add_more);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_bottom_controler_layout, this);
        contentLayout = findViewById(R.id.content_layout);
        controlerLayout = findViewById(R.id.controler);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        viewPager.setScrollEnable(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both icons are reset before the selected one is highlighted, so at most one
                // shows as active.
                moreButton.setImageResource(R.mipmap.room_not_add_more);
                emoticonButton.setImageResource(R.mipmap.room_not_emoji);
                if (position == pageMore) {
                    // Selecting the more page also empties MorePanel's content container.
                    moreView.clearContent();
                    moreButton.setImageResource(R.mipmap.room_add_more);
                } else if (position == pageEmoticon) {
                    emoticonButton.setImageResource(R.mipmap.room_emoji);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        List<View> viewList = new ArrayList<>();
        moreView = new MorePanel(getContext());
        // Manager and music taps only close the panels here; nothing is passed on to the listener.
        moreView.setCallBack(new MorePanel.MorePanelListener() {
            @Override
            public void onManagerClick() {
                hidePanel();
            }

            @Override
            public void onMusicClick() {
                hidePanel();
            }
        });
        emoticonView = new EmoticonPanel(getContext());
        emoticonView.setCallBack(new EmoticonPanel.EmoticonSelectListener() {
            @Override
            public void onEmoticonSelected(int eventType, int id, String imagePath) {
                // The selection reaches the host before the panels close.
                if (null != listener) {
                    listener.onEmoticonSelected(eventType, id, imagePath);
                }
                hidePanel();
            }
        });
        viewList.add(moreView);
        viewList.add(emoticonView);
        ViewPagerAdapter pagerAdpater = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdpater);
        maskView = findViewById(R.id.mask_background);
        // Tapping the mask behind an open panel closes it.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });

        emoticonButton = (ImageView) findViewById(R.id.room_emoticon);
        // Hidden until setAudioState receives a seat state other than STATE_NULL.
        emoticonButton.setVisibility(View.GONE);
        emoticonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button of the open page closes it; otherwise that page opens, or
                // replaces the other one.
                if (currentPage == pageEmoticon) {
                    hidePanel();
                } else {
                    showPanel(pageEmoticon);
                }
            }
        });
        keyboardButton = (TextView) findViewById(R.id.room_keyboard);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panels close before the host is asked to show the keyboard.
                hidePanel();
                if (listener != null) {
                    listener.onKeyboardRequested();
                }
            }
        });
        moreButton = (ImageView) findViewById(R.id.room_more);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage == pageMore) {
                    hidePanel();
                } else {
                    showPanel(pageMore);
                }
            }
        });
        recordButton = (ImageView) findViewById(R.id.room_audio_record);
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag changes here; the icon follows through setRecordEnabled or
                // setAudioState.
                recordOn = !recordOn;
                if (listener != null) {
                    listener.onRecordToggled(recordOn);
                }
            }
        });
        playButton = (ImageView) findViewById(R.id.room_play_audio);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as record: the flag flips and the listener gets the new value,
                // while the icon changes through setPlayEnabled.
                playOn = !playOn;
                if (listener != null) {
                    listener.onPlayToggled(playOn);
                }
            }
        });
    }

    private void updateRecordIcon(boolean on) {
        if (on) {
            recordButton.setImageResource(R.mipmap.room_audio_record);
        } else {
            recordButton.setImageResource(R.mipmap.room_audio_not_record);
        }
    }

    private void updatePlayIcon(boolean on) {
        if (on) {
            playButton.setImageResource(R.mipmap.room_audio_play);
        } else {
            playButton.setImageResource(R.mipmap.room_audio_not_play);
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout, and disabling it blocks taps while hidden.
     */
    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            keyboardButton.setVisibility(View.VISIBLE);
        } else {
            keyboardButton.setVisibility(View.INVISIBLE);
        }
        keyboardButton.setEnabled(visible);
    }

    /**
     * STATE_NULL hides the record and emoticon buttons; STATE_NORMAL shows the record icon
     * matching on and enables it; STATE_FORBID and STATE_SEAL show the inactive icon and disable
     * it. Any other state changes only recordOn, which is stored for every state, so a later tap
     * flips the value given here.
     */
    public void setAudioState(boolean on, int state) {
        recordOn = on;
        if (state == RoomSeatInfo.STATE_NULL) {
            recordButton.setVisibility(View.GONE);
            emoticonButton.setVisibility(View.GONE);
        } else if (state == RoomSeatInfo.STATE_NORMAL) {
            if (recordOn) {
                recordButton.setImageResource(R.mipmap.room_audio_record);
            } else {
                recordButton.setImageResource(R.mipmap.room_audio_not_record);
            }
            recordButton.setEnabled(true);
            recordButton.setVisibility(View.VISIBLE);
            emoticonButton.setVisibility(View.VISIBLE);
        } else if (state == RoomSeatInfo.STATE_FORBID) {
            recordButton.setImageResource(R.mipmap.room_audio_not_record);
            recordButton.setEnabled(false);
            recordButton.setVisibility(View.VISIBLE);
            emoticonButton.setVisibility(View.VISIBLE);
        } else if (state == RoomSeatInfo.STATE_SEAL) {
            recordButton.setImageResource(R.mipmap.room_audio_not_record);
            recordButton.setEnabled(false);
            recordButton.setVisibility(View.VISIBLE);
            emoticonButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is replaced, and the play flag and icon take the given value without notifying
     * the listener.
     */
    public void bindListener(boolean playEnabled, BottomControlerListener listener) {
        this.listener = listener;
        playOn = playEnabled;
        setPlayEnabled(playEnabled);
    }

    /**
     * Updates the icon and makes the button visible but leaves its enabled state as set by
     * setAudioState.
     */
    public void setRecordEnabled(boolean on) {
        recordOn = on;
        updateRecordIcon(recordOn);
        recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Always leaves the play button visible and enabled, whatever the value of on.
     */
    public void setPlayEnabled(boolean on) {
        playOn = on;
        updatePlayIcon(playOn);
        playButton.setVisibility(View.VISIBLE);
        playButton.setEnabled(true);
    }

    public interface BottomControlerListener {
        void onRecordToggled(boolean on);

        void onPlayToggled(boolean on);

        void onKeyboardRequested();

        void onEmoticonSelected(int eventType, int id, String imagePath);
    }
}
