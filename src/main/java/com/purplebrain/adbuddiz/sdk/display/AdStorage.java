/*
 * Keeps the SDK's data in app-private storage: the config text under one preferences key, and each
 * ad image as a private file named by AdImageStore. readConfig and writeConfig share the
 * preferences name and key, so what one writes the other reads.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's storage: the config text in its own preferences, ad images as private files.
 */
public class AdStorage {
	private static final String PREFERENCES = "ad_sdk";
	private static final String CONFIG = "config";

	/**
	 * Returns null when no config is stored.
	 */
	public static String readConfig(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(CONFIG, null);
	}

	public static void writeConfig(Context context, String config) {
		// commit writes the value to disk before returning.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(CONFIG, config).commit();
	}

	/**
	 * Copies the stream to the private file AdImageStore names for this ad and format.
	 */
	public static void saveAd(Context context, InputStream in, Ad ad, Orientation format) throws IOException {
		// MODE_PRIVATE replaces any existing file of the same name.
		OutputStream out = context.openFileOutput(AdImageStore.getFileName(ad, format), Context.MODE_PRIVATE);
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			// Both streams are closed even when a read or write fails, so the caller hands over
			// the input stream here.
			in.close();
		}
	}
}
