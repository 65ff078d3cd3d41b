/*
 * Counts ad displays in a preferences file keyed by ad id: a day stamp, the count for that day,
 * and an all-time total. A stale day stamp makes the daily count read as 0, so it restarts at 1 on
 * the first display of a new day. Every read goes through AdManager's context, which must already
 * be set.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.content.Context;
import android.content.SharedPreferences;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.model.Ad;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Displays per ad, today and in all, kept in the SDK's own preferences.
 */
public class DisplayCounter {

	private static SharedPreferences preferences() {
		return AdManager.getInstance().getContext().getSharedPreferences("ad_sdk_displays", Context.MODE_PRIVATE);
	}

	private static String today() {
		// Local-time yyyyMMdd, so the day changes at local midnight.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static int getDisplayCountToday(Ad ad) {
		SharedPreferences prefs = preferences();
		if (!today().equals(prefs.getString("day_" + ad.adId, null))) {
			return 0;
		}
		return prefs.getInt("today_" + ad.adId, 0);
	}

	public static int getTotalDisplayCount(Ad ad) {
		return preferences().getInt("total_" + ad.adId, 0);
	}

	/**
	 * Example: stored day is yesterday with 5 today and 40 in all; edits are not visible until
	 * commit, so the day check still reads yesterday and writes 1 and 41. Synchronized so two
	 * displays cannot both read the same old counts.
	 */
	public static synchronized void countDisplay(Ad ad) {
		preferences().edit()
				.putString("day_" + ad.adId, today())
				.putInt("today_" + ad.adId, getDisplayCountToday(ad) + 1)
				.putInt("total_" + ad.adId, getTotalDisplayCount(ad) + 1)
				.commit();
	}
}
