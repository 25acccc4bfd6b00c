/*
 * Shows a user's level page. The icon, name and active level come from the user passed in the
 * intent. The score against the next level's score is loaded through MyLevelPresenter and shown as
 * text and as a progress bar. The activity finishes at once when no user is passed.
 */
package com.quadania.bigbang.app.hey.ui.main.account.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserLevel;
import com.quadania.bigbang.app.hey.proto.HttpUser;

/**
 * The level page of a user: the level's icon and name, and the active score against the score of
 * the next level.
 */
public class MyLevelActivity extends BaseActivity<MyLevelContract.Presenter> implements MyLevelContract.View2 {

    /**
     * Puts the user under the key that onCreate reads back.
     */
    public static void start(Context context, BaseInfo user) {
        Intent intent = new Intent(context, MyLevelActivity.class);
        intent.putExtra("extra_user", user);
        context.startActivity(intent);
    }

    private TextView scoreView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseInfo user = getIntent().getParcelableExtra("extra_user");
        // Without a user the activity closes before any view is set, so scoreView and progressBar
        // stay null.
        if (user == null) {
            finish();
            return;
        }
        setContentView(R.layout.account_my_level_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserLevel level = user.getLevel();
        // A user without a level leaves the icon and name as the layout sets them.
        if (level != null) {
            ImageLoader.loadWithDefault(this, level.getIcon(), (ImageView) findViewById(R.id.level_icon));
            ((TextView) findViewById(R.id.level_name)).setText(level.getName());
        }
        ((TextView) findViewById(R.id.active_level)).setText(getString(R.string.my_level_active, user.getActiveLevel()));
        scoreView = (TextView) findViewById(R.id.score);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        setPresenter(new MyLevelPresenter(this));
        presenter.loadActiveLevel(user.getUid());
    }

    @Override
    public void showActiveLevel(HttpUser.RetActiveLevel level) {
        // A null level shows the failure text and leaves the bar untouched.
        if (level == null) {
            scoreView.setText(R.string.my_level_failed);
            return;
        }
        scoreView.setText(getString(R.string.my_level_score, level.getScore(), level.getNextScore()));
        // Max is at least 1, so a next score of 0 still gives a valid bar. Progress is capped at
        // the next score: a score of 150 with a next score of 100 shows a full bar at 100/100.
        progressBar.setMax((int) Math.max(1, level.getNextScore()));
        progressBar.setProgress((int) Math.min(level.getScore(), level.getNextScore()));
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
