/*
 * Bottom sheet shown for a room seat: a pager that cannot be swiped, holding the user card on its
 * first page, sits above a menu of seat options. A second page of game tabs is added only once the
 * target has bound game data. setup() must supply the target, seat type, menus and listener before
 * the views are built, because initViews closes the sheet when no target is set. After the pager
 * exists, a game-bind presenter loads the target's game info. A usable result grows the pager to
 * two pages and shows the card's game button, while an error hides that button.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.game.GameBindInfo;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindContract;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindPresenterImpl;
import com.quadania.bigbang.app.hey.ui.settings.gamebind.GameBindTabsFragment;
import com.quadania.bigbang.app.hey.ui.widget.BottomDialogFragment;
import com.quadania.bigbang.app.hey.ui.widget.CustomViewPager;

import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;

public class SeatOptionsDialog extends BottomDialogFragment implements GameBindContract.GameBindView {
    private CustomViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private UserCardFragment userCardFragment;
    private GameBindTabsFragment gameBindPanel;
    private OptionMenuView optionMenuView;

    /**
     * Target user; when null, the pager reports no pages and initViews dismisses at once.
     */
    private BaseInfo targetInfo;
    private List<OptionMenu> optionMenus;
    private int seatType;
    private SeatOptionListener optionListener;

    private GameBindPresenterImpl gameBindPresenter;
    private GameBindInfo gameBindInfo;

    @Override
    public int getLayoutId() {
        return R.layout.room_seat_options_dialog;
    }

    @Override
    public void initViews(View rootView) {
        // Without a target there is nothing to show, so the sheet closes before any view is looked
        // up.
        if (targetInfo == null) {
            dismiss();
            return;
        }
        viewPager = (CustomViewPager) rootView.findViewById(R.id.view_pager);

        optionMenuView = (OptionMenuView) rootView.findViewById(R.id.omv_menu);
        optionMenuView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        optionMenuView.setDividerDrawable(getResources().getDrawable(R.drawable.room_seat_menu_divider));
        optionMenuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Choosing an option dismisses the sheet only when a listener is set to receive
                // the choice.
                if (optionListener != null) {
                    optionListener.onOptionSelected(menu);
                    dismiss();
                }
                return false;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupPager();

        if (optionMenus != null && !optionMenus.isEmpty()) {
            optionMenuView.setOptionMenus(optionMenus);
        }

        // The presenter is created after setupPager so that pagerAdapter already exists when
        // showGameBindInfo calls notifyDataSetChanged.
        gameBindPresenter = new GameBindPresenterImpl(this);
        gameBindPresenter.loadUserGameInfo(targetInfo.getUid());
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialogWhitAnim;
    }

    /**
     * 初始化ViewPager
     */
    private void setupPager() {
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = null;
                if (i == 0) {
                    // The card is created on the first request and reused on later calls.
                    if (userCardFragment == null) {
                        userCardFragment = new UserCardFragment();
                        // the game info may have come before the card
                        userCardFragment.setGameButtonVisible(gameBindInfo != null);
                        userCardFragment.setTargetInfo(targetInfo, new UserCardFragment.SeatActionListener() {
                            @Override
                            public void onAvatarClick() {
                                // Avatar and gift taps both notify the listener and then close the
                                // sheet, and they do nothing when no listener is set.
                                if (optionListener != null) {
                                    optionListener.onCardAction();
                                    onRootClick();
                                }
                            }

                            @Override
                            public void onSendGift() {
                                if (optionListener != null) {
                                    optionListener.onCardDismissed();
                                    onRootClick();
                                }
                            }

                            @Override
                            public void onGameBindClick() {
                                // Page 1 exists only while game info is held, so the jump is
                                // skipped otherwise.
                                if (gameBindInfo != null) {
                                    viewPager.setCurrentItem(1);
                                }
                            }

                            @Override
                            public void onRootClick() {
                                SeatOptionsDialog.this.dismiss();
                            }
                        });
                    }
                    fragment = userCardFragment;
                } else if (i == 1) {
                    if (gameBindInfo != null) {
                        if (gameBindPanel == null) {
                            // The seat type picks the starting tab: 2 gives index 1, 3 gives index
                            // 2, and any other value gives index 0.
                            int rightIndex = 0;
                            if (seatType == 2) {
                                rightIndex = 1;
                            } else if (seatType == 3) {
                                rightIndex = 2;
                            }
                            gameBindPanel = new GameBindTabsFragment();
                            gameBindPanel.setData(gameBindInfo, rightIndex, new GameBindTabsFragment.CloseListener() {
                                @Override
                                public void onClose() {
                                    dismiss();
                                }
                            }, new GameBindTabsFragment.BackListener() {
                                @Override
                                public void onBack() {
                                    viewPager.setCurrentItem(0);
                                }
                            });
                        }
                        // Without game info, position 1 would return null; getCount keeps that
                        // position out of range in that case.
                        fragment = gameBindPanel;
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the data: 0 without a target, 1 with only the card, and 2
                // once game info is held.
                if (targetInfo == null) {
                    return 0;
                } else if (gameBindInfo == null) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With swiping off, pages change only through the card's game button and the panel's back
        // listener.
        viewPager.setScrollEnable(false);
        viewPager.setViewPagerScrollSpeed(400);
    }

    public void setup(final BaseInfo targetInfo, int seatType, List<OptionMenu> optionMenus, SeatOptionListener listener) {
        this.targetInfo = targetInfo;
        this.seatType = seatType;
        this.optionMenus = optionMenus;
        this.optionListener = listener;
    }

    @Override
    public void showGameBindInfo(GameBindInfo gameBind) {
        // Game info counts only if at least one of the three game entries is present; otherwise
        // the pager and button stay as they were.
        if (gameBind.getBattleRoyaleInfo() != null
                || gameBind.getQiuqiuInfo() != null
                || gameBind.getSrikeofKingsInfo() != null) {
            gameBindInfo = gameBind;
            // Growing the count from 1 to 2 makes the pager build the game page through getItem.
            pagerAdapter.notifyDataSetChanged();
            //当对方有绑定游戏信息时，打开绑定信息展示界面和显示游戏详情按钮
            if (userCardFragment != null) {
                userCardFragment.setGameButtonVisible(true);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errMsg) {
        // A failed load hides the card's game button and leaves the pager unchanged.
        if (userCardFragment != null) {
            userCardFragment.setGameButtonVisible(false);
        }
    }

    public interface SeatOptionListener {
        void onCardAction();

        void onOptionSelected(OptionMenu menu);

        void onCardDismissed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sheet closes whenever the fragment pauses.
        dismiss();
    }
}
