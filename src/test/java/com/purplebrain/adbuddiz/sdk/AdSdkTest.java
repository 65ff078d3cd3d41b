/*
 * Robolectric tests of the ad SDK against a local AdServer. They cover caching the fetched config
 * and its ad images, handling error status codes, choosing an ad by display counts and
 * orientation, and the ad screen with its impression, click and close. setUp points Urls at a
 * fresh server before each test and builds a plain Activity as the host; tearDown stops the
 * server. Work that finishes off the main thread is waited for with await, which polls a condition
 * while draining the main looper.
 */
package com.purplebrain.adbuddiz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.purplebrain.adbuddiz.sdk.display.AdSelector;
import com.purplebrain.adbuddiz.sdk.display.AdStorage;
import com.purplebrain.adbuddiz.sdk.display.DisplayCounter;
import com.purplebrain.adbuddiz.sdk.display.StringCodec;
import com.purplebrain.adbuddiz.sdk.display.Urls;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.AdConfig;
import com.purplebrain.adbuddiz.sdk.model.ConfigSerializer;
import com.purplebrain.adbuddiz.sdk.request.RequestException;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

// Ad ids differ between tests: AdFileCache remembers file names for the whole run.
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	private AdServer server;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		// This must run before any SDK call in the test, so that every request reaches this test's
		// server.
		Urls.setServerUrl(server.getUrl());
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Produces a 40x30 PNG of one solid colour. The tests compare its byte length with the cached
	 * file to tell that a download finished intact.
	 */
	private static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Polls every 50 ms for up to 10 s and idles the main looper each round so posted callbacks
	 * run. The final assert fails the test if the condition never became true.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * True only when the cached file has exactly the expected byte count, so a partly written file
	 * doesn't count. A missing file has length 0.
	 */
	private boolean cached(String name, int size) {
		return new File(game.getFilesDir(), name).length() == size;
	}

	/**
	 * With a message, an item matches when its text is exactly equal. With a null message, an item
	 * matches by the type of its throwable, so an item without a throwable never matches, since
	 * isInstance(null) is false.
	 */
	private static boolean logged(String message, Class thrown) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (message != null ? message.equals(item.msg) : thrown.isInstance(item.throwable)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void fetchedConfigIsStoredWithoutInstalledAppsAndItsAdsCached() throws Exception {
		// Installing this package makes ad 11, which targets it, an ad the SDK has to drop from
		// the stored config.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(game.getPackageManager()).installPackage(installed);
		byte[] green = png(Color.GREEN);
		byte[] blue = png(Color.BLUE);
		server.addAd(11, "com.example.installed", "market://details?id=com.example.installed", "PORT", png(Color.RED));
		server.addAd(12, "com.example.both", "market://details?id=com.example.both", "BOTH", green);
		server.addAd(13, "com.example.land", "https://example.com/land", "LAND", blue);
		// A leftover cached file for an ad the server doesn't list. cacheAds is expected to remove
		// it.
		OutputStream left = game.openFileOutput("ABZ-Ad_99_1_PORT", 0);
		left.write(1);
		left.close();

		AdManager.getInstance().cacheAds(game);
		// Ad 12 is BOTH, so it is cached under both PORT and LAND names. Ad 13 is LAND only, so it
		// gets a single file.
		await(() -> cached("ABZ-Ad_12_1_PORT", green.length) && cached("ABZ-Ad_12_1_LAND", green.length)
				&& cached("ABZ-Ad_13_1_LAND", blue.length));

		assertFalse(new File(game.getFilesDir(), "ABZ-Ad_99_1_PORT").exists());
		assertFalse(new File(game.getFilesDir(), "ABZ-Ad_11_1_PORT").exists());
		// The config request body is JSON and carries the publisher key under pk.
		assertEquals("PUBLISHER_KEY_PLACEHOLDER", new JSONObject(server.getLastConfigRequest()).getString("pk"));
		AdConfig config = AdConfig.load();
		assertEquals(3600000, config.updateFrequency);
		assertEquals(5, config.adsToCache);
		assertEquals(3, config.maxDisplayPerAdPerDay);
		assertEquals(10, config.maxDisplayTotal);
		assertEquals(7.0, config.minDiagForTablet, 0);
		assertEquals(server.getUrl() + "ads/", config.downloadAdBaseUrl);
		// Of the three served ads only 12 and 13 remain, in server order, because 11's package is
		// installed.
		assertEquals(2, config.ads.size());
		Ad ad = config.ads.get(0);
		assertEquals(12, ad.adId);
		assertEquals("market://details?id=com.example.both", ad.linkUrl);
		assertEquals("BOTH", ad.orientation.name());
		assertEquals(13, config.ads.get(1).adId);
		// The stored config is encoded on disk. Decoding it must give exactly the serialized form
		// of the loaded config.
		assertEquals(StringCodec.decode(AdStorage.readConfig(game)), ConfigSerializer.toJson(config).toString());
	}

	@Test
	public void clientErrorsAreOnlyLoggedAndServerErrorsRaise() throws Exception {
		// 400 and 403 count as client errors: only their messages are logged, with no throwable,
		// and no config is stored.
		server.setConfigStatus(400);
		AdManager.getInstance().cacheAds(game);
		await(() -> logged("Bad Request : missing Publisher Key", null));
		server.setConfigStatus(403);
		AdManager.getInstance().cacheAds(game);
		await(() -> logged("Forbidden : unknown Publisher Key", null));
		assertFalse(logged(null, Throwable.class));
		assertNull(AdStorage.readConfig(game));

		// A 500 must log a RequestException and still leave no stored config.
		server.setConfigStatus(500);
		AdManager.getInstance().cacheAds(game);
		await(() -> logged(null, RequestException.class));
		assertNull(AdStorage.readConfig(game));

		// The app goes on: the next answer is taken.
		server.setConfigStatus(200);
		AdManager.getInstance().cacheAds(game);
		await(() -> AdConfig.load() != null);
	}

	@Test
	public void selectionTakesTheFewestDisplaysUnderTheCapsForTheOrientation() throws Exception {
		server.addAd(41, "com.example.port", "https://example.com/41", "PORT", png(Color.RED));
		server.addAd(42, "com.example.both", "https://example.com/42", "BOTH", png(Color.GREEN));
		server.addAd(43, "com.example.land", "https://example.com/43", "LAND", png(Color.BLUE));
		AdManager.getInstance().cacheAds(game);
		await(() -> new File(game.getFilesDir(), "ABZ-Ad_43_1_LAND").exists());
		AdConfig config = AdConfig.load();
		// config.ads keeps server order, so ad 41 gets two displays, ad 42 gets one and ad 43 gets
		// none.
		DisplayCounter.countDisplay(config.ads.get(0));
		DisplayCounter.countDisplay(config.ads.get(0));
		DisplayCounter.countDisplay(config.ads.get(1));

		// In portrait the candidates are 41 and 42, and 42 wins with one display against two. In
		// landscape, 42 and 43 qualify, and 43 wins with zero.
		assertEquals(42, AdSelector.selectAd().adId);
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals(43, AdSelector.selectAd().adId);
		// Orientation goes back to portrait, so in the cap checks below only 41 and 42 can be
		// chosen.
		RuntimeEnvironment.setQualifiers("+port");

		// A per-ad cap of 1 excludes 42 (one display) as well as 41 (two displays), which leaves
		// no portrait candidate.
		config.maxDisplayPerAdPerDay = 1;
		config.save();
		assertNull(AdSelector.selectAd());
		config.maxDisplayPerAdPerDay = 3;
		// Three displays are counted in total, above a total cap of 1, so nothing is chosen even
		// though the per-ad cap allows it.
		config.maxDisplayTotal = 1;
		config.save();
		assertNull(AdSelector.selectAd());
	}

	/**
	 * Caches one BOTH ad, waits for both of its image files, calls showAd and builds the
	 * AdActivity it started, so the returned activity is the ad screen.
	 */
	private Activity openAd(long adId, int color) throws Exception {
		byte[] image = png(color);
		server.addAd(adId, "com.example.ad" + adId, "market://details?id=com.example.ad" + adId, "BOTH", image);
		AdManager.getInstance().cacheAds(game);
		await(() -> cached("ABZ-Ad_" + adId + "_1_PORT", image.length) && cached("ABZ-Ad_" + adId + "_1_LAND", image.length));

		AdManager.getInstance().showAd(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	/**
	 * The ad overlay is taken to be the last child of the content view. The image and the close
	 * button are then reached by fixed child positions, so these indexes must follow AdActivity's
	 * layout.
	 */
	private static ViewGroup overlay(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	private static ImageView adImage(Activity activity) {
		ViewGroup inner = (ViewGroup) overlay(activity).getChildAt(0);
		return (ImageView) ((ViewGroup) inner.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void shownAdIsReportedAndCountedAndTheCloseButtonFadesItOut() throws Exception {
		Activity ad = openAd(21, Color.BLUE);
		Bitmap shown = ((BitmapDrawable) adImage(ad).getDrawable()).getBitmap();
		// The centre pixel shows that the cached image for this ad was the one drawn.
		assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		await(() -> server.getImpressions() == 1);
		assertEquals(1, DisplayCounter.getTotalDisplayCount(AdSelector.findAdById(21)));

		((ViewGroup) overlay(ad).getChildAt(1)).getChildAt(0).performClick();
		assertFalse(ad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(ad.isFinishing());
		assertEquals(0, server.getClicks());
	}

	@Test
	public void clickReportsOnceOpensTheLinkAndFinishes() throws Exception {
		Activity ad = openAd(31, Color.YELLOW);
		// Two clicks still report one click and start one activity, so the second click is
		// ignored.
		adImage(ad).performClick();
		adImage(ad).performClick();
		await(() -> server.getClicks() == 1);

		Intent link = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.example.ad31", link.getDataString());
		assertNull(shadowOf(ad).getNextStartedActivity());
		// Finishing comes only after the looper advances, as with the close button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(ad.isFinishing());
		assertEquals(1, server.getClicks());
	}
}
