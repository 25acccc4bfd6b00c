/*
 * Shows the test_activity layout with no further setup; all other behavior comes from
 * BaseActivity.
 */
package com.quadania.bigbang.app.hey.test;

import android.os.Bundle;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class TestOtherProcessActivity  extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
    }
}
