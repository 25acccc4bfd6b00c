/*
 * Lets the user pick an area, which is returned to the caller as the "extra" string of a RESULT_OK
 * result. The screen lists the top-level nodes of the LocationCache tree and marks the one that
 * holds the user's current area. Tapping a leaf returns its full name at once; tapping a node with
 * children opens SettingsLocationSecondEditorActivity with request code 100, and that screen's
 * result is passed back up. At the same time the screen registers as a LocationCache listener and
 * starts location, so the auto row can return the detected area once onLocationChanged has
 * delivered a GeoRecord. The listener is removed in onDestroy.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.model.GeoRecord;
import com.quadania.bigbang.app.hey.service.model.LocationCache;
import com.quadania.bigbang.app.hey.service.model.TreeNode;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.service.AppContext;

import java.util.List;

public class SettingsLocationEditorActivity extends BaseActivity implements View.OnClickListener, LocationCache.LocationListener {
    private LinearLayout contentLayout;
    private TextView locationText;

    /**
     * Inflates one row per child of the cache root and appends it to contentLayout, in list order.
     */
    private void showLocations() {
        List<TreeNode> city = LocationCache.getInstance().getRoot().getChildren();
        TreeNode cur = LocationCache.getInstance().findNode(AppContext.getInstance().getUser().getArea());

        int size = city.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            TreeNode item = city.get(i);
            View itemView = inflater.inflate(R.layout.settings_update_location_item, null);
            // Odd indexes get color_list_bg and even indexes the light variant. For example, index
            // 0 is light and index 1 is normal; the second-level screen uses the opposite pattern.
            if (i % 2 == 1) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            // onClick recognises rows by the id content, which the item layout's root must carry,
            // and reads the node back from this tag.
            itemView.setTag(item);
            itemView.setOnClickListener(this);

            TextView leftText = (TextView) itemView.findViewById(R.id.location_text);
            TextView rightText = (TextView) itemView.findViewById(R.id.location_content_text);
            if (cur != null) {
                // The marker shows on the row that is the user's area or that area's parent, so an
                // area two levels down marks its top-level node. The nodes are compared by
                // reference, so findNode must return nodes of this same tree.
                if (cur == item || item == cur.getParent()) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(R.string.setting_update_location_activity_choose);
                }
            }
            // A non-null child list means the node opens a sub-list, which the arrow shows.
            // INVISIBLE keeps the arrow's space, so the names stay aligned.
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
     * Stays null until the first location callback; while it is null, taps on the auto row do
     * nothing.
     */
    private GeoRecord selectedLocation = null;

    @Override
    public void onLocationChanged() {
        // Read again on every callback, so the latest fix replaces the earlier one.
        selectedLocation = LocationCache.getInstance().getCurrentLocation();
        locationText.setText(selectedLocation.getDescription());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the sub-list (request 100) is passed on. A cancelled sub-list
        // leaves this screen open for another choice; otherwise the chosen name is copied into a
        // new Intent and this screen finishes too.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("extra", data.getStringExtra("extra"));
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto:
                if (selectedLocation != null) {
                    Intent i = new Intent();
                    // The auto row returns the GeoRecord's getArea, while list rows return the
                    // node's getFullName.
                    i.putExtra("extra", selectedLocation.getArea());
                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
            case R.id.content:
                TreeNode node = (TreeNode) v.getTag();
                if (node.getChildren() != null) {
                    Intent i = new Intent(this, SettingsLocationSecondEditorActivity.class);
                    // Passes the node id; the second screen looks it up among the root's direct
                    // children.
                    i.putExtra("extra", node.getId());
                    startActivityForResult(i, 100);
                } else {
                    Intent i = new Intent();
                    i.putExtra("extra", node.getFullName());

                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_update_location_activity);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        locationText = (TextView) findViewById(R.id.location_text);
        findViewById(R.id.auto).setOnClickListener(this);

        // Without a loaded tree the screen closes at once and sets no result, so the caller
        // receives RESULT_CANCELED.
        if (LocationCache.getInstance().getRoot() == null) {
            finish();
        } else {
            showLocations();
            LocationCache.getInstance().addListener(this);
            LocationCache.getInstance().startLocation();
            locationText.setText(R.string.setting_update_location_activity_startlocation);
            if (!PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the cache singleton no longer calls back into this finished activity.
        LocationCache.getInstance().removeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
