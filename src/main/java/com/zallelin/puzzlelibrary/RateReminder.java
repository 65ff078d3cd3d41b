package com.zallelin.puzzlelibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zallelin.util.PackageNameHelper;

public class RateReminder {

	/**
	 * Opens the screen asking the user to rate the game once the game has
	 * been launched at least 5 times and at least 3 days have passed since
	 * the first launch.
	 */
	public static void maybeShowRatePrompt(Context ctx) {
		// All counters live in a preferences file named after the package.
		SharedPreferences prefs = ctx.getSharedPreferences(PackageNameHelper.getPackageName(ctx.getApplicationContext()), Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		Log.e("Bastien", "launch_count" + launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is stored yet, so the current time is saved once and kept
		// afterwards.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		Log.e("Bastien", "date_firstLaunch" + date_firstLaunch);

		if (launch_count >= 5) {
			// 1*1000*60*60*24*3 = 259,200,000 ms, three days, which still fits in an int. Once
			// both conditions hold, the prompt opens on every call until "dontshowagain" is true.
			if (System.currentTimeMillis() >= date_firstLaunch + (1 * 1000 * 60 * 60 * 24 * 3)) {
				Intent intent = new Intent(ctx, RateGame.class);
				ctx.startActivity(intent);
			}
		}
		editor.commit();
	}
}
