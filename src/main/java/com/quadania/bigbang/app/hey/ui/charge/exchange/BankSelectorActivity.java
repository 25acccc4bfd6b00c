/*
 * Lets the user pick one bank from BankList and returns its id to the calling activity. start
 * passes the currently selected id under "extra". Each row shows a check mark when its bank id
 * matches that value. Tapping a row sets RESULT_OK with the tapped id under the same "extra" key
 * and closes the screen. The bank list is read once from the BankList singleton in onCreate.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;

public class BankSelectorActivity extends BaseActivity {
    /**
     * The caller's onActivityResult receives requestCode, and the chosen id comes back under the
     * same "extra" key used here.
     */
    public static void start(Activity activity, int selectedId, int requestCode) {
        Intent intent = new Intent(activity, BankSelectorActivity.class);
        intent.putExtra("extra", selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    static class BankViewHolder extends MultiTypeAdapter.BaseViewHolder<BankList.BankItem> {

        private TextView nameView;
        private android.view.View checkView;
        private ImageView iconView;
        /**
         * The holder reaches its activity only through a SoftReference, so get() can return null.
         * Every use checks for that before calling into the activity.
         */
        private SoftReference<BankSelectorActivity> activityRef;


        public BankViewHolder(ViewGroup parent, BankSelectorActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_item, parent, false));
            activityRef = new SoftReference<>(activity);
            nameView = (TextView) itemView.findViewById(R.id.name);
            checkView = itemView.findViewById(R.id.check);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        @Override
        public void bind(final BankList.BankItem item, int position) {
            // Rows alternate backgrounds, with even positions using color_list_bg and odd ones
            // color_list_bg_light.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }

            iconView.setImageResource(item.getIconRes());
            nameView.setText(item.getName());
            // The check mark appears only while the activity is still reachable and the ids match.
            // When no id matches, for example with the default -2, no row is checked.
            if (activityRef != null && activityRef.get() != null &&
                    item.getId() == activityRef.get().getSelectedId()) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so it captures the current item. A recycled
            // row therefore reports the id of the bank it now shows.
            itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().finishWithResult(item.getId());
                    }
                }
            });
        }
    }

    void finishWithResult(int id) {
        Intent intent = new Intent();
        intent.putExtra("extra", id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    int getSelectedId() {
        // Returns -2 when the intent has no "extra", so no row gets a check mark unless a bank
        // uses -2 as its id.
        return getIntent().getIntExtra("extra", -2);
    }


    /**
     * Every holder receives this activity, which it uses for both the checked-id lookup and the
     * click result.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(BankList.BankItem.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new BankViewHolder(parent, BankSelectorActivity.this);
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_selector_activity);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Items are set after the adapter is attached, and nothing reloads them while the screen
        // is open.
        adapter.setItems(BankList.getInstance().getBanks());
    }
}
