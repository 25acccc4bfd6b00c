/*
 * Parses URL query and fragment parameters into a Bundle, checks whether any activity can view a
 * URI, and passes a package's signature to Digest.hash.
 */
package com.obbevel.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

public class UrlUtil {
	
	/**
	 * Fragment parameters go in after query ones, so a key in both takes the fragment value. A URL
	 * that URI cannot parse gives an empty Bundle.
	 */
	public static Bundle parseUrlParams(String url) {		
		Bundle params;
		try {
			URI uri = new URI(url);	
			params = parseQuery(uri.getQuery());
			params.putAll(parseQuery(uri.getFragment()));
		} catch (Exception e) {
			params = new Bundle();
		}
        return params;
    }
	
	/**
	 * Returns Digest.hash of the first signature with bytes, or null if the package is unknown or
	 * any step throws.
	 */
	public static String getSignature(Context context, String packagename) {
		
		String signature = null;
		
		PackageInfo packageInfo;
		
		try {
			
			packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
			
			for (int i = 0; i < packageInfo.signatures.length; i++) {
				byte[] buf = packageInfo.signatures[i].toByteArray();
				if (buf != null) {
					return Digest.hash(buf);
				}
			}
			
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		
		return signature;
		
	}
	
	public static Bundle parseQuery(String query) {
		Bundle arr = new Bundle();
		if (query != null) {
			String[] array = query.split("&");
            for (String item : array) {
            	// The limit of 2 keeps any later '=' in the value, so "k=a=b" gives k mapped to
            	// "a=b". An item with no '=' has no index 1, so the catch skips it.
            	String[] arr2 = item.split("=", 2);
            	try {
					arr.putString(URLDecoder.decode(arr2[0],"UTF-8"), URLDecoder.decode(arr2[1],"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
		}
		
		return arr;
	}
	
	public static boolean canHandleUri(Context context, String url) {
		
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

        // True when at least one activity resolves an ACTION_VIEW intent for the URI.
        return !list.isEmpty();
    }

}
