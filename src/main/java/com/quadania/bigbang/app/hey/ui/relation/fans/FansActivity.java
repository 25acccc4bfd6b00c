/*
 * Hosts one user's fans list in a single container. start packs the user into the "extra" intent
 * extra, and onCreate reads it back and adds a FansFragment flagged as opened from an activity.
 * onCreate also subscribes to keyed values on the app event bus, then publishes this instance's
 * identity under its own class name.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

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

public class FansActivity extends BaseActivity {
    public static void start(Context context, BaseInfo baseInfo) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("extra", baseInfo);
        context.startActivity(intent);
    }
    private BaseInfo getBaseInfo(){
        Intent intent = getIntent();
        return intent.getParcelableExtra("extra");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        FragmentManager fm = getSupportFragmentManager();

        if (savedInstanceState == null) {
            // Added only on first creation; after a restore the fragment manager already holds the
            // fragment, so adding again would stack a second copy.
            fm.beginTransaction().add(R.id.container, FansFragment.newInstance(getBaseInfo(),true)).commit();
        }

        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue o) {
                // Reacts only to values keyed by AccountActivity's class name, and finishes unless
                // the value equals this instance's toString.
                if (o.getKey().equals(AccountActivity.class.getName())) {
                    if (!FansActivity.this.toString().equals(o.getValue())) {
                        finish();
                    }
                }
            }
        }));

        // Published after the subscription above exists, with toString as this instance's
        // identity.
        KeyedValue value = new KeyedValue(FansActivity.class.getName());
        value.setValue(toString());
        EventBus.getInstance().publish(value);
    }
}
