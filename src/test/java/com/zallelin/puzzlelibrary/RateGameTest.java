/*
 * Checks the rating prompt: each RateGame button either starts an intent or not and sets or leaves
 * the dontshowagain flag, and RateReminder.maybeShowRatePrompt opens RateGame only once enough
 * launches and days have passed. Both read the preferences file named after the package.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateGameTest {

	private SharedPreferences prefs() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName(), 0);
	}

	private Intent choose(int viewId) {
		// Clearing first makes each choice start with no flag, so maybe_later can be shown to
		// write none.
		prefs().edit().clear().commit();
		RateGame rate = Robolectric.buildActivity(RateGame.class).setup().get();
		rate.findViewById(viewId).performClick();
		assertTrue(rate.isFinishing());
		// This is null when the choice started nothing.
		return shadowOf(rate).getNextStartedActivity();
	}

	@Test
	public void eachChoiceDoesItsPart() {
		Intent store = choose(ViewIds.i_love_it);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zallelin.magicjigsawchristmas", store.getData().toString());
		assertTrue(prefs().getBoolean("dontshowagain", false));

		Intent mail = choose(ViewIds.needs_work);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(prefs().getBoolean("dontshowagain", false));

		assertNull(choose(ViewIds.maybe_later));
		assertFalse(prefs().contains("dontshowagain"));

		assertNull(choose(ViewIds.no_thanks));
		assertTrue(prefs().getBoolean("dontshowagain", false));
	}

	@Test
	public void reminderOpensFromTheFifthLaunchAfterThreeDays() {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		for (int i = 0; i < 4; i++) {
			RateReminder.maybeShowRatePrompt(app);
		}
		// Four launches so far; this fifth one sees a first launch two days back and shows no
		// prompt.
		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2L * 24 * 3600 * 1000).commit();
		RateReminder.maybeShowRatePrompt(app);
		assertNull(shadowOf(app).getNextStartedActivity());

		// With the first launch four days back, the sixth launch opens RateGame.
		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
		RateReminder.maybeShowRatePrompt(app);
		assertEquals(RateGame.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		prefs().edit().putBoolean("dontshowagain", true).commit();
		RateReminder.maybeShowRatePrompt(app);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The count is 4 plus 1 plus 1; the call made after dontshowagain was set added no launch.
		assertEquals(6, prefs().getLong("launch_count", 0));
	}
}
