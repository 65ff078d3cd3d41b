/*
 * Builds the server endpoints from a settable base address, and each ad image address from the
 * config's download base.
 */
package com.purplebrain.adbuddiz.sdk.display;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.util.ScreenUtil;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

public class Urls {

	/**
	 * The ad server's base address, ending in "/". A test or the start sets it to a local server.
	 */
	private static String serverUrl = "https://ads.example.com/";

	public static void setServerUrl(String url) {
		// Not checked; the endpoints below are appended to it directly.
		serverUrl = url;
	}

	public static String getConfigUrl() {
		return serverUrl + "config";
	}

	public static String getImpressionUrl() {
		return serverUrl + "impression";
	}

	public static String getClickUrl() {
		return serverUrl + "click";
	}

	// Tablet assets are asked for only on a tablet and when the ad has them
	public static String getAdUrl(Ad ad, Orientation format) {
		boolean tablet = ad.hasTabletAssets && ScreenUtil.isTablet(AdManager.getInstance().getContext());
		// Example: ad 12, creative 4 on a phone in PORT gives the download base plus
		// "12/4_phone_PORT.png". Reading the config here may also start a config refresh.
		return ConfigManager.getInstance().getConfig().downloadAdBaseUrl + ad.adId + "/" + ad.creativeId + "_"
				+ (tablet ? "tablet" : "phone") + "_" + format.name() + ".png";
	}
}
