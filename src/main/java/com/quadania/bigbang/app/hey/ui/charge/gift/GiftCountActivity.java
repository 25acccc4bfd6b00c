/*
 * Lets the user choose how many of one gift to send, from the fixed quantities 1, 10, 66, 188, 520
 * and 1314 arranged on a GiftCountChooserView dial. The target arrives under "extra" and the gift
 * under "extra_gift". The shown total is the gift's getCount times the chosen quantity. On send,
 * that total is checked against the user's coins: too few opens a charge dialog, otherwise gift
 * and quantity are returned with RESULT_OK for GiftActivity to forward.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.resource2.GiftCache.GiftItem;
import com.quadania.bigbang.app.hey.ui.charge.ChargeAccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;

public class GiftCountActivity extends BaseActivity implements View.OnClickListener {

    private View count1View;
    private View count10View;
    private View count66View;
    private View count188View;
    private View count520View;
    private View count1314View;
    private TextView nameView;
    private TextView countView;
    private ImageView iconView;
    private TextView moneyView;

    /**
     * Starts at 1, the same quantity onCreate selects after its delay, so sending straight away
     * sends one.
     */
    private int selectedCount = 1;

    /**
     * The target goes under "extra" in the launch intent, while the result intent uses "extra" for
     * the quantity.
     */
    public static final void start(Activity context, BaseInfo info, GiftItem item, int requestCode) {
        Intent intent = new Intent(context, GiftCountActivity.class);
        intent.putExtra("extra", info);
        intent.putExtra("extra_gift", item);
        context.startActivityForResult(intent, requestCode);
    }

    public static final void start(Fragment fragment, BaseInfo info, GiftItem item, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GiftCountActivity.class);
        intent.putExtra("extra", info);
        intent.putExtra("extra_gift", item);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static final void startForResult(Fragment fragment, BaseInfo info, GiftItem item, int requestCode) {
        start(fragment, info, item, requestCode);
    }

    private GiftCountChooserView chooserView = null;

    /**
     * Turns the dial toward the tapped item, then maps the view id to a quantity; an unknown id
     * keeps the previous one. If the dial is still animating, select ignores the tap, but the
     * quantity and labels still change.
     */
    private void onCountSelected(View v) {
        if (v instanceof GiftCountChooserItemView) {
            chooserView.select((GiftCountChooserItemView) v);
        }
        switch (v.getId()) {
            case R.id.count_1:
                selectedCount = 1;
                break;
            case R.id.count_10:
                selectedCount = 10;
                break;
            case R.id.count_66:
                selectedCount = 66;
                break;
            case R.id.count_188:
                selectedCount = 188;
                break;
            case R.id.count_520:
                selectedCount = 520;
                break;
            case R.id.count_1314:
                selectedCount = 1314;
                break;
            default:
        }
        // For example, price 10 and count_66 give money "660" and count "x 66"; price 5 and 1314
        // give 6570.
        moneyView.setText("" + getGift().getCount() * selectedCount);
        countView.setText("x " + selectedCount);
    }

    /**
     * Reads the gift from the intent on each call, so every use sees the same parcel.
     */
    private GiftItem getGift() {
        return getIntent().getParcelableExtra("extra_gift");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                UserInfo user = AppContext.getInstance().getUser();
                int price = getGift().getCount();
                // Example: 500 coins, price 10, quantity 66 needs 660, so the charge dialog opens
                // and the screen stays open.
                if (user.getCoin() < price * selectedCount) {
                    DialogUtils.showChargeDialog(GiftCountActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargeAccountActivity.start(GiftCountActivity.this);
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    // Returns the gift parcel exactly as received. The quantity goes under
                    // "extra", which GiftActivity copies to "extra_count".
                    intent.putExtra("extra_gift", (Parcelable) getIntent().getParcelableExtra("extra_gift"));
                    intent.putExtra("extra", selectedCount);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                // Every other registered click, meaning the six quantity views, selects a
                // quantity.
                onCountSelected(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the target extra, because the title is built from its name.
        BaseInfo info = (BaseInfo) getIntent().getParcelableExtra("extra");

        setTitle(getResources().getString(R.string.gift_send_to, info.getName()));
        setContentView(R.layout.gift_count_activity);
        count1View = findViewById(R.id.count_1);
        count1View.setOnClickListener(this);
        count10View = findViewById(R.id.count_10);
        count10View.setOnClickListener(this);
        count66View = findViewById(R.id.count_66);
        count66View.setOnClickListener(this);
        count188View = findViewById(R.id.count_188);
        count188View.setOnClickListener(this);
        count520View = findViewById(R.id.count_520);
        count520View.setOnClickListener(this);
        count1314View = findViewById(R.id.count_1314);
        count1314View.setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        countView = (TextView) findViewById(R.id.count);
        iconView = (ImageView) findViewById(R.id.icon);
        nameView.setText(getGift().getName());

        moneyView = (TextView) findViewById(R.id.money);
        chooserView = (GiftCountChooserView) findViewById(R.id.count_view);
        ImageLoader.loadWithDefault(this, getGift().getIcon(), iconView);
        // Puts the dial at the 66 item's position without animation, because setProgress with a
        // view sets progress directly.
        chooserView.setProgress((GiftCountChooserItemView) count66View);

        // After 300 ms the 1 item is selected. This animates the dial away from the 66 position
        // and sets the money and count labels for the first time.
        chooserView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onCountSelected(count1View);
            }
        }, 300);

    }
}
