/*
 * Demo screen that places one AnswerView in the layout's content frame and uses eleven buttons to
 * switch it between example states. Each show method configures a state object through its
 * Builder, attaches a listener, and passes the result to answerView.setState. The eleventh button
 * calls answerView.reset instead. Most listener callbacks are empty, some show a toast with their
 * own name, and two clear the selection. The choice example chains two states: when the first
 * one's timer finishes, its listener installs a second choice state for the same question.
 */
package com.quadania.bigbang.app.hey.ui.room.exam.answer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.ChoiceStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.ExamStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.GuideStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.HintStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.InfoStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.PlayerListStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.ResultStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.StartStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.TimerStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.listener.WaitStateListener;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.ChoiceState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.ExamState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.GuideState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.HintState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.InfoState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.Option;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.PlayerListState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.ResultState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.StartState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.TimerState;
import com.quadania.bigbang.app.hey.ui.room.exam.answer.state.WaitState;

import java.util.ArrayList;

public class AnswerDemoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViews and used by every show method and several listeners, so none of them
     * can run before onCreate has called initViews.
     */
    AnswerView answerView;
    private Button resultButton;
    private Button startButton;
    private Button choiceButton;
    private Button countdownButton;
    private Button waitButton;
    private Button infoButton;
    private Button examButton;
    private Button hintButton;
    private Button playerListButton;
    private Button groupButton;
    private Button resetButton;

    /**
     * Every guide callback is empty, so the guide state only changes what the view shows and
     * triggers nothing here.
     */
    private void showGuideState() {
        GuideState state = new GuideState.Builder().setId(477886).setListener(new GuideStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onNext() {

            }

            @Override
            public void onPrevious() {

            }

            @Override
            public void onClose() {

            }
        }).build();
        // The built state is handed straight to the view. The activity keeps no reference to it,
        // so the view's listener is the only way back to this code.
        answerView.setState(state);
    }

    private void resetAnswers() {
        // Reset is delegated entirely to AnswerView, and no new state is built.
        answerView.reset();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Without
     * that layout, frameLayout would be null and addView would throw.
     */
    private void initViews() {
        // The answer view is built in code, not inflated, and is then added as a child of the
        // id_content frame.
        answerView = new AnswerView(this);
        FrameLayout frameLayout = findViewById(R.id.id_content);
        frameLayout.addView(answerView);
        resultButton = findViewById(R.id.button1);
        startButton = findViewById(R.id.button2);
        choiceButton = findViewById(R.id.button3);
        countdownButton = findViewById(R.id.button4);
        waitButton = findViewById(R.id.button5);
        infoButton = findViewById(R.id.button6);
        examButton = findViewById(R.id.button7);
        hintButton = findViewById(R.id.button8);
        playerListButton = findViewById(R.id.button9);
        groupButton = findViewById(R.id.button10);
        resetButton = findViewById(R.id.button11);

        // All eleven buttons share this activity as their click listener, and onClick tells them
        // apart by view id.
        resultButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        choiceButton.setOnClickListener(this);
        countdownButton.setOnClickListener(this);
        waitButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        examButton.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        playerListButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Both numbers are passed unchanged. At 10 * 1000 and 200, the duration is fifty intervals
     * long.
     */
    private void showTimerState() {
        TimerState state = new TimerState.Builder()
                .setDuration(10 * 1000)
                .setInterval(200)
                .setListener(new TimerStateListener() {
                    @Override
                    public void onTimerFinish() {

                    }

                    @Override
                    public void onTick(long interval) {

                    }

                    @Override
                    public void onTimerCancel() {

                    }
                }).build();
        answerView.setState(state);
    }

    private void showWaitState() {
        // The anonymous listener overrides nothing, so WaitStateListener cannot declare any
        // abstract method or this would not compile.
        WaitState state = new WaitState.Builder()
                .setListener(new WaitStateListener() {
                }).build();
        answerView.setState(state);
    }

    private void showInfoState() {
        // The info object carries only an icon. It is sized 300 by 100 through the builder.
        BaseInfo info = new BaseInfo();
        info.setIcon("https://cdn.demo-site.example/static/index/images/android.png");
        InfoState state = new InfoState.Builder()
                .setWidth(300)
                .setHeight(100)
                .setInfo(info)
                .setListener(new InfoStateListener() {
                    @Override
                    public void onInfoShown() {

                    }

                    @Override
                    public void onInfoNext() {

                    }

                    @Override
                    public void onInfoClose() {

                    }
                }).build();
        answerView.setState(state);
    }

    private void showExamState() {
        // Two questions, with 30 * 1000 total, 10 * 1000 minimum and a 2900 delay, all passed as
        // is. Only onBeginNext, onMinTimerFinish and onTimeOut react.
        ExamState state = new ExamState.Builder()
                .setQuestionCount(2)
                .setTotalTime(30 * 1000)
                .setMinTime(10 * 1000)
                .setDelay(2900)
                .setListener(new ExamStateListener() {
                    @Override
                    public void onBeginNext() {
                        ToastUtil.show("onBeginNext");
                    }

                    @Override
                    public void onExamTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onTimerFinish() {

                    }

                    @Override
                    public void onMinTimerTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onMinTimerFinish() {
                        ToastUtil.show("onMinTimerFinish");
                    }

                    @Override
                    public void onTimeOut() {
                        // On timeout the listener reaches back through the answerView field and
                        // clears its selection.
                        answerView.clearSelection();
                    }
                }).build();
        answerView.setState(state);
    }

    private void showHintState() {
        HintState state = new HintState.Builder()
                .setId(477886)
                .setListener(new HintStateListener() {
                    @Override
                    public void onHintShown() {

                    }

                    @Override
                    public void onHintNext() {

                    }

                    @Override
                    public void onHintClose() {

                    }

                    @Override
                    public void onHintTimeout() {

                    }

                    @Override
                    public void onHintConfirm() {

                    }
                }).build();
        answerView.setState(state);
    }

    private void showPlayerListState() {
        // Ten entries are built in the loop, named name0 through name9, and all share one icon.
        ArrayList<BaseInfo> players = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setName("name" + i);
            baseInfo.setIcon("https://cdn.demo-site.example/static/index/images/android.png");
            players.add(baseInfo);
        }
        // setCount(10) matches the ten players added above, so changing the loop bound alone would
        // make the two disagree.
        PlayerListState state = new PlayerListState.Builder()
                .setCount(10)
                .setWidth(800)
                .setPlayers(players)
                .setListener(new PlayerListStateListener() {
                    @Override
                    public void onConfirm() {

                    }
                }).build();
        answerView.setState(state);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.button1:
                showResultState();
                break;
            case R.id.button2:
                showStartState();
                break;
            case R.id.button3:
                showChoiceState();
                break;
            case R.id.button4:
                showTimerState();
                break;
            case R.id.button5:
                showWaitState();
                break;
            case R.id.button6:
                showInfoState();
                break;
            case R.id.button7:
                showExamState();
                break;
            case R.id.button8:
                showHintState();
                break;
            case R.id.button9:
                showPlayerListState();
                break;
            case R.id.button10:
                showGuideState();
                break;
            // The only button that does not build a state.
            case R.id.button11:
                resetAnswers();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks its views up by id.
        setContentView(R.layout.activity_anwser_layout);
        initViews();
    }

    void showResultState() {
        // All three result callbacks are empty, so this state shows without any follow-up action.
        ResultState state = new ResultState.Builder()
                .setListener(new ResultStateListener() {
                    @Override
                    public void onShowNext() {

                    }

                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onClose() {

                    }
                }).build();
        answerView.setState(state);
    }

    void showStartState() {
        BaseInfo info = new BaseInfo();
        info.setIcon("https://cdn.demo-site.example/static/index/images/android.png");
        // Auto-start is on, with a 10 * 1000 timeout and a 2000 delay. onStartExam, onTimerFinish
        // and onClose toast their names, and onTick is ignored.
        StartState state = new StartState.Builder()
                .setTimeout(10 * 1000)
                .setDelay(2000)
                .setAutoStart(true)
                .setInfo(info)
                .setListener(new StartStateListener() {
                    @Override
                    public void onStartExam() {
                        ToastUtil.show("onStartExam");
                    }

                    @Override
                    public void onTick(long interval) {

                    }

                    @Override
                    public void onTimerFinish() {
                        ToastUtil.show("onTimerFinish");
                    }

                    @Override
                    public void onClose() {
                        ToastUtil.show("onClose");
                    }
                }).build();
        answerView.setState(state);
    }

    void showChoiceState() {
        // Each Option gets an id from 1 to 3, a text, and two more ints that are passed through
        // unchanged.
        ArrayList<Option> options = new ArrayList<>();
        options.add(new Option(1, "摩擦力", 2, 0));
        options.add(new Option(2, "离心力", 2, 0));
        options.add(new Option(3, "电场力", 2, 0));
        // The first state uses default index 0 and correct index -1. Its timer-finish callback
        // swaps in a second state, so this question appears in two phases.
        ChoiceState choiceState = new ChoiceState.Builder()
                .setDefaultIndex(0)
                .setCorrectIndex(-1)
                .setShuffle(true)
                .setAllowMultiple(false)
                .setQuestion("1.我们能够在路面上向前走得益于下列哪种力")
                .setMinSelect(2)
                .setMaxSelect(12)
                .setStyle(2)
                .setTimeout(10 * 1000)
                .setColor(5479)
                .setOptions(options)
                .setListener(new ChoiceStateListener() {
                    @Override
                    public void onTimerFinish() {
                        ToastUtil.show("onTimerFinish");
                        // The selection is cleared before the replacement state is installed.
                        answerView.clearSelection();
                        // Once time is up, show the same question again with the answer statistics
                        ArrayList<Option> options = new ArrayList<>();
                        // The ids and texts match the first list and only the last two arguments
                        // change. For example, option 1 goes from (2, 0) to (0, 10000).
                        options.add(new Option(1, "摩擦力", 0, 10000));
                        options.add(new Option(2, "离心力", 1, 1));
                        options.add(new Option(3, "电场力", 2, 300));
                        // Same question and settings as the first state, except default and
                        // correct index are both 1. Its own onTimerFinish only toasts, so the
                        // chain stops after two states.
                        ChoiceState state = new ChoiceState.Builder()
                                .setDefaultIndex(1)
                                .setCorrectIndex(1)
                                .setShuffle(true)
                                .setAllowMultiple(false)
                                .setQuestion("1.我们能够在路面上向前走得益于下列哪种力")
                                .setMinSelect(2)
                                .setMaxSelect(12)
                                .setStyle(2)
                                .setTimeout(10 * 1000)
                                .setColor(5479)
                                .setOptions(options)
                                .setListener(new ChoiceStateListener() {
                                    @Override
                                    public void onTimerFinish() {
                                        ToastUtil.show("onTimerFinish");
                                    }

                                    @Override
                                    public void onTick(long interval) {

                                    }

                                    @Override
                                    public void onAnswerSelect(Option option) {
                                        ToastUtil.show("onAnswerSelect" + option.getText());
                                    }
                                }).build();
                        // Called from inside the first state's timer callback, so the replacement
                        // happens while that callback is still running.
                        answerView.setState(state);
                    }

                    @Override
                    public void onTick(long interval) {

                    }

                    @Override
                    public void onAnswerSelect(Option option) {
                        // The option text is joined to the label with no separator.
                        ToastUtil.show("onAnswerSelect" + option.getText());
                    }
                }).build();
        answerView.setState(choiceState);
    }
}
