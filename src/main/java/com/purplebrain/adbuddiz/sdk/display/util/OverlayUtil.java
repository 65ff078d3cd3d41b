/*
 * Gives a fixed alpha of 180 on the 0 to 255 scale for the backdrop, the same for every activity.
 */
package com.purplebrain.adbuddiz.sdk.display.util;

import android.app.Activity;

public class OverlayUtil {

	/**
	 * Alpha of the dark layer behind the ad: the game stays dimly visible through it.
	 */
	public static int getBackgroundAlpha(Activity activity) {
		return 180;
	}
}
