/*
 * Classifies the screen as tablet by its physical size and gives the density scale.
 */
package com.purplebrain.adbuddiz.sdk.display.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.display.ConfigManager;

public class ScreenUtil {

	/**
	 * True when the screen's diagonal in inches reaches the config's minDiagForTablet.
	 */
	public static boolean isTablet(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double width = dm.widthPixels / dm.xdpi;
		double height = dm.heightPixels / dm.ydpi;
		// Example: 1280 by 800 pixels at 160 dpi both ways is 8 by 5 inches, a diagonal of about
		// 9.4. Reading the config here can also start a refresh.
		return Math.sqrt(width * width + height * height) >= ConfigManager.getInstance().getConfig().minDiagForTablet;
	}

	// Pixels per dp
	public static float getScaleFactor(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
