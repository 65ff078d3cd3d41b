/*
 * Writes an error entry with its stack trace under the tag Logger also uses.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.util.Log;

public class ErrorLogger {

	public static void log(String message, Throwable t) {
		Log.e(Logger.TAG, message, t);
	}
}
