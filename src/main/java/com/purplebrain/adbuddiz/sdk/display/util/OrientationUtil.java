/*
 * Maps the configured orientation of the context held by AdManager onto the ad model's
 * Orientation; square and undefined count as portrait, and that context must already be set.
 */
package com.purplebrain.adbuddiz.sdk.display.util;

import android.content.res.Configuration;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

public class OrientationUtil {

	// LAND in landscape, PORT otherwise; never BOTH
	public static Orientation getCurrentOrientation() {
		int orientation = AdManager.getInstance().getContext().getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LAND : Orientation.PORT;
	}
}
