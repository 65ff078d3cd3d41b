/*
 * Names the active network type as ConnectivityManager reports it.
 */
package com.purplebrain.adbuddiz.sdk.display.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionInfo {

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE"; "NONE" without one.
	 */
	public static String getConnectionType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, reported as "NONE".
		if (info == null) {
			return "NONE";
		}
		return info.getTypeName();
	}
}
