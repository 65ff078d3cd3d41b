/*
 * Opens Settings with or without its reset button and checks the radio buttons it preselects, what
 * pressing validate writes to the package-named preferences, and what the reset dialog deletes.
 * The standard layout and a baby layout are tested, the second chosen by storing PUZZLETYPE BABY
 * before opening. The reset tests seed one empty file each in the pictures, puzzles and cache
 * folders, then confirm or decline the dialog and check the files and the finishing state.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private SharedPreferences prefs() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getPackageName(), 0);
	}

	/**
	 * showReset decides whether btnResetApplication is shown: false leaves it GONE, true makes it
	 * VISIBLE.
	 */
	private Settings open(boolean showReset) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings.class);
		intent.putExtra("showReset", showReset);
		return Robolectric.buildActivity(Settings.class, intent).setup().get();
	}

	@Test
	public void standardLayoutChecksDefaultsAndStoresTheChoice() {
		Settings settings = open(false);
		// With nothing stored, child level and image-and-grid are preselected.
		assertTrue(((RadioButton) settings.findViewById(ViewIds.radioLevelChild)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(ViewIds.radioGridTypeImageAndGrid)).isChecked());
		assertEquals(View.GONE, settings.findViewById(ViewIds.btnResetApplication).getVisibility());

		settings.findViewById(ViewIds.radioLevelMedium).performClick();
		settings.findViewById(ViewIds.radioGridTypeNothing).performClick();
		settings.findViewById(ViewIds.btnValidatesettings).performClick();

		assertEquals("medium", prefs().getString(SettingKey.LEVEL.toString(), null));
		assertEquals("NOTHING", prefs().getString(SettingKey.GRIDTYPE.toString(), null));
		// Validating also sets REFRESHCAROUSEL and closes the screen.
		assertTrue(prefs().getBoolean(SettingKey.REFRESHCAROUSEL.toString(), false));
		assertTrue(settings.isFinishing());

		// A second Settings reads back the stored choice and checks its buttons.
		Settings reopened = open(false);
		assertTrue(((RadioButton) reopened.findViewById(ViewIds.radioLevelMedium)).isChecked());
		assertTrue(((RadioButton) reopened.findViewById(ViewIds.radioGridTypeNothing)).isChecked());
	}

	@Test
	public void babyStyleShowsTheBabyLayout() {
		prefs().edit().putString(SettingKey.PUZZLETYPE.toString(), "BABY").commit();
		Settings settings = open(false);
		assertTrue(((RadioButton) settings.findViewById(ViewIds.radioLevelBaby)).isChecked());
		// The baby layout has no grid type group at all, so findViewById gives null.
		assertNull(settings.findViewById(ViewIds.radioGridTypeGroup));

		settings.findViewById(ViewIds.radioLevelChild).performClick();
		settings.findViewById(ViewIds.btnValidatesettings).performClick();
		assertEquals("child", prefs().getString(SettingKey.LEVEL.toString(), null));
		// With no grid type group on screen, validating writes no GRIDTYPE key.
		assertFalse(prefs().contains(SettingKey.GRIDTYPE.toString()));
	}

	/**
	 * createNewFile returns false when a file is already there, so the assert also proves each
	 * file is new before reset runs.
	 */
	private File[] storedFiles(Context context) throws Exception {
		File picture = new File(AppDirectory.getBasePath(context) + "pictures/private/1_std.png");
		File puzzle = new File(AppDirectory.getBasePath(context) + "puzzles/private/1/easy/puzzle_data.txt");
		File cached = new File(AppDirectory.getCacheDirectoryPath(context), "download.png");
		for (File file : new File[] { picture, puzzle, cached }) {
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}
		return new File[] { picture, puzzle, cached };
	}

	private AlertDialog pressReset(Settings settings) {
		assertEquals(View.VISIBLE, settings.findViewById(ViewIds.btnResetApplication).getVisibility());
		settings.findViewById(ViewIds.btnResetApplication).performClick();
		// The latest dialog is the confirmation that the reset click opened.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void confirmedResetDeletesPicturesPuzzlesAndCache() throws Exception {
		Settings settings = open(true);
		File[] files = storedFiles(settings);

		pressReset(settings).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reset finishes Settings only after its deletion work ends, so this polls for up to 10
		// seconds, idling the main looper every 100 ms so posted results run.
		long end = System.currentTimeMillis() + 10000;
		while (!settings.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(settings.isFinishing());
		for (File file : files) {
			assertFalse(file.getPath(), file.exists());
		}
		// A confirmed reset also sets REFRESHCAROUSEL.
		assertTrue(prefs().getBoolean(SettingKey.REFRESHCAROUSEL.toString(), false));
	}

	@Test
	public void declinedResetKeepsEverything() throws Exception {
		Settings settings = open(true);
		File[] files = storedFiles(settings);

		AlertDialog dialog = pressReset(settings);
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs any work the negative button posted, so a finish or deletion it started
		// would show in the asserts below.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(settings.isFinishing());
		for (File file : files) {
			assertTrue(file.exists());
		}
	}
}
