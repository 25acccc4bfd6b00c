/*
 * Looks up Android resource IDs by name at run time. Each method asks the context's Resources for
 * one resource type within the app's own package name.
 */
package com.quadania.websdk.payment.util;

import android.content.Context;

public class ReflectUtils {
	
	public static int getArrayId(Context context, String string) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
		// rather than an exception.
		return context.getResources().getIdentifier(string, "array", context.getPackageName());
	}
	
	public static int getColorId(Context context, String string) {
		return context.getResources().getIdentifier(string, "color", context.getPackageName());
	}

	public static int getDrawableId(Context context, String string) {
		return context.getResources().getIdentifier(string, "drawable", context.getPackageName());
	}
	
	/**
	 * Web uses this lookup to find its WebView and loading layout in the activity's layout.
	 */
	public static int getId(Context context, String string) {
		return context.getResources().getIdentifier(string, "id", context.getPackageName());
	}

	public static int getLayoutId(Context context, String string) {
		return context.getResources().getIdentifier(string, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String string) {
		return context.getResources().getIdentifier(string, "string", context.getPackageName());
	}

	public static int getStyleId(Context context, String string) {
		return context.getResources().getIdentifier(string, "style", context.getPackageName());
	}

}
