/*
 * Tests PuzzleMain, the main menu screen, under Robolectric. Before each test an AdServer is
 * started and the ad SDK's server URL is pointed at it; after each test the server is stopped. The
 * tests check that the buttons and menu items start their screens and that sharing goes through a
 * chooser. They check that the welcome dialog shows only on the first open and closes with either
 * button. They also check that opening counts a launch, sends an ad configuration request and
 * schedules a daily alarm.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.purplebrain.adbuddiz.sdk.display.Urls;
import com.zallelin.puzzlelibrary.model.SettingKey;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzleMainTest {

	/**
	 * A local server that records the ad configuration request checked in
	 * remindersAndAdsAreStarted.
	 */
	private AdServer adServer;

	@Before
	public void adServerStandIn() throws Exception {
		adServer = new AdServer();
		Urls.setServerUrl(adServer.getUrl());
	}

	@After
	public void stop() {
		adServer.stop();
	}

	/**
	 * Idling after setup lets the welcome dialog and other posted work finish first.
	 */
	private PuzzleMain open() {
		PuzzleMain main = Robolectric.buildActivity(PuzzleMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Gives the class name of the next queued started intent. It requires that the last action
	 * started one.
	 */
	private String next(PuzzleMain main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void buttonsAndMenuOpenTheirScreens() {
		PuzzleMain main = open();
		main.findViewById(ViewIds.playView).performClick();
		assertEquals(PuzzleSelectCategory.class.getName(), next(main));
		main.findViewById(ViewIds.unlockgamesView).performClick();
		assertEquals(PurchaseApp.class.getName(), next(main));
		main.findViewById(ViewIds.rategameView).performClick();
		assertEquals(RateGame.class.getName(), next(main));

		main.findViewById(ViewIds.sharegameView).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent in EXTRA_INTENT. That intent is typed as email, and
		// its text must end with the package name.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", share.getType());
		assertEquals("Try this game: Jigsaw Puzzles", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("try it: https://"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));

		// A RoboMenuItem carries only the id, which is enough for onOptionsItemSelected to choose
		// its branch. Settings must be opened with showReset true.
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_settings));
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("showReset", false));
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_help));
		assertEquals(HelpActivity.class.getName(), next(main));
	}

	@Test
	public void welcomeShowsOnceAndBothButtonsCloseIt() {
		PuzzleMain main = open();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		// The first close button hides the dialog and stores WELCOMEDISPLAY as true.
		welcome.findViewById(ViewIds.close_button1).performClick();
		assertFalse(welcome.isShowing());
		assertTrue(main.getSharedPreferences(main.getPackageName(), 0).getBoolean(SettingKey.WELCOMEDISPLAY.toString(), false));

		// Shown again by hand, the screen's dialog field must also close with the second button.
		main.dialog.show();
		main.dialog.findViewById(ViewIds.close_button2).performClick();
		assertFalse(main.dialog.isShowing());

		// reset forgets the dialogs shown so far, so the second open can be checked for showing
		// none, because WELCOMEDISPLAY is now set.
		ShadowDialog.reset();
		open();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void remindersAndAdsAreStarted() throws Exception {
		PuzzleMain main = open();
		// A single open leaves launch_count at 1.
		assertEquals(1, main.getSharedPreferences(main.getPackageName(), 0).getLong("launch_count", 0));
		// The ad request arrives in its own time, not through the looper, so the test polls every
		// 50 ms for up to 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (adServer.getLastConfigRequest() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertNotNull(adServer.getLastConfigRequest());

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The next scheduled alarm must repeat every day and broadcast to NotificationReceiver.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.zallelin.magicjigsawchristmas.NotificationReceiver", broadcast.getComponent().getClassName());
	}
}
