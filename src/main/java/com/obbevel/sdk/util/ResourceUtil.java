/*
 * Looks up a drawable's resource id by name in the app's own package; 0 means none was found.
 */
package com.obbevel.sdk.util;

import android.content.Context;

public class ResourceUtil {

	public static int getDrawableId(Context context, String name) {
		
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		
	}

}
