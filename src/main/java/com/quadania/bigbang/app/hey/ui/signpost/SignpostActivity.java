/*
 * Entry screen that decides where the app goes at launch. onCreate first requires external
 * storage; without it a toast is shown and no route is taken. The first time in the process it
 * shows the welcome layout and routes after 2 s while ResourceCache is refreshing, 1 s otherwise;
 * later launches route at once. routeNext sends the user to forced update, login or the main
 * screen, for a heyheytalk link also opens the room join screen, then finishes this activity.
 * Location updates start whenever storage is available.
 */
package com.quadania.bigbang.app.hey.ui.signpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.resource.ResourceCache;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.model.LocationCache;
import com.quadania.bigbang.app.hey.ui.login.LoginActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.update.ForceUpdateActivity;

public class SignpostActivity extends Activity {

    private void initWindow() {
        setContentView(R.layout.welcome);
        getWindow().setBackgroundDrawableResource(R.drawable.welcome_bg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public static void start(Context context, int code) {
        Intent intent = new Intent(context, SignpostActivity.class);

        context.startActivity(intent);
    }

    private void routeNext() {
        Intent intent = getIntent();
        // Code 20111 goes to forced update ahead of any login check; otherwise the same extra is
        // handed to LoginActivity.
        if (getIntent().getIntExtra("extra_code", 0) == 20111 ) {
            ForceUpdateActivity.start(this);
        } else if (AppContext.getInstance().getUser() == null) {
            LoginActivity.startWithCode(this, getIntent().getIntExtra("extra_code", 0));
        }
        else {
            // Main is started first so the room join screen opens on top of it.
            MainActivity.start(this, true);

            // opened from a link: join the room given in the query
            if ("heyheytalk".equals(intent.getScheme())) {
                String roomid = intent.getData().getQueryParameter("roomid");
                if (!TextUtils.isEmpty(roomid)) {
                    long roomID = 0;
                    try {
                        // A roomid that is not a number, or is 0 or negative, leaves roomID at
                        // most 0 and no room opens; "abc" gives 0 and is skipped, "42" opens room
                        // 42.
                        roomID = Long.parseLong(roomid);
                    } catch (Exception ignore) {
                    }

                    if (roomID > 0) {
                        try {
                            RoomJoinActivity.launch(this, roomID);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }

        // Runs in every branch, so going back from the next screen does not return here.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppPaths.isSdcardAvailable()) {
            ToastUtil.show(R.string.sdcard_not_exist);
        } else {
            // welcomeShown lives in a process-wide singleton, so the delayed welcome appears once
            // per process, not once per install.
            if (!SignpostFlags.getInstance().isWelcomeShown()) {
                SignpostFlags.getInstance().setWelcomeShown(true);

                initWindow();

                // Created on the main thread in onCreate, so routeNext runs on the UI thread after
                // the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        routeNext();
                    }
                }, ResourceCache.getInstance().isRefreshing() ? 2000 : 1000);
            } else {
                routeNext();
            }
            LocationCache.getInstance().start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
