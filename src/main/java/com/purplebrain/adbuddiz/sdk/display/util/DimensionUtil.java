/*
 * Converts dip to pixels with the display density, adding 0.5 before truncating: 3 dip at density
 * 1.5 is 4.5, giving 5.
 */
package com.purplebrain.adbuddiz.sdk.display.util;

import android.content.Context;

public class DimensionUtil {

	// Rounded to the nearest pixel
	public static int dipToPixels(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
