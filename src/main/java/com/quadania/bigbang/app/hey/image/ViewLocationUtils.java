/*
 * Returns the view's top-left corner in window coordinates as [x, y]; the activity argument is not
 * read.
 */
package com.quadania.bigbang.app.hey.image;

import android.app.Activity;
import android.view.View;

public class ViewLocationUtils {
    public static int[] getViewLocation(Activity activity, View view) {
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        return locations;
    }
}
