package com.purplebrain.adbuddiz.sdk.display.info;

import android.os.Build;

/**
 * Gives the platform's user-visible release string from Build.VERSION.
 */
public class SystemInfo {

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
