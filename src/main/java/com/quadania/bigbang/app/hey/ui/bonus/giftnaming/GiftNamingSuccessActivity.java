/*
 * Shows the outcome of a gift naming submission. It reads the gift name and a status code from the
 * launching intent, then picks text colors, a message and an image for that status. The gift name
 * appears highlighted inside a formatted HTML message. Statuses 2 and 3 share the finished image
 * and highlight the success text with different messages. Status 1 and any other value highlight
 * the progress text instead. The only action is a button that closes the screen.
 */
package com.quadania.bigbang.app.hey.ui.bonus.giftnaming;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.BImageView;
import com.quadania.bigbang.app.hey.ui.widget.BTextView;

public class GiftNamingSuccessActivity extends BaseActivity {
    private BTextView completeButton;
    private BTextView completeText;
    private BTextView progressText;
    private BTextView successText;
    private BImageView giftImage;

    private String giftName;
    private int status;

    private void initViews() {
        completeText = (BTextView) findViewById(R.id.gift_naming_complete_txt);
        progressText = (BTextView) findViewById(R.id.gift_naming_in_progress_txt);
        successText = (BTextView) findViewById(R.id.gift_naming_success_txt);
        giftImage = (BImageView) findViewById(R.id.gift_naming_img);

        // Unknown status values fall to the default branch, which renders exactly like case 1.
        switch (status) {
            case 1:
                // The 0xFFFCDB00 highlight matches the #FCDB00 font color wrapped around the gift
                // name below.
                progressText.setTextColor(0xFFFCDB00);
                successText.setTextColor(0xFFD2D2D2);
                successText.setText(R.string.gift_naming_submit_success_3);
                giftImage.setImageResource(R.drawable.gift_naming_success_progress);
                break;
            case 2:
                progressText.setTextColor(0xFFD2D2D2);
                successText.setTextColor(0xFFFCDB00);
                successText.setText(R.string.gift_naming_submit_success_4);
                giftImage.setImageResource(R.drawable.gift_naming_success_finish);
                break;
            case 3:
                progressText.setTextColor(0xFFD2D2D2);
                successText.setTextColor(0xFFFCDB00);
                successText.setText(R.string.gift_naming_submit_success_5);
                giftImage.setImageResource(R.drawable.gift_naming_success_finish);
                break;
            default:
                progressText.setTextColor(0xFFFCDB00);
                successText.setTextColor(0xFFD2D2D2);
                successText.setText(R.string.gift_naming_submit_success_3);
                giftImage.setImageResource(R.drawable.gift_naming_success_progress);
                break;
        }

        // The gift name is user text, so it is escaped before being placed into the HTML markup
        String htmlText = String.format(getString(R.string.gift_naming_submit_success_1), "<font color='#FCDB00'>" + TextUtils.htmlEncode(String.valueOf(giftName)) + "</font>");
        // String.valueOf turns a missing name extra into the text "null" rather than throwing, and
        // the escaped value cannot inject markup into Html.fromHtml.
        completeText.setText(Html.fromHtml(htmlText));

        completeButton = (BTextView) findViewById(R.id.gift_naming_complete_btn);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_naming_success_layout);

        Intent intent = getIntent();
        giftName = intent.getStringExtra("GIFT_NAMING_GIFT_NAME");
        // 1 is used when the caller omitted the status extra.
        status = intent.getIntExtra("GIFT_NAMING_STATUS", 1);

        initViews();
    }
}
