/*
 * Hosts one user's dynamic list in a single fragment built from the BaseInfo in the intent, and
 * closes itself on an event-bus signal. On creation it subscribes to KeyedValue events, then
 * announces itself by publishing a KeyedValue keyed by its own class name with its toString as the
 * value.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.other;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;

import rx.functions.Action1;

public class DynamicOtherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_other_activity);

        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .add(R.id.container, DynamicOtherFragment.newInstance((BaseInfo) getIntent().getParcelableExtra("extras")))
                    .commit();
        }

        this.addDisposable(EventBus.getInstance().observe(KeyedValue.class)
                .subscribe(new Action1<KeyedValue>() {
                    @Override
                    public void call(KeyedValue keyedValue) {
                        // Only events keyed by AccountLauncher's class name count, and this
                        // instance finishes unless the value names itself.
                        if (keyedValue.getKey().equals(AccountLauncher.class.getName())) {
                            if (!DynamicOtherActivity.this.toString().equals(keyedValue.getValue())) {
                                finish();
                            }
                        }
                    }
                })
        );

        KeyedValue keyedValue = new KeyedValue(DynamicOtherActivity.class.getName());
        keyedValue.setValue(this.toString());
        EventBus.getInstance().publish(keyedValue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and still lets the superclass see the item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
