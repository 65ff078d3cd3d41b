/*
 * Drives PuzzleSolveActivity under Robolectric by building launch intents for either the bundled
 * win drawable or a private picture written to disk, opening the activity, and then reading back
 * the JSON game file it saves under puzzles/<category>/<name>/easy. The saved array keeps a count
 * at index 1 that follows the picture's width (6 for the wide picture, 3 once it is turned), the
 * grid type at index 2, and one object per piece from index 3 on. The helpers read those piece
 * objects to find where to drag a piece and to compare placed flags and order across sessions.
 * Dialog and menu helpers idle the main looper after each click so queued work runs before the
 * next assertion.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSolveActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Every launch uses the easy level, which is why game() always looks in an easy folder;
	 * filepath points at the pictures folder under the app's base path.
	 */
	private Intent intent(String category, String gridType) {
		Intent intent = new Intent(app, PuzzleSolveActivity.class);
		intent.putExtra("difficulty", "easy");
		intent.putExtra("gridtype", gridType);
		intent.putExtra("category", category);
		intent.putExtra("filepath", AppDirectory.getBasePath(app) + "pictures/");
		return intent;
	}

	/**
	 * A shared puzzle from the bundled win drawable in category1; its game folder is named after
	 * the drawable's resource entry name.
	 */
	private Intent drawable(String gridType) {
		Intent intent = intent("category1", gridType);
		intent.putExtra("resid", DrawableIds.win);
		return intent;
	}

	/** A private picture of the given size saved as p_std.png and p_small.png. */
	private Intent picture(int width, int height, String gridType) throws Exception {
		// Both files get the same bitmap, so the small copy has the picture's size too, which the
		// turn-right test relies on when it checks the small copy's width.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		for (String name : new String[] { "p_std.png", "p_small.png" }) {
			File file = new File(AppDirectory.getBasePath(app) + "pictures/private/" + name);
			// mkdirs creates pictures/private on the first call; a later call with the same name
			// overwrites the file.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		Intent intent = intent("private", gridType);
		intent.putExtra("filename", "p_std.png");
		return intent;
	}

	private PuzzleSolveActivity open(Intent intent) {
		// setup() runs create, start, resume and visible, so the puzzle is built and saved before
		// this returns and tests can read the file at once.
		return Robolectric.buildActivity(PuzzleSolveActivity.class, intent).setup().get();
	}

	private File game(String name, String category) {
		return new File(AppDirectory.getBasePath(app) + "puzzles/" + category + "/" + name + "/easy/puzzle_data.txt");
	}

	private JSONArray saved(File game) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(game.toPath())));
	}

	private void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling runs whatever the button's handler posted to the main thread before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void menu(PuzzleSolveActivity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Some menu actions finish the activity only after work that is not over when the click
	 * returns, so this polls every 100 ms for up to 15 seconds, idling the looper each round so
	 * results posted back to the main thread can run, and fails if the activity is still open.
	 */
	private void waitForFinish(PuzzleSolveActivity activity) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	/** Drags the saved game's first piece from the strip onto its cell. */
	private void placeAPiece(PuzzleSolveActivity activity, File game) throws Exception {
		// Index 3 is the first piece; x and y give its place in the strip, gx and gy its cell, and
		// s names its image file in the game folder.
		JSONObject piece = saved(game).getJSONObject(3);
		// Half the image width is added on both axes to touch the piece's middle; a piece at x 40,
		// y 900 with an 80-pixel image is pressed at 80, 940.
		int half = BitmapFactory.decodeFile(game.getParent() + "/" + piece.getInt("s") + ".png").getWidth() / 2;
		touch(activity, MotionEvent.ACTION_DOWN, piece.getInt("x") + half, piece.getInt("y") + half);
		touch(activity, MotionEvent.ACTION_MOVE, piece.getInt("gx") + half, piece.getInt("gy") + half);
		touch(activity, MotionEvent.ACTION_UP, piece.getInt("gx") + half, piece.getInt("gy") + half);
	}

	private void touch(PuzzleSolveActivity activity, int action, int x, int y) {
		// Down and event times and meta state are all 0; the coordinates are in puzzleView's own
		// space since the event goes straight to it.
		activity.puzzleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** One field of every saved piece, in the saved order. */
	private String field(File game, String key) throws Exception {
		// Each value is followed by a space, so three pieces could give "true false false "; the
		// tests compare these strings whole or search them for true.
		JSONArray board = saved(game);
		String values = "";
		for (int i = 3; i < board.length(); i++) {
			values += board.getJSONObject(i).get(key) + " ";
		}
		return values;
	}

	private void leave(PuzzleSolveActivity activity) {
		// The positive answer to the back prompt closes the activity, and the tests then read the
		// state it saved from disk.
		activity.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buildsAndSavesAPuzzleSizedByTheLevel() throws Exception {
		PuzzleSolveActivity shared = open(drawable("IMAGEANDGRID"));
		// The shared drawable puzzle offers no delete action, unlike the private picture below.
		assertNull(shadowOf(shared).getOptionsMenu().findItem(ViewIds.action_delete));
		JSONArray board = saved(game(app.getResources().getResourceEntryName(DrawableIds.win), "category1"));
		// Three header entries precede the pieces, so 36 entries after them with 6 at index 1
		// means a 6 by 6 board.
		assertEquals(6, board.getInt(1));
		assertEquals(36, board.length() - 3);

		// A picture twice as wide as high gives three rows of six, its pieces saved beside it.
		PuzzleSolveActivity activity = open(picture(200, 100, "NOTHING"));
		board = saved(game("p", "private"));
		assertEquals(6, board.getInt(1));
		assertEquals(18, board.length() - 3);
		assertEquals("NOTHING", board.getString(2));
		// Piece images are numbered from 0, so 17.png is the last of the 18.
		assertTrue(new File(game("p", "private").getParent(), "17.png").exists());
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(ViewIds.action_delete));

		// The same picture in another grid type starts a new game of that type.
		open(picture(200, 100, "ONLYGRID"));
		assertEquals("ONLYGRID", saved(game("p", "private")).getString(2));
	}

	@Test
	public void aGameLeftWithBackIsResumed() throws Exception {
		PuzzleSolveActivity activity = open(drawable("IMAGEANDGRID"));
		File game = game(app.getResources().getResourceEntryName(DrawableIds.win), "category1");
		// One dragged piece makes the state differ from a fresh game, so a resume can be told
		// apart from a rebuild.
		placeAPiece(activity, game);

		activity.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		leave(activity);
		String placed = field(game, "w");
		String order = field(game, "o");
		// Only the first piece is placed: the string starts with true and no other true follows.
		assertTrue(placed.startsWith("true ") && placed.indexOf("true", 1) < 0);

		// Opening the same drawable again and leaving at once keeps both fields, which shows the
		// saved game was loaded, not rebuilt and reshuffled.
		leave(open(drawable("IMAGEANDGRID")));
		assertEquals(placed, field(game, "w"));
		assertEquals(order, field(game, "o"));
	}

	@Test
	public void restartShufflesAgainAndPreviewShowsThePicture() throws Exception {
		PuzzleSolveActivity activity = open(drawable("ONLYGRID"));
		File game = game(app.getResources().getResourceEntryName(DrawableIds.win), "category1");
		String order = field(game, "o");
		placeAPiece(activity, game);

		menu(activity, ViewIds.action_reset);
		// Confirming restart clears placed pieces and shuffles again; both are checked once leave
		// has saved the game.
		answer(AlertDialog.BUTTON_POSITIVE);

		menu(activity, ViewIds.action_showimage);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		// The preview dialog shows the puzzle's picture in imageView1, and close_button dismisses
		// it.
		assertNotNull(((ImageView) preview.findViewById(ViewIds.imageView1)).getDrawable());
		preview.findViewById(ViewIds.close_button).performClick();
		assertFalse(preview.isShowing());

		leave(activity);
		assertFalse(field(game, "w").contains("true"));
		assertNotEquals(order, field(game, "o"));
	}

	@Test
	public void deleteRemovesThePictureAndItsGame() throws Exception {
		PuzzleSolveActivity activity = open(picture(100, 100, "IMAGEANDGRID"));
		assertTrue(game("p", "private").exists());

		menu(activity, ViewIds.action_delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForFinish(activity);

		// imagePath names the _std file, so replacing _std with _small names its copy.
		assertFalse(new File(activity.imagePath).exists());
		assertFalse(new File(activity.imagePath.replace("_std", "_small")).exists());
		// The parent is the game's easy folder; it must be gone along with its contents.
		assertFalse(game("p", "private").getParentFile().exists());
		assertTrue(activity.preferences.getBoolean(SettingKey.REFRESHCAROUSEL.toString(), false));
	}

	@Test
	public void turnRightSwapsThePictureSidesAndRestarts() throws Exception {
		PuzzleSolveActivity activity = open(picture(200, 100, "IMAGEANDGRID"));

		menu(activity, ViewIds.action_turnright);
		waitForFinish(activity);

		// The 200 by 100 picture is rewritten turned, so width and height swap, and the small copy
		// is turned as well.
		Bitmap turned = BitmapFactory.decodeFile(activity.imagePath);
		assertEquals(100, turned.getWidth());
		assertEquals(200, turned.getHeight());
		assertEquals(100, BitmapFactory.decodeFile(activity.imagePath.replace("_std", "_small")).getWidth());

		// Turning restarts by starting a new PuzzleSolveActivity; opening that intent rebuilds the
		// game with 3 at index 1 for the now 100-wide picture.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(PuzzleSolveActivity.class.getName(), restart.getComponent().getClassName());
		open(restart);
		assertEquals(3, saved(game("p", "private")).getInt(1));
	}
}
