/*
 * Shows a dialog with the crash text passed in the launching intent under the key "crash", and
 * ends the process whichever button is pressed. onCreate reads the extra and shows the dialog; the
 * restart button first tries to start the package's launch activity, while the close button exits
 * directly.
 */
package com.quadania.bigbang.app.hey.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class CrashActivity extends Activity {
    private String crashMessage;

    /**
     * 创建崩溃对话框
     */
    private Dialog buildCrashDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("崩溃了，请务必拿给开发人员看下，多谢。");
        builder.setMessage(message);
        builder.setNegativeButton("关闭", new
                DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartOrExit();
                    }
                });
        builder.setPositiveButton("重启", new
                DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception while looking up or starting the launch intent is
                        // swallowed, so the exit below still runs.
                        try {
                            Intent intent = getPackageManager().getLaunchIntentForPackage
                                    (getPackageName());
                            startActivity(intent);
                        }
                        catch (Exception ex) {
                            // ignore
                        }
                        restartOrExit();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // Back presses cannot dismiss the dialog, so the process ends only through one of its two
        // buttons.
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * 退出app
     */
    private void restartOrExit() {
        // Finishing the activity alone would leave the process alive; System.exit(0) then
        // terminates it.
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed to the dialog message unchanged.
        crashMessage = getIntent().getStringExtra("crash");
        buildCrashDialog(crashMessage).show();
    }
}
