/*
 * Reads the publisher key and test-mode flag from the application's manifest meta-data, looking
 * them up again on every call.
 */
package com.purplebrain.adbuddiz.sdk.display.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The publisher's settings, read from the app manifest's meta-data.
 */
public class PublisherSettings {
	private static final String KEY = "com.purplebrain.adbuddiz.sdk.PUBLISHER_KEY";
	private static final String TEST_MODE = "com.purplebrain.adbuddiz.sdk.TEST_MODE";

	private static Bundle metaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Meta-data is null when the manifest declares none; an empty Bundle lets the getters
			// fall back to null and false.
			return metaData != null ? metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find the app's own package also gives empty settings.
			return new Bundle();
		}
	}

	/**
	 * Null when the manifest names no key.
	 */
	public static String getPublisherKey(Context context) {
		return metaData(context).getString(KEY);
	}

	// False unless the manifest turns it on
	public static boolean getTestMode(Context context) {
		return metaData(context).getBoolean(TEST_MODE, false);
	}
}
