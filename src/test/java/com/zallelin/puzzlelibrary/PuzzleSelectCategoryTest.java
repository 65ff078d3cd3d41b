/*
 * Tests PuzzleSelectCategory, the category chooser. It is built after TStartup has been created
 * once, which fills the preferences read in firstRun. Each of the four stacks must show a bitmap
 * and start PuzzleSelectSlide with its category name and id array; the private stack has no array.
 * With both premium flags off, stacks 2 and 3 ask to unlock and send a yes to PurchaseApp. Once
 * UNLIMITADE and REFRESHCATEGORY are set, a pause and resume redraws the stacks, clears the
 * refresh flag and lets the stack open the picker.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.zallelin.magicjigsawchristmas.TStartup;
import com.zallelin.puzzlelibrary.model.SettingKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectCategoryTest {

	private SharedPreferences prefs;

	@Before
	public void firstRun() {
		// The launcher writes the category ids and flags the screen reads.
		Robolectric.buildActivity(TStartup.class).create();
		// Kept so a test can change the flags before it builds the screen.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.zallelin.magicjigsawchristmas", 0);
	}

	/**
	 * Clicks the view and returns the intent it started, or null when it started none.
	 */
	private Intent tap(PuzzleSelectCategory screen, int viewId) {
		screen.findViewById(viewId).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void fourStacksEachOpeningThePicker() {
		PuzzleSelectCategory screen = Robolectric.buildActivity(PuzzleSelectCategory.class).setup().get();
		int[] views = { ViewIds.category1View, ViewIds.category2View, ViewIds.category3View, ViewIds.categoryPrivateView };
		String[] categories = { "category1", "category2", "category3", "private" };
		// The private category passes no array, so its categoryInt extra must be absent.
		int[][] ids = { screen.category1Ids, screen.category2Ids, screen.category3Ids, null };
		for (int i = 0; i < views.length; i++) {
			Drawable stack = ((ImageView) screen.findViewById(views[i])).getDrawable();
			assertTrue(stack instanceof BitmapDrawable);
			Intent picker = tap(screen, views[i]);
			assertEquals(PuzzleSelectSlide.class.getName(), picker.getComponent().getClassName());
			assertEquals(categories[i], picker.getStringExtra("category"));
			assertArrayEquals(ids[i], picker.getIntArrayExtra("categoryInt"));
		}
		// The first run gives the three categories 9, 10 and 8 pictures.
		assertEquals(9, screen.category1Ids.length);
		assertEquals(10, screen.category2Ids.length);
		assertEquals(8, screen.category3Ids.length);
	}

	@Test
	public void lockedCategoriesAskToUnlockAndRefreshAfterPurchase() {
		// With both flags false, categories 2 and 3 are locked.
		prefs.edit().putBoolean(SettingKey.PROMOTIONALUNLIMITADE.toString(), false)
				.putBoolean(SettingKey.UNLIMITADE.toString(), false).commit();
		ActivityController<PuzzleSelectCategory> controller = Robolectric.buildActivity(PuzzleSelectCategory.class).setup();
		PuzzleSelectCategory screen = controller.get();

		for (int view : new int[] { ViewIds.category2View, ViewIds.category3View }) {
			screen.findViewById(view).performClick();
			// A locked stack starts nothing at first. Its alert's yes, once the looper runs,
			// starts PurchaseApp.
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
			AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
			unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(PurchaseApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}

		// Kept to show that the resume swaps in a new drawable for the locked one.
		Drawable locked = ((ImageView) screen.findViewById(ViewIds.category2View)).getDrawable();
		prefs.edit().putBoolean(SettingKey.UNLIMITADE.toString(), true).putBoolean(SettingKey.REFRESHCATEGORY.toString(), true).commit();
		// pause and resume run onResume again. With REFRESHCATEGORY set, the screen redraws the
		// stacks and sets the flag back to false.
		controller.pause().resume();
		assertNotSame(locked, ((ImageView) screen.findViewById(ViewIds.category2View)).getDrawable());
		assertEquals(false, prefs.getBoolean(SettingKey.REFRESHCATEGORY.toString(), true));
		assertEquals(PuzzleSelectSlide.class.getName(), tap(screen, ViewIds.category2View).getComponent().getClassName());
	}
}
