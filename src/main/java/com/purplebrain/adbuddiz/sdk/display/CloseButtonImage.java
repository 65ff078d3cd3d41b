/*
 * Builds a new 60 by 60 pixel opaque red bitmap on every call; nothing is kept between calls.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CloseButtonImage {

	/**
	 * A placeholder close button: a solid red square.
	 */
	public static Bitmap getBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}
}
