/*
 * Lists quiz rooms below a header card for the current user, all in one pull-to-refresh list.
 * AnswerAdapter turns each AnswerUserInfo into the header holder and each AnswerRoomListItemInfo
 * into a room row; the presenter hands items over through showRooms, and load requests go back
 * through onLoadMore to presenter.loadRooms. Every header tap is routed to onTopClick, which opens
 * the matching screen or dialog. Room rows compare their start time with the clock: within ten
 * minutes of the start the join button appears, and earlier a tap only shows a toast. When
 * launched with an id, the invite code dialog opens at once, prefilled with it.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.manager.exam.ExamManager;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.exam.AnswerRoomListItemInfo;
import com.quadania.bigbang.app.hey.model.exam.AnswerUserInfo;
import com.quadania.bigbang.app.hey.ui.exam.order.DiamondsOrderActivity;
import com.quadania.bigbang.app.hey.ui.loading.JoinLoadingActivity;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.BImageView;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.ActionDialog;
import com.quadania.bigbang.app.hey.ui.widget.SpacingDecoration;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnswerActivity extends BaseActivity<AnswerContract.Presenter> implements XRecyclerView.LoadingListener, AnswerContract.View2 {
    private XRecyclerView recyclerView = null;
    /**
     * Built during field initialization with this activity, so both holder types can use it as
     * their outer instance.
     */
    private MultiTypeAdapter adapter = new AnswerAdapter(this);
    /**
     * Runs the delayed keyboard task posted by showInviteCodeDialog; onDestroy removes that task
     * from it.
     */
    private Handler handler = new Handler();
    private BToolBar toolBar;
    private TextView confirmButton;
    private int mode = 0;
    /**
     * The "extra" long from the launch intent; 0 means none was given, and any other value
     * prefills the invite code dialog.
     */
    private long initialRoomId;
    /**
     * Latest task posted by showInviteCodeDialog, kept so that onDestroy can cancel it.
     */
    private Runnable delayedRunnable;
    
    /**
     * Header card showing the avatar, relive count, diamond total and rank; every tap goes to
     * onTopClick, which tells the targets apart by view id.
     */
    class TopItemViewHolder<T extends AnswerUserInfo> extends MultiTypeAdapter.BaseViewHolder<T>
                    implements View.OnClickListener {
        private CircleImageView avatarView;
        private TextView rankView;
        private FrameLayout inviteCodeButton;
        private FrameLayout moreButton;
        private FrameLayout moreButton2;
        private LinearLayout emptyView;
        private TextView reliveView;
        private TextView rewardView;
        private TextView createView;

        public TopItemViewHolder(ViewGroup viewGroup, AnswerActivity activity) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.answer_top_item, viewGroup, false));
            
            if (itemView != null) {
                rewardView = (TextView) itemView.findViewById(R.id.tv_reward);
                rewardView.setOnClickListener(this);
                
                inviteCodeButton = (FrameLayout) itemView.findViewById(R.id.fl_set_Invitation_code);
                inviteCodeButton.setOnClickListener(this);
                
                rankView = (TextView) itemView.findViewById(R.id.tv_ranking);
                rankView.setOnClickListener(this);
                
                createView = (TextView) itemView.findViewById(R.id.tv_creat);
                createView.setOnClickListener(this);
                
                // The relive count is display-only, so it gets no click listener.
                reliveView = (TextView) itemView.findViewById(R.id.tv_resurrection);
                
                avatarView = (CircleImageView) itemView.findViewById(R.id.icon);
                avatarView.setOnClickListener(this);
                
                moreButton = (FrameLayout) itemView.findViewById(R.id.fl_getmore);
                moreButton.setOnClickListener(this);
                
                moreButton2 = (FrameLayout) itemView.findViewById(R.id.fl_getmore2);
                moreButton2.setOnClickListener(this);
                emptyView = (LinearLayout) itemView.findViewById(R.id.fl_empty1);
            }
            
        }
        
        @Override
        public void bind(AnswerUserInfo t, int position) {
            ImageLoader.loadCircleImage(itemView.getContext(), t.getIcon(), avatarView);
            reliveView.setText(t.getRelive() + "");
            rewardView.setText(t.getDiamond() + "");
            // Ranks above 100 show "100+" and ranks of 0 or below show "--": 101 gives "100+", 0
            // gives "--", and 37 shows as "37".
            if (t.getRank() > 100) {
                rankView.setText("100+");
            } else {
                if (t.getRank() <= 0) {
                    rankView.setText("--");
                } else {
                    rankView.setText(t.getRank() + "");
                }
            }
            // A canInvitation of 1 shows the first more button and the invite code button and
            // hides the second more button; any other value shows only the second more button.
            setButtonsVisible(t.getCanInvitation() != 1);
            // The create entry is visible only when the level has a non-empty name.
            if (TextUtils.isEmpty(t.getLevel().getName())) {
                createView.setVisibility(View.GONE);
            } else {
                createView.setVisibility(View.VISIBLE);
            }
            
            // Values below 1 show the empty placeholder; 1 or more hide it.
            if (t.getIsEmpty() < 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        
        /**
         * Nothing changes if either more button failed to bind.
         */
        public void setButtonsVisible(boolean success) {
            if (moreButton != null && moreButton2 != null) {
                if (success) {
                    moreButton2.setVisibility(View.VISIBLE);
                    
                    moreButton.setVisibility(View.GONE);
                    inviteCodeButton.setVisibility(View.GONE);
                } else {
                    moreButton2.setVisibility(View.GONE);
                    
                    moreButton.setVisibility(View.VISIBLE);
                    inviteCodeButton.setVisibility(View.VISIBLE);
                }
            }
        }
        
        @Override
        public void onClick(View v) {
            onTopClick(v);
        }
    }
    
    /**
     * Room row with the owner's avatar and name, a start label, the award amount and a join button
     * that depends on minutesUntil.
     */
    class RoomItemViewHolder<T extends AnswerRoomListItemInfo> extends MultiTypeAdapter.BaseViewHolder<T> {
        private ImageView iconView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView title2View;
        private BImageView joinButton;
        private TextView timeView;
        private TextView nameView;
        
        public RoomItemViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.answer_room_list_item, viewGroup, false));
            if(itemView != null) {
                titleView = (TextView) itemView.findViewById(R.id.title);
                title2View = (TextView) itemView.findViewById(R.id.title2);
                subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
                timeView = (TextView) itemView.findViewById(R.id.time);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                nameView = (TextView) itemView.findViewById(R.id.name);
                joinButton = (BImageView) itemView.findViewById(R.id.iv_join);
            }
        }
        
        @Override
        public void bind(final AnswerRoomListItemInfo info, int position) {
            ImageLoader.loadImage(itemView.getContext(), info.getOwner().getIcon(), iconView);
            nameView.setText(info.getOwner().getName());
            info.getTime();
            
            // A first-start flag of 1 labels the room as in progress; any other value shows the
            // formatted start time instead.
            if(info.getIsFirstStart() == 1) {
                titleView.setText("正在进行");
            } else {
                titleView.setText(formatStartTime(info.getTime()));
            }
            title2View.setText(info.getAwards() + "钻石奖金");
            timeView.setVisibility(View.GONE);
    
            // The button shows when the start is at most ten minutes away, and this includes rooms
            // whose start has passed, for which minutesUntil is negative.
            if(minutesUntil(info.getTime()) <= 10) {
                joinButton.setVisibility(View.VISIBLE);
            } else {
                joinButton.setVisibility(View.GONE);
            }
            
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check repeats at tap time because the row may have been bound long
                    // before the tap, and the window must be judged against the current clock.
                    if (minutesUntil(info.getTime()) <= 10) {
                        long roomId = info.getRoomId();

                        RoomJoinActivity.start(v.getContext(), roomId);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row itself only reacts when the start is more than ten minutes
                    // away, by showing a not-started toast; otherwise it does nothing.
                    if (minutesUntil(info.getTime()) > 10) {
                        ToastUtil.show("冲顶未开始哟～");
                    }
                }
            });
        }
    }
    
    /**
     * Returns local midnight of the day containing now, in the default time zone; 15:30 on a given
     * day maps to 00:00:00.000 of that day. The boxed argument is unboxed for new Date, so null
     * throws a NullPointerException.
     */
    public static long getDayStartMillis(Long now) {
        Calendar cInstance = Calendar.getInstance();
        cInstance.setTime(new Date(now));
        cInstance.set(Calendar.HOUR_OF_DAY, 0);
        cInstance.set(Calendar.MINUTE, 0);
        cInstance.set(Calendar.SECOND, 0);
        cInstance.set(Calendar.MILLISECOND, 0);
        return cInstance.getTimeInMillis();
    }
    
    /**
     * Formats a start time given in seconds: "today"/"tomorrow" plus the hour,
     * otherwise the day of month and hour; non-positive values mean "starting soon".
     */
    public static String formatStartTime(int sourceTime) {
        String timeDifference = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("d日 HH:mm");
        // Both today and the start time become whole-day numbers by dividing their local-midnight
        // millis by 86,400,000. Comparing those numbers tells whether the start falls today or on
        // the next day; any other day, earlier ones included, gets the day-of-month form.
        long startTime = getDayStartMillis((Long.valueOf(System.currentTimeMillis())));
        long dist = startTime / (1000 * 3600 * 24);
        
        if (sourceTime > 0) {
            // Multiplying by 1000L widens to long before the product, so second counts above about
            // 2.1 million cannot overflow int.
            long timesDay = sourceTime * 1000L;
            long starttimesDay = getDayStartMillis(timesDay);
            long distStart = starttimesDay / (1000 * 3600 * 24);
    
            if (distStart == dist + 1) {
                timeDifference = "明天" + sdf.format(new Date(timesDay));
            } else if (distStart == dist) {
                timeDifference = "今天" + sdf.format(new Date(timesDay));
            } else {
                timeDifference = sdf1.format(new Date(timesDay));
            }
        } else {
            timeDifference = "即将开始";
        }
        return timeDifference;
    }
    
    /**
     * Minutes from now to a start given in seconds, with both values floored to whole minutes: a
     * start 600 seconds ahead gives 10, and a start already past gives a negative number. The cast
     * to long comes before the multiplication, so seconds times 1000 cannot overflow int.
     */
    private long minutesUntil(int startTime) {
        long now = System.currentTimeMillis();
        long minutesNow = now / (1000 * 60);
        long startMinutes = (long)startTime * 1000 / (1000 * 60);
        return startMinutes - minutesNow;
    }
    
    private void loadData() {
        // The reward tap only shows RewardDialog; nothing is fetched here.
        new RewardDialog().show(getSupportFragmentManager());
    }
    
    /**
     * Without a network only a toast appears and no screen starts; the overload below makes the
     * same check.
     */
    public static void start(Context context) {
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, AnswerActivity.class);
            context.startActivity(intent);
        }
    }
    
    /**
     * The id is stored under "extra", becomes initialRoomId in onCreate and prefills the invite
     * code dialog.
     */
    public static void start(Context context, long heyId) {
        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            Intent intent = new Intent(context, AnswerActivity.class);
            intent.putExtra("extra", heyId);
            context.startActivity(intent);
        }
    }
    
    @Override
    public void showError(String errorMsg) {
        recyclerView.refreshComplete();
        ToastUtil.show(errorMsg);
    }
    
    @Override
    public void showRooms(List roomInfos) {
        recyclerView.refreshComplete();
        adapter.setItems(roomInfos);
    }
    
    @Override
    public void showMessage(String message) {
        recyclerView.refreshComplete();
        ToastUtil.show(message);
    }
    
    @Override
    public void onEmpty() {
    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.answer_activity);
        setPresenter(new AnswerPresenter(this));
        initialRoomId = getIntent().getLongExtra("extra", 0);
        toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("百万大冲顶");
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ActiveRuleActivity.start(AnswerActivity.this);
           }
       });
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        // 16 dp, used as the right-hand padding of the provider below.
        final int margin = UiUtils.dpToPx(this, 16.0);
        SpacingDecoration decoration = new SpacingDecoration(this, recyclerView.getWrapAdapter());
        new SpacingDecoration.SpacingProvider() {
            @Override
            public Rect getPadding() {
                return new Rect(margin, 0, margin, 0);
            }
        };
        // Padding of 92 dp on the left and 16 dp on the right, handed to the decoration for both
        // of its provider slots.
        SpacingDecoration.SpacingProvider provider = new SpacingDecoration.SpacingProvider() {
            @Override
            public Rect getPadding() {
                return new Rect(UiUtils.dpToPx(AnswerActivity.this, 92.0), 0, margin, 0);
            }
        };
        decoration.setProviders(0, provider, provider);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
    
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.refresh();
        // When launched with an id, the invite code dialog opens straight away with the id's
        // decimal text filled in.
        if(initialRoomId != 0) {
            showInviteCodeDialog(initialRoomId + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a pending keyboard task so that it cannot run against the dialog after the
        // activity is gone.
        if (null != handler && null != delayedRunnable) {
            handler.removeCallbacks(delayedRunnable);
        }
    }

    /**
     * Dispatches header taps by view id; both more buttons open the action dialog for the current
     * user's room, and unknown ids fall to default and do nothing.
     */
    public void onTopClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.fl_getmore:
            case R.id.fl_getmore2:
                // Reads the logged-in user's room id at tap time, not at bind time.
                showActionDialog(AppContext.getInstance().getUser().getRoomId());
                break;
            case R.id.fl_set_Invitation_code:
                showInviteCodeDialog("");
                break;
            case R.id.icon:
                AccountLauncher.open(this);
                break;
            case R.id.tv_reward:
                loadData();
                break;
            case R.id.tv_ranking:
                DiamondsOrderActivity.start(AnswerActivity.this);
                break;
            case R.id.confirm:
                ActiveRegularActivity.start(AnswerActivity.this);
                break;
            case R.id.tv_creat:
                JoinLoadingActivity.startWithId(this, 1);
                break;
        }
    }
    
    /**
     * Shows the dialog, sets its listener, then asks for the keyboard 200 ms later. The code
     * argument only prefills the input; an empty string leaves it blank.
     */
    private void showInviteCodeDialog(String code) {
        InviteCodeDialog dialog = new InviteCodeDialog();
        dialog.show(getSupportFragmentManager());
        dialog.setListener(new InviteCodeDialog.Listener() {
            @Override
            public void onConfirm(String code) {
                // A non-numeric entry, or one outside the int range, makes parseInt throw; the
                // exception is caught and a toast is shown while the dialog stays open. Only a parsed
                // code reaches the presenter, and the dialog closes after that call.
                if (!TextUtils.isEmpty(code)) {
                    try {
                        presenter.inviteByCode(Integer.parseInt(code));
                        dialog.dismiss();
                    } catch (Exception e) {
                        // 格式错误
                        ToastUtil.show("邀请码格式错误");
                    }
                } else {
                    ToastUtil.show("邀请码不能为空");
                }
            }
    
            @Override
            public void onShow(EditText codeView) {
                // Prefills the input and places the cursor after the prefilled text.
                if (null != codeView && !TextUtils.isEmpty(code)) {
                    codeView.setText(code);
                    codeView.setSelection(code.length());
                }
            }
        });
        
        // Each call replaces the stored task; the field keeps the latest one for onDestroy to
        // cancel.
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        };
        handler.postDelayed(delayedRunnable, 200);
    }
    
    /**
     * Each action passes the room id and the current user's id as text to ExamManager. The free
     * start passes 0 as its third argument and the paid start passes 1, and every call ends with
     * 1.
     */
    private void showActionDialog(long roomId) {
        ActionDialog dialog = new ActionDialog();
        dialog.show(getSupportFragmentManager());
        dialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onStartExamFree() {
                ExamManager
                                .getInstance().startExam(roomId, AppContext.getInstance().getUser().getHeyId() + "", 0, 1);
            }
            
            @Override
            public void onJoinExam() {
                ExamManager
                                .getInstance().joinExam(AnswerActivity.this, roomId,
                                                AppContext.getInstance().getUser().getHeyId() + "", 1);
            }
            
            @Override
            public void onRejoinExam() {
                ExamManager.getInstance().rejoinExam(AnswerActivity.this, roomId,
                                                AppContext.getInstance().getUser().getHeyId() + "", 1);
            }
            
            @Override
            public void onStartExamPaid() {
                ExamManager.getInstance().startExam(roomId, AppContext.getInstance().getUser().getHeyId() + "", 1, 1);
            }
    
        });
    }

    @Override
    public void onRefreshStart() {
    
    }
    
    @Override
    public void onRefreshEnd() {
    
    }
    
    @Override
    public void onLoadDone(int num) {
        recyclerView.refresh();
    }
    
    /**
     * Always false; loading more is also switched off in onCreate.
     */
    @Override
    public boolean hasMore() {
        return false;
    }
    
    /**
     * Asks the presenter for the room list again.
     */
    @Override
    public void onRefresh() {
        presenter.loadRooms();
    }

    @Override
    public void onLoadMore() {
    }
}
