/*
 * Writes informational messages under the tag that ErrorLogger also uses.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.util.Log;

public class Logger {
	static final String TAG = "AdSdk";

	public static void log(String message) {
		Log.i(TAG, message);
	}
}
