/*
 * Formats the screen's pixel size, e.g. "720x1280"; width and height follow the current
 * orientation.
 */
package com.purplebrain.adbuddiz.sdk.display.info;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {

	// "<width>x<height>" in pixels
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
