/*
 * Tests PuzzleSelectSlide, the paged picture picker, for a built-in category given as drawable ids
 * and for the private category read from files. Pages have six thumbnail slots. The pager's
 * buttons and the previous and next menu items move between pages, and tapping a thumbnail starts
 * PuzzleSolveActivity with the picture's id or file. Camera and gallery pictures are saved as a
 * _std.png and _small.png pair, counted in NUMBEROFPUZZLECREATE, and followed by a restart of the
 * screen. The screen refuses when the free or overall limit is reached. The static
 * pendingPuzzlePath and imageUri carry a pending picture into the next screen and are cleared once
 * handled.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectSlideTest {

	// Nine PNG drawables of the platform stand for a picture category's pictures.
	private static final int[] IDS = { android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_camera,
			android.R.drawable.ic_menu_delete, android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_gallery,
			android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_search,
			android.R.drawable.ic_menu_send };

	/**
	 * The device's media store: a gallery picture's file in DATA, and a camera's file URI kept
	 * as it is when the platform hands it to the store for the camera.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * The path returned in the DATA column of every query. The test sets it before it delivers
		 * the gallery result.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Every method name gets the same answer: arg as a file URI under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * Every query, whatever its URI or projection, returns one row holding path and the name
		 * gallery.png.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME });
			cursor.addRow(new Object[] { path, "gallery.png" });
			return cursor;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs() {
		return app().getSharedPreferences(app().getPackageName(), 0);
	}

	/**
	 * Sets the created count as given, a maximum of 500, 4 free pictures, UNLIMITADE as given and
	 * the promotional flag off. For example, limits(4, false) is at the free limit, and
	 * limits(500, true) is at the maximum.
	 */
	private void limits(int created, boolean premium) {
		prefs().edit().putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), created)
				.putInt(SettingKey.MAXNUMBEROFPUZZLE.toString(), 500).putInt(SettingKey.MAXFREEPUZZLE.toString(), 4)
				.putBoolean(SettingKey.UNLIMITADE.toString(), premium)
				.putBoolean(SettingKey.PROMOTIONALUNLIMITADE.toString(), false).commit();
	}

	/**
	 * Without ids the categoryInt extra is left out, as for the private category.
	 */
	private Intent slideIntent(String category, int[] ids) {
		Intent intent = new Intent(app(), PuzzleSelectSlide.class);
		intent.putExtra("category", category);
		if (ids != null) {
			intent.putExtra("categoryInt", ids);
		}
		return intent;
	}

	/**
	 * Private pictures sit in pictures/private/ under the base path. The solve intent gets the
	 * parent pictures/ folder as its filepath.
	 */
	private String privateDir() {
		return AppDirectory.getBasePath(app()) + "pictures/private/";
	}

	private void png(String path, int color) throws Exception {
		// Creating the parent folders first lets a picture be written before the private folder
		// exists.
		new File(path).getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The shown page: the pager keeps its neighbours too, each page fragment knowing its page. */
	private View page(PuzzleSelectSlide slide) {
		shadowOf(Looper.getMainLooper()).idle();
		int current = ((ViewPager) slide.findViewById(ViewIds.pager)).getCurrentItem();
		for (Fragment fragment : slide.getFragmentManager().getFragments()) {
			// Pages are matched by their "page" argument because the pager also keeps the
			// neighbouring pages' views alive.
			if (fragment.getView() != null && fragment.getArguments().getInt("page") == current) {
				return fragment.getView();
			}
		}
		return null;
	}

	/** How many of the shown page's six slots hold a thumbnail; the others must be invisible. */
	private int thumbnails(PuzzleSelectSlide slide) {
		int[] slots = { ViewIds.imageView1, ViewIds.imageView2, ViewIds.imageView3, ViewIds.imageView4,
				ViewIds.imageView5, ViewIds.imageView6 };
		int shown = 0;
		for (int slot : slots) {
			// Each slot is looked up on the current page. An empty slot must be INVISIBLE, not
			// GONE.
			ImageView view = (ImageView) page(slide).findViewById(slot);
			if (view.getVisibility() == View.VISIBLE) {
				assertTrue(view.getDrawable() instanceof BitmapDrawable);
				shown++;
			} else {
				assertEquals(View.INVISIBLE, view.getVisibility());
			}
		}
		return shown;
	}

	private boolean enabled(PuzzleSelectSlide slide, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idles first so the menu state reflects the last page change.
		return shadowOf(slide).getOptionsMenu().findItem(item).isEnabled();
	}

	/** Runs the save started by the screen until the screen restarts itself; returns the restart. */
	private Intent awaitRestart(PuzzleSelectSlide slide) throws Exception {
		// The save finishes in its own time. The loop sleeps 50 ms and idles the looper until the
		// screen finishes, for at most 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!slide.isFinishing() && System.currentTimeMillis() < end);
		assertTrue(slide.isFinishing());
		Intent restart = shadowOf(slide).getNextStartedActivity();
		assertEquals(PuzzleSelectSlide.class.getName(), restart.getComponent().getClassName());
		return restart;
	}

	/**
	 * Counts the private folder's file names that end with suffix, such as "_std.png".
	 */
	private int count(String suffix) {
		int n = 0;
		for (String name : new File(privateDir()).list()) {
			n += name.endsWith(suffix) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void nineDrawablesMakeTwoPagesWalkedByButtonsAndMenu() {
		// Nine ids at six per page: the first page is full and the second shows three, with the
		// other three slots invisible.
		PuzzleSelectSlide slide = Robolectric.buildActivity(PuzzleSelectSlide.class, slideIntent("category1", IDS)).setup().get();
		assertEquals(6, thumbnails(slide));
		assertFalse(enabled(slide, ViewIds.action_previous));
		assertTrue(enabled(slide, ViewIds.action_next));
		// A built-in category has no camera item in its menu.
		assertEquals(null, shadowOf(slide).getOptionsMenu().findItem(ViewIds.action_photo));

		// button2 moves forward. Pressed again on the last page, it still shows three thumbnails,
		// so it neither wraps nor goes past the end.
		slide.findViewById(ViewIds.button2).performClick();
		assertEquals(3, thumbnails(slide));
		assertTrue(enabled(slide, ViewIds.action_previous));
		assertFalse(enabled(slide, ViewIds.action_next));
		slide.findViewById(ViewIds.button2).performClick();
		assertEquals(3, thumbnails(slide));

		shadowOf(slide).clickMenuItem(ViewIds.action_previous);
		assertEquals(6, thumbnails(slide));
		shadowOf(slide).clickMenuItem(ViewIds.action_next);
		assertEquals(3, thumbnails(slide));
		slide.findViewById(ViewIds.button1).performClick();
		assertEquals(6, thumbnails(slide));
	}

	@Test
	public void tappingAThumbnailOpensTheSolveScreen() throws Exception {
		// LEVEL and GRIDTYPE are passed through as the difficulty and gridtype extras.
		prefs().edit().putString(SettingKey.LEVEL.toString(), "hard").putString(SettingKey.GRIDTYPE.toString(), "NOTHING").commit();
		PuzzleSelectSlide slide = Robolectric.buildActivity(PuzzleSelectSlide.class, slideIntent("category1", IDS)).setup().get();
		slide.findViewById(ViewIds.button2).performClick();
		// The second slot of page two is picture 6 + 1, which is IDS[7].
		page(slide).findViewById(ViewIds.imageView2).performClick();
		Intent solve = shadowOf(slide).getNextStartedActivity();
		assertEquals(PuzzleSolveActivity.class.getName(), solve.getComponent().getClassName());
		assertEquals(IDS[7], solve.getIntExtra("resid", 0));
		assertEquals("category1", solve.getStringExtra("category"));
		assertEquals("hard", solve.getStringExtra("difficulty"));
		assertEquals("NOTHING", solve.getStringExtra("gridtype"));

		// A _std and _small pair counts as one picture, and the solve intent names the _std file.
		png(privateDir() + "a_std.png", 0xffff0000);
		png(privateDir() + "a_small.png", 0xffff0000);
		slide = Robolectric.buildActivity(PuzzleSelectSlide.class, slideIntent("private", null)).setup().get();
		assertEquals(1, thumbnails(slide));
		page(slide).findViewById(ViewIds.imageView1).performClick();
		solve = shadowOf(slide).getNextStartedActivity();
		assertEquals(PuzzleSolveActivity.class.getName(), solve.getComponent().getClassName());
		assertEquals(AppDirectory.getBasePath(app()) + "pictures/", solve.getStringExtra("filepath"));
		assertEquals("a_std.png", solve.getStringExtra("filename"));
		assertEquals("private", solve.getStringExtra("category"));
	}

	@Test
	public void privatePicturesFromCameraAndGalleryAreSavedCountedAndShown() throws Exception {
		limits(0, false);
		// Gallery answers for the media store's authority while the camera result is handled.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		PuzzleSelectSlide slide = Robolectric.buildActivity(PuzzleSelectSlide.class, slideIntent("private", null)).setup().get();
		Menu menu = shadowOf(slide).getOptionsMenu();
		assertNotNull(menu.findItem(ViewIds.action_picture));
		// The private folder starts empty, so there is no next page.
		assertFalse(enabled(slide, ViewIds.action_next));

		// The camera writes its photo where the screen asked, and the screen saves it by path.
		shadowOf(slide).clickMenuItem(ViewIds.action_photo);
		// The camera intent must carry EXTRA_OUTPUT, the path where the photo is expected.
		ShadowActivity.IntentForResult camera = shadowOf(slide).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo is written at the requested path, and the result is then returned as RESULT_OK
		// with no data.
		png(photo.getPath(), 0xff00ff00);
		shadowOf(slide).receiveResult(camera.intent, PuzzleSelectSlide.RESULT_OK, null);
		// One saved photo gives a count of 1 and one file of each kind.
		Intent restart = awaitRestart(slide);
		assertEquals(1, prefs().getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0));
		assertEquals(1, count("_std.png"));
		assertEquals(1, count("_small.png"));

		// Names have second resolution: the next save waits for a new second.
		String second = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// Waits for the clock to reach the next second, so the second save gets a different name.
		while (second.equals(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()))) {
			Thread.sleep(20);
		}

		// The gallery hands back a content URI.
		Gallery.path = photo.getPath();
		png(Gallery.path, 0xff0000ff);
		// Registered again under the authority of the content URI that the result carries.
		Robolectric.setupContentProvider(Gallery.class, "test.gallery");
		// The restart intent from the last save builds the next screen, which shows the one saved
		// picture.
		slide = Robolectric.buildActivity(PuzzleSelectSlide.class, restart).setup().get();
		assertEquals(1, thumbnails(slide));
		shadowOf(slide).clickMenuItem(ViewIds.action_picture);
		ShadowActivity.IntentForResult gallery = shadowOf(slide).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(slide).receiveResult(gallery.intent, PuzzleSelectSlide.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/images/1")));
		restart = awaitRestart(slide);
		assertEquals(2, prefs().getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0));
		assertEquals(2, count("_std.png"));
		assertEquals(2, count("_small.png"));

		slide = Robolectric.buildActivity(PuzzleSelectSlide.class, restart).setup().get();
		assertEquals(2, thumbnails(slide));
		// After both saves, neither static field holds a pending picture.
		assertEquals("", PuzzleSelectSlide.pendingPuzzlePath);
		assertEquals(null, PuzzleSelectSlide.imageUri);
	}

	@Test
	public void limitsRefuseAndRefreshShowsTheCurrentFiles() throws Exception {
		// Free pictures used up: the unlock question, whose yes opens the purchase screen.
		limits(4, false);
		// Two pre-existing files make one private picture, for the refusal tests and the refresh
		// check below.
		png(privateDir() + "a_std.png", 0xffff0000);
		png(privateDir() + "a_small.png", 0xffff0000);
		// A path left pending before the screen opens is handled in setup. At 4 of 4 free
		// pictures, that gives the unlock question.
		PuzzleSelectSlide.pendingPuzzlePath = privateDir() + "a_std.png";
		ActivityController<PuzzleSelectSlide> controller = Robolectric.buildActivity(PuzzleSelectSlide.class, slideIntent("private", null)).setup();
		PuzzleSelectSlide slide = controller.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(slide.getString(StringResourceIds.toomanyfreepuzzle), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PurchaseApp.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
		// The refused path is cleared, so it is not tried again.
		assertEquals("", PuzzleSelectSlide.pendingPuzzlePath);

		// At the maximum even a premium player is refused.
		limits(500, true);
		// A URI left pending at 500 of 500 with premium gives toomanypuzzle. It clears the URI and
		// saves no new file, so there is still one _std.png.
		PuzzleSelectSlide.imageUri = Uri.fromFile(new File(privateDir() + "a_std.png"));
		Robolectric.buildActivity(PuzzleSelectSlide.class, slideIntent("private", null)).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(slide.getString(StringResourceIds.toomanypuzzle), shadowOf(dialog).getMessage());
		assertEquals(null, PuzzleSelectSlide.imageUri);
		assertEquals(1, count("_std.png"));

		// Files changed while away are shown when the screen comes back with REFRESHCAROUSEL set.
		assertEquals(1, thumbnails(slide));
		// Six more pairs make seven pictures: a full first page and an enabled next item.
		for (int i = 0; i < 6; i++) {
			png(privateDir() + "b" + i + "_std.png", 0xff00ffff);
			png(privateDir() + "b" + i + "_small.png", 0xff00ffff);
		}
		prefs().edit().putBoolean(SettingKey.REFRESHCAROUSEL.toString(), true).commit();
		// Coming back with REFRESHCAROUSEL set, the screen rereads the folder and sets the flag
		// back to false.
		controller.pause().stop().restart().start().resume();
		assertEquals(6, thumbnails(slide));
		assertTrue(enabled(slide, ViewIds.action_next));
		assertFalse(prefs().getBoolean(SettingKey.REFRESHCAROUSEL.toString(), true));

		// A reset deletes the folder while the screen is away: it comes back with no page.
		AppDirectory.deleteDirectory(new File(privateDir()));
		// With the folder deleted, the refresh finds no pictures.
		prefs().edit().putBoolean(SettingKey.REFRESHCAROUSEL.toString(), true).commit();
		controller.pause().stop().restart().start().resume();
		assertFalse(enabled(slide, ViewIds.action_next));
		// No page is built, so no thumbnail slot can be found in the screen's views.
		assertEquals(null, slide.findViewById(ViewIds.imageView1));
	}
}
