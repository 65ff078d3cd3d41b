/*
 * Robolectric tests that drive the game from TStartup. They cover a launcher start that writes
 * default settings and renders PuzzleMain, shared or viewed pictures saved into the private
 * picker, and a picture that fails to decode. standIns points the ad SDK at a local AdServer,
 * routes the billing bind intent to BillingServiceStandIn and opens the preferences file the game
 * uses; stop shuts the server. launch runs the splash for three seconds of looper time and returns
 * the activity it started next.
 */
package com.zallelin.magicjigsawchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.purplebrain.adbuddiz.sdk.display.Urls;
import com.zallelin.puzzlelibrary.PuzzleMain;
import com.zallelin.puzzlelibrary.PuzzleSelectSlide;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The game's start in its host: the launcher intent, the splash, then the main screen, saved as
 * target/screens/main.png. The ad server and Play billing are the stand-ins from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	private AdServer adServer;
	private SharedPreferences prefs;

	@Before
	public void standIns() throws Exception {
		adServer = new AdServer();
		Urls.setServerUrl(adServer.getUrl());
		Application app = RuntimeEnvironment.getApplication();
		// Any bindService call with this intent connects to the given BillingServiceStandIn
		// binder.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), new BillingServiceStandIn());
		// Mode 0 is private mode. The file named after the package is where the tests read the
		// game's settings.
		prefs = app.getSharedPreferences(app.getPackageName(), 0);
	}

	@After
	public void stop() {
		adServer.stop();
	}

	/**
	 * The splash must be finishing after three seconds of looper time, or the assert fails. The
	 * result is null if the splash started nothing.
	 */
	static Intent launch(Intent intent) {
		ActivityController<TStartup> splash = Robolectric.buildActivity(TStartup.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.get().isFinishing());
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	/**
	 * Draws the laid-out view into a bitmap of its own size and writes it as a PNG, creating the
	 * parent directory if needed. The view needs a non-zero size, because createBitmap rejects 0.
	 */
	private static void savePng(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void launcherShowsTheSplashThenTheMainScreen() throws Exception {
		Intent next = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(PuzzleMain.class.getName(), next.getComponent().getClassName());

		// A first launch writes these defaults. The three category sets hold 9, 10 and 8 entries.
		assertEquals("easy", prefs.getString(SettingKey.LEVEL.toString(), null));
		assertEquals(9, prefs.getStringSet(SettingKey.CATEGORY1.toString(), null).size());
		assertEquals(10, prefs.getStringSet(SettingKey.CATEGORY2.toString(), null).size());
		assertEquals(8, prefs.getStringSet(SettingKey.CATEGORY3.toString(), null).size());
		assertEquals("STANDARD", prefs.getString(SettingKey.PUZZLETYPE.toString(), null));
		assertEquals(500, prefs.getInt(SettingKey.MAXNUMBEROFPUZZLE.toString(), 0));
		assertEquals(4, prefs.getInt(SettingKey.MAXFREEPUZZLE.toString(), 0));
		assertEquals(0, prefs.getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), -1));
		assertEquals("1.0", prefs.getString(SettingKey.FIRSTINSTALLATIONVERSION.toString(), null));
		assertFalse(prefs.getBoolean(SettingKey.UNLIMITADE.toString(), true));
		assertTrue(prefs.getBoolean(SettingKey.PROMOTIONALUNLIMITADE.toString(), false));
		String stored = prefs.getString(SettingKey.LILI.toString(), null);
		// stored must be non-null here, or contains throws. It is also compared after the second
		// launch.
		assertFalse(stored.contains("YOUR_PUBLIC_KEY"));

		PuzzleMain main = Robolectric.buildActivity(PuzzleMain.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		savePng(main.getWindow().getDecorView(), new File("target/screens/main.png"));

		// The second launch must not overwrite values already present: the changed level and count
		// and the stored LILI survive it.
		prefs.edit().putString(SettingKey.LEVEL.toString(), "hard").putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 3).commit();
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals("hard", prefs.getString(SettingKey.LEVEL.toString(), null));
		assertEquals(3, prefs.getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0));
		assertEquals(stored, prefs.getString(SettingKey.LILI.toString(), null));
		assertNotEquals(0, new File("target/screens/main.png").length());
	}

	/**
	 * Both share routes must open PuzzleSelectSlide on the private category. The slide saves the
	 * picture and finishes, which leaves one counted puzzle and two files.
	 */
	private void landsInThePrivatePicker(Intent intent) throws Exception {
		Intent picker = launch(intent);
		assertEquals(PuzzleSelectSlide.class.getName(), picker.getComponent().getClassName());
		assertEquals("private", picker.getStringExtra("category"));

		PuzzleSelectSlide slide = Robolectric.buildActivity(PuzzleSelectSlide.class, picker).setup().get();
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the slide to finish, idling the main looper so its work can
		// complete.
		while (!slide.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, prefs.getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0));
		String[] saved = new File(AppDirectory.getBasePath(slide) + "pictures/private").list();
		// Sorted by name, the _small file is expected first, as "m" sorts before "t" after a
		// shared prefix.
		Arrays.sort(saved);
		assertEquals(2, saved.length);
		assertTrue(saved[0].endsWith("_small.png"));
		assertTrue(saved[1].endsWith("_std.png"));
	}

	private Uri picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
		// A 200x100 solid-colour PNG is written to the cache directory and returned as a file URI.
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void sharedPictureIsSavedInThePrivatePicker() throws Exception {
		// ACTION_SEND carries the picture URI in EXTRA_STREAM.
		landsInThePrivatePicker(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture()));
	}

	@Test
	public void viewedPictureIsSavedInThePrivatePicker() throws Exception {
		// ACTION_VIEW carries the picture URI as the intent data.
		landsInThePrivatePicker(new Intent(Intent.ACTION_VIEW).setDataAndType(picture(), "image/png"));
	}

	@Test
	public void pictureThatDoesNotDecodeLeavesNoFileAndThePickerOpens() throws Exception {
		File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
		// missing.png is never written, so decoding it must fail.
		Intent picker = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(missing), "image/png"));
		PuzzleSelectSlide slide = Robolectric.buildActivity(PuzzleSelectSlide.class, picker).setup().get();
		long end = System.currentTimeMillis() + 10000;
		while (!slide.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(slide.isFinishing());
		// The private pictures directory must exist, otherwise list() returns null, and it must be
		// empty. The activity the slide starts next must still build.
		assertEquals(0, new File(AppDirectory.getBasePath(slide) + "pictures/private").list().length);
		Robolectric.buildActivity(PuzzleSelectSlide.class, shadowOf(slide).getNextStartedActivity()).setup();
	}
}
