/*
 * Hosts a FollowListFragment for the user passed in the intent, in the mode where that fragment
 * hides its search bar and always loads in the default order. On creation it also joins an
 * EventBus exchange of KeyedValue messages. It announces itself under its own class name, and it
 * closes when a message keyed by AccountActivity's class name arrives.
 */
package com.quadania.bigbang.app.hey.ui.relation.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;

import rx.functions.Action1;

public class FollowActivity extends BaseActivity {


    /**
     * The BaseInfo travels as a Parcelable under "extra", the same key getInfo reads back.
     */
    public static void start(Context context, BaseInfo info) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("extra", info);
        context.startActivity(intent);
    }

    private BaseInfo getInfo() {
        return getIntent().getParcelableExtra("extra");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        FragmentManager sm = getSupportFragmentManager();
        // On a restore no new fragment is created, so only a fresh start builds one.
        if (savedInstanceState == null) {
            // Passing true selects the fragment's activity mode.
            FollowListFragment fragment = FollowListFragment.newInstance(getInfo(),true);
            sm.beginTransaction().add(R.id.container, fragment)
                    .commit();
        }

        addDisposable(EventBus.getInstance().observe(KeyedValue.class)
                .subscribe(new Action1<KeyedValue>() {
                    @Override
                    public void call(KeyedValue keyedValue) {
                        // Besides the AccountActivity key, the value must differ from this
                        // instance's toString before the activity finishes.
                        if (keyedValue.getKey().equals(AccountActivity.class.getName()) && !FollowActivity.this.toString().equals(keyedValue.getValue())) {
                            finish();
                        }
                    }
                }));

        // Its key is FollowActivity's name, so this instance's own listener, which only reacts to
        // AccountActivity's key, ignores it.
        KeyedValue value = new KeyedValue(FollowActivity.class.getName());
        value.setValue(this.toString());
        EventBus.getInstance().publish(value);

    }


}
