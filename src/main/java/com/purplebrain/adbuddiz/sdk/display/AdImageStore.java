/*
 * Names the private files that hold ad images and decodes the one for the current orientation into
 * a bitmap.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.purplebrain.adbuddiz.sdk.display.util.OrientationUtil;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.io.IOException;
import java.io.InputStream;

public class AdImageStore {

	// "ABZ-Ad_<adId>_<creativeId>_<format>", the form AdFileCache.parseAdId reads
	public static String getFileName(Ad ad, Orientation format) {
		// Example: ad 7 with creative 3 in landscape gives "ABZ-Ad_7_3_LAND"; AdStorage.saveAd
		// writes under the same name.
		return "ABZ-Ad_" + ad.adId + "_" + ad.creativeId + "_" + format.name();
	}

	/**
	 * The cached image for the current orientation, or null when it is not cached.
	 */
	public static Bitmap loadBitmap(Activity activity, Ad ad) {
		try {
			InputStream in = activity.openFileInput(getFileName(ad, OrientationUtil.getCurrentOrientation()));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, an IOException, and so gives null; data
			// that does not decode also yields null from decodeStream.
			return null;
		}
	}
}
