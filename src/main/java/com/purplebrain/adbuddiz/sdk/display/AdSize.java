/*
 * Computes the ad's display size in dp as the largest size with the bitmap's aspect ratio that
 * fits the screen, less a margin of 30 dp per side, or 60 dp on tablets. The padded getters add 8
 * dp for the container's border.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.util.OrientationUtil;
import com.purplebrain.adbuddiz.sdk.display.util.ScreenUtil;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

public class AdSize {

	private int width = 100;
	private int height = 100;

	/**
	 * True when the media is relatively wider than the area, so width is the limiting side.
	 */
	private boolean fits(float mediaWidth, float mediaHeight, float areaWidth, float areaHeight) {
		if (mediaWidth / areaWidth > mediaHeight / areaHeight)
			return true;
		return false;
	}

	public AdSize(Bitmap bitmap) {

		int mediaWidth = bitmap.getWidth();
		int mediaHeight = bitmap.getHeight();
		float mediaRatio = (float) mediaWidth / (float) mediaHeight;
		DisplayMetrics dm = AdManager.getInstance().getContext().getResources().getDisplayMetrics();
		float screenWidth = dm.widthPixels / dm.density;
		float screenHeight = dm.heightPixels / dm.density;
		int padding = 30;
		if (ScreenUtil.isTablet(AdManager.getInstance().getContext())) {
			padding = 60;
		}

		screenWidth -= padding * 2;
		screenHeight -= padding * 2;

		// Example: a 360×640 dp phone leaves 300×580; a 600×500 bitmap gives 2.0 > 0.86, so width
		// is 300 and height is 300/1.2 = 250. Adding 0.5 before the cast rounds to the nearest dp.
		if (fits(mediaWidth, mediaHeight, screenWidth, screenHeight)) {
			width = (int) (screenWidth + 0.5f);
			height = (int) (width / mediaRatio + 0.5f);
		} else {
			height = (int) (screenHeight + 0.5f);
			width = (int) (height * mediaRatio + 0.5f);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	// Both orientations currently use the same 4dp padding on each side
	public int getPaddedWidth() {
		int res = width;
		if (Orientation.LAND == OrientationUtil.getCurrentOrientation()) {
			res = width + 4 + 4;
		} else {
			res = width + 4 + 4;
		}

		return res;
	}

	public int getPaddedHeight() {
		int res = 0;
		if (Orientation.LAND == OrientationUtil.getCurrentOrientation()) {
			res = height + 4 + 4;
		} else {
			res = height + 4 + 4;
		}

		return res;
	}
}
