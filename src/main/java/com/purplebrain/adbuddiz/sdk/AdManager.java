/*
 * Holds the single shared instance and the application context that the rest of the SDK reads
 * through getContext. Each entry point stores the context first, so helpers such as
 * OrientationUtil and DisplayCounter work only after cacheAds or showAd has run once. Caching runs
 * on a new thread, while showing checks the selected ad and its cached image before starting
 * AdActivity.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.purplebrain.adbuddiz.sdk.display.AdFileCache;
import com.purplebrain.adbuddiz.sdk.display.AdSelector;
import com.purplebrain.adbuddiz.sdk.display.util.OrientationUtil;
import com.purplebrain.adbuddiz.sdk.model.Ad;

/**
 * The SDK's front: the game calls cacheAds when it starts and showAd where an ad may appear.
 */
public class AdManager {
	/**
	 * Created when the class loads; getInstance always returns this one object.
	 */
	private static AdManager instance = new AdManager();

	private Context context;

	public static AdManager getInstance() {
		return instance;
	}

	/**
	 * The application context of the last activity given to an entry point.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Fetches the config when it is due and downloads the images of the ads to cache, in the
	 * background.
	 */
	public void cacheAds(Activity activity) {
		// Stored before the thread starts, because code that runs later reads it through
		// getContext.
		context = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdFileCache.cacheAds();
			}
		}).start();
	}

	/**
	 * Opens the ad activity over the given one when an ad can be shown and its image for the
	 * current orientation is cached; otherwise does nothing.
	 */
	public void showAd(Activity activity) {
		// Set first, since OrientationUtil.getCurrentOrientation below reads it.
		context = activity.getApplicationContext();
		Ad ad = AdSelector.selectAd();
		if (ad != null && AdFileCache.isCached(context, ad, OrientationUtil.getCurrentOrientation())) {
			activity.startActivity(new Intent(activity, AdActivity.class));
		}
	}
}
