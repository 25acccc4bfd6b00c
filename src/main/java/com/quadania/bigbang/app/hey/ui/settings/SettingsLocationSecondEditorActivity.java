/*
 * Second level of the area picker. It takes a top-level node id from the "extra" string, lists
 * that node's children, and returns the tapped child's full name as the "extra" result with
 * RESULT_OK. The list is built from LocationCache on creation and marks the user's current area.
 * The calling screen passes this result back to its own caller.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.model.LocationCache;
import com.quadania.bigbang.app.hey.service.model.TreeNode;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.service.AppContext;

import java.util.List;

public class SettingsLocationSecondEditorActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout contentLayout;

    /**
     * location is a top-level node id. Rows are built as on the first screen, but only the exact
     * node is marked, since this list is one level deeper.
     */
    private void showSubLocations(String location) {
        TreeNode city = findLocationByName(location);
        List<TreeNode> data = city.getChildren();
        TreeNode cur = LocationCache.getInstance().findNode(AppContext.getInstance().getUser().getArea());

        int size = data.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            TreeNode item = data.get(i);
            View itemView = inflater.inflate(R.layout.settings_update_location_item, null);
            // Even indexes get color_list_bg and odd indexes the light variant; for example, index
            // 0 is normal, the opposite of the first screen.
            if (i % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            itemView.setTag(item);
            itemView.setOnClickListener(this);

            TextView leftText = (TextView) itemView.findViewById(R.id.location_text);
            TextView rightText = (TextView) itemView.findViewById(R.id.location_content_text);
            if (cur != null) {
                if (cur == item) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(R.string.setting_update_location_activity_choose);
                }
            }
            // The arrow shows for nodes with children, but onClick returns any tapped node without
            // going a level deeper.
            if (item.getChildren() != null) {
                itemView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
            }
            leftText.setText(item.getName());
            contentLayout.addView(itemView);
        }
    }

    /**
     * A linear search that compares getId with equals against the root's direct children only. It
     * returns the first match, or null when no id matches.
     */
    private TreeNode findLocationByName(String name) {
        List<TreeNode> prov = LocationCache.getInstance().getRoot().getChildren();
        int size = prov.size();
        for (int i = 0; i < size; i++) {
            TreeNode item = prov.get(i);
            if (item.getId().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every row ends the screen with RESULT_OK and the node's full name.
            case R.id.content:
                TreeNode node = (TreeNode) v.getTag();

                Intent i = new Intent();
                i.putExtra("extra", node.getFullName());
                setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_update_location_second_activity);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        Intent i = getIntent();
        String city = i.getStringExtra("extra");
        // A missing tree or an empty id closes the screen with no result, which the first screen
        // ignores because it passes on only RESULT_OK.
        if (LocationCache.getInstance().getRoot() == null || TextUtils.isEmpty(city)) {
            finish();
        } else {
            showSubLocations(city);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
