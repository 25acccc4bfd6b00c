/*
 * Small display helpers: dp-to-pixel conversion and a basic alert dialog.
 */
package com.obbevel.sdk.util;

import android.app.AlertDialog;
import android.content.Context;

public class DisplayUtil {
	
	public static int dpToPx(int dp, Context context) {
		
		float density = context.getResources().getDisplayMetrics().density;
		
		// Adding 0.5 before truncating rounds the result: 50 dp at density 2.75 is 137.5, which
		// gives 138.
		return (int) ((float)dp * density + 0.5f);
		
	}
	
	public static void showAlert(Context context, String title, String message) {
		if (context != null) {
			new AlertDialog.Builder(context).setTitle(title).setMessage(message).create().show();
		}
		
	}

}
