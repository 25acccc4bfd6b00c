/*
 * Loads a region tree from a JSON file in the files directory through the refreshable-cache base,
 * and separately takes one network location fix, reverse-geocodes it into a GeoRecord and
 * announces it to registered listeners. An area string is matched against the full name of each
 * non-root node by a depth-first search; the root is synthetic and holds the top-level entries.
 * The current record is replaced, and listeners are called, only inside a runnable posted to the
 * main looper.
 */
package com.quadania.bigbang.app.hey.service.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quadania.bigbang.app.hey.resource.share.RefreshableCache;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The area tree read from "area.json" in the files directory, e.g.
 * {"area":[{"id":"44","name":"广东","children":[{"id":"4403","name":"深圳"}]}]}, and the device's
 * current location. A user's area is stored as a node's full name ("广东 深圳").
 */
public class LocationCache extends RefreshableCache<TreeNode> {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile LocationCache instance = null;

    /**
     * Listeners are kept in registration order, which is also the order they are notified in.
     */
    private final List<LocationListener> listeners = new ArrayList<>();
    /**
     * Null until the first fix has been processed, then replaced by each later fix.
     */
    private GeoRecord currentLocation;

    private LocationCache() {
        super("area.json");
    }

    /**
     * Only forces the singleton into existence, which passes "area.json" to the base cache
     * constructor.
     */
    public static void init() {
        getInstance();
    }

    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns whatever the base cache holds; createValue yields null when the file is missing or
     * cannot be parsed.
     */
    public TreeNode getRoot() {
        return getValue();
    }

    /**
     * The node whose full name is area, or null.
     */
    public TreeNode findNode(String area) {
        return area == null ? null : findNode(getRoot(), area);
    }

    /**
     * Pre-order depth-first search: a node is tested before its children and the first match in
     * file order wins, so a full name that occurs twice resolves to the earlier node.
     */
    private TreeNode findNode(TreeNode node, String area) {
        if (node == null) {
            return null;
        }
        // The synthetic root built in createValue is never given a parent, so this check keeps it
        // from being matched.
        if (node.getParent() != null && area.equals(node.getFullName())) {
            return node;
        }
        if (node.getChildren() != null) {
            for (TreeNode child : node.getChildren()) {
                TreeNode found = findNode(child, area);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A null area gives null, and an area that matches no node is returned unchanged.
     */
    public String getAreaName(String area) {
        TreeNode node = findNode(area);
        return node == null ? area : node.getFullName();
    }

    public GeoRecord getCurrentLocation() {
        return currentLocation;
    }

    /**
     * A listener that is already registered is not added again, so each listener is called at most
     * once per fix.
     */
    public void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        startLocation();
    }

    /**
     * Asks the network provider for one fix and turns it into a GeoRecord; listeners hear of it on
     * the main thread. Without the location permission nothing happens.
     */
    public void startLocation() {
        // Takes the context from the application holder, so it can be called without an activity.
        Context context = AppContextHolder.context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // One update only, so each startLocation call yields at most one fix; the callback
            // arrives on the main looper whatever thread made this call.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(final Location location) {
                    // The geocoder blocks, so the fix is turned into a record off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            onLocation(location);
                        }
                    }).start();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no network provider
        }
    }

    /**
     * Runs on the worker thread started above. It builds the record there, then hands it to the
     * main thread, so currentLocation and the listeners are touched only on that thread.
     */
    private void onLocation(Location location) {
        final GeoRecord record = new GeoRecord();
        record.setTimestamp(location.getTime());
        record.setLatitude(location.getLatitude());
        record.setLongitude(location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(AppContextHolder.context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Joins the province-level and city-level names with one space to match the tree's
                // full-name form, e.g. "广东" and "深圳" give "广东 深圳"; a missing part becomes the text
                // "null" through string concatenation.
                String area = address.getAdminArea() + " " + address.getLocality();
                // city keeps the joined string only when the tree has a node with that full name,
                // and otherwise just the locality, e.g. "深圳"; address always gets the joined
                // string.
                record.setCity(findNode(area) != null ? area : address.getLocality());
                record.setAddress(area);
            }
        } catch (Exception e) {
            // no geocoder: the record keeps only its coordinates
        }
        // Posted even when geocoding failed, so listeners also hear of a record that holds only
        // coordinates.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentLocation = record;
                // Iterates over a copy, so a listener may remove itself or others during
                // notification without breaking the loop.
                for (LocationListener listener : new ArrayList<>(listeners)) {
                    listener.onLocationChanged();
                }
            }
        });
    }

    @Override
    protected TreeNode createValue() {
        try {
            // A missing file throws here, and the catch below turns that into a null result
            // instead of a partial tree.
            File file = new File(AppContextHolder.context.getFilesDir(), "area.json");
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            try {
                int read = 0;
                // read may return fewer bytes than requested, so the loop repeats until the buffer
                // is full or the stream ends.
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            TreeNode root = new TreeNode();
            // The root has no id or name of its own, and its children are the entries of the
            // top-level "area" array; any JSON error discards the whole tree.
            root.setChildren(readNodes(root, new JSONObject(new String(data, "UTF-8")).getJSONArray("area")));
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Recursive. Each node's parent is set to the node it sits under, with the synthetic root as
     * parent of the top-level entries. A missing id or name becomes an empty string through
     * optString, and an entry that is not an object makes item null, so the resulting exception
     * makes createValue return null.
     */
    private List<TreeNode> readNodes(TreeNode parent, JSONArray array) {
        List<TreeNode> nodes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            TreeNode node = new TreeNode();
            node.setParent(parent);
            node.setLabel(item.optString("id"));
            node.setName(item.optString("name"));
            JSONArray children = item.optJSONArray("children");
            if (children != null) {
                node.setChildren(readNodes(node, children));
            }
            nodes.add(node);
        }
        return nodes;
    }

    public interface LocationListener {
        void onLocationChanged();
    }
}
