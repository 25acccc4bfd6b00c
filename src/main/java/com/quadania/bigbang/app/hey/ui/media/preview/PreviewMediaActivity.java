/*
 * Full-screen activity that shows one or more images or videos. The static launchers put a list of
 * PreviewItem into the intent under "extra" and a start position under "index". onCreate reads
 * both back and hosts a PreviewPagerFragment in the container view. The launchers always send a
 * one-item list, so any index above 0 makes PreviewPagerFragment.newInstance throw.
 */
package com.quadania.bigbang.app.hey.ui.media.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;

import java.util.ArrayList;

public class PreviewMediaActivity extends BaseActivity {

    public static void start(Context from, int type, String path) {
        // Opens at position 0, the only item the list built by startAtIndex holds.
        startAtIndex(from, type, path, 0);
    }

    public static void startAtIndex(Context from, int type, String path, int index) {
        ArrayList<PreviewItem> items = new ArrayList<>();
        items.add(new PreviewItem(type,path));
        Intent intent = new Intent(from, PreviewMediaActivity.class);
        // The keys "extra" and "index" must match the ones onCreate reads.
        intent.putParcelableArrayListExtra("extra", items);
        intent.putExtra("index", index);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meida_preview_activity);
        //全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Defaults to 0 when the launching intent carried no index.
        int index = getIntent().getIntExtra("index", 0);
        ArrayList<PreviewItem> items = getIntent().getParcelableArrayListExtra("extra");
        // With no items the activity stays open on the bare layout, with no close handler and no
        // pager.
        if (items == null || items.isEmpty()) {
            return;
        }
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The pager fragment receives the whole list and the start index and checks the index
        // itself.
        fragmentTransaction.add(R.id.container, PreviewPagerFragment.newInstance(items, index));
        fragmentTransaction.commit();
    }

}
