/*
 * Tells the user which number is now their Hey ID; the button closes it.
 */
package com.quadania.bigbang.app.hey.ui.bonus.number;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

public class NumberDialog extends Dialog {
    /**
     * Holds a number given before onCreate so that it can be shown once the views exist. It is 0
     * if setNumber is never called.
     */
    private int number;
    private TextView numberView;

    public NumberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fetch_number_dialog);
        numberView = (TextView) findViewById(R.id.fetch_number_dialog_number);
        // Shows whatever setNumber stored before the dialog was created.
        numberView.setText(String.valueOf(number));
        findViewById(R.id.fetch_number_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setNumber(int number) {
        this.number = number;
        // numberView is null until onCreate runs. Before then only the field changes and onCreate
        // applies it later; after that the text changes at once.
        if (numberView != null) {
            numberView.setText(String.valueOf(number));
        }
    }
}
