/*
 * Shows an error code's message as a dialog over an activity with no layout of its own. start
 * packs a type and a code into the intent. onCreate looks up the text through ErrorMessages and
 * shows either a plain dialog or, for type 1, one whose action opens ChargeAccountActivity. Every
 * dismissal finishes the activity, so it lives only as long as its dialog.
 */
package com.quadania.bigbang.app.hey.ui.error;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.bigbang.app.hey.errors.ErrorMessages;
import com.quadania.bigbang.app.hey.ui.charge.ChargeAccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

public class ErrorActivity extends Activity {

    public static void start(Context context, int type, int code) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("error_type", type);
        intent.putExtra("error_code", code);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("error_type", 0);
        int code = getIntent().getIntExtra("error_code", -123456789);
        // -123456789 is the fallback when no code was supplied; such a launch closes at once
        // without showing a dialog.
        if (code == -123456789) {
            finish();
            return;
        }
        String msg = ErrorMessages.getInstance().getMessage(code);
        switch (type) {
            case 1:
                DialogUtils.showDialogWithAction(this, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The action only opens the charging screen; the dismiss listener below is
                        // what finishes this activity.
                        ChargeAccountActivity.start(ErrorActivity.this);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        finish();
                    }
                });
                break;
            default:
                DialogUtils.showDialog(this, msg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        finish();
                    }
                });
                break;
        }
    }
}
