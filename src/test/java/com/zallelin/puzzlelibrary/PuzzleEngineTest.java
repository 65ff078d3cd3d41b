/*
 * Exercises the puzzle engine on a 256 x 192 picture cut at EASY into 4 x 3 cells, each a distinct
 * colour, so pixels can be checked. PuzzleBuilder cuts and links the pieces, PieceShape gives the
 * tab sides, and PuzzleGrid saves and loads state through files in dir. PuzzleView is driven with
 * timed MotionEvents and drawn into a bitmap of its own width. Most tests save the view's game and
 * load it back to read piece positions, then use resumeGame to set up positions for drags, snaps,
 * grouping, placement and the win and replay dialogs.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.ImageMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleEngineTest {

	// EASY: 64 px cells with a 10 px border, so pieces are 84 px; the grid starts at gridposx, gridposy.
	private static final int CELL = 64, BORDER = 10, SIZE = 84, GRID = 20;
	/**
	 * A bare Activity that only hosts the view; its files folder holds the puzzle data.
	 */
	private Activity activity;
	private PuzzleView view;
	private String dir;
	/**
	 * As wide as the view, 316 px, so drawFrame fills it at scale 1 and its pixels are read in
	 * view coordinates.
	 */
	private final Bitmap screen = Bitmap.createBitmap(316, 600, Bitmap.Config.ARGB_8888);
	/**
	 * Time of the latest ACTION_DOWN, reused for every event of that gesture as MotionEvent.obtain
	 * expects.
	 */
	private long downTime;

	@Before
	public void setUp() {
		// Piece ids are numbered from a shared counter, so each test starts it from zero.
		PuzzlePiece.resetIds();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// dir ends in a slash because file names such as puzzle_data.txt are appended to it
		// directly.
		dir = activity.getFilesDir() + "/puzzle/";
		// 4 columns of cells plus the border and twice gridposx: the view's width gives scale 1.
		view = new PuzzleView(activity);
		// The width is 4 * 64 + 2 * 10 + 2 * 20 = 316. idle(0) then runs the posted layout, so the
		// view has its size before a puzzle is loaded.
		activity.setContentView(view, new ViewGroup.LayoutParams(4 * CELL + 2 * BORDER + 2 * GRID, 1000));
		idle(0);
	}

	private static int colour(int column, int row) {
		// Red is 0 to 180 by column and green 0 to 200 by row, so each of the 12 cells has its own
		// colour.
		return Color.rgb(60 * column, 100 * row, 200);
	}

	/** 256 x 192, one colour per 64 px cell: 4 x 3 cells at EASY. */
	private Bitmap picture() {
		// Cell i sits at column i % 4 and row i / 4. For example, i = 6 fills 128 to 192 across
		// and 64 to 128 down.
		Bitmap picture = Bitmap.createBitmap(256, 192, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		for (int i = 0; i < 12; i++) {
			paint.setColor(colour(i % 4, i / 4));
			canvas.drawRect(i % 4 * CELL, i / 4 * CELL, i % 4 * CELL + CELL, i / 4 * CELL + CELL, paint);
		}
		return picture;
	}

	private void load(ImageMode mode) {
		// Loads the picture at EASY and draws one frame, so screen shows the starting board.
		view.loadPuzzle(picture(), Difficulty.EASY, dir, mode, activity);
		view.drawFrame(new Canvas(screen));
	}

	/** The view's game as saved and loaded back, pieces in board order. */
	private PuzzleGrid saved() {
		// The counter is reset after the load too, as in setUp, so every later build or load in a
		// test starts from the same count.
		view.savePuzzle(dir);
		PuzzleGrid grid = new PuzzleGrid(activity, dir);
		PuzzlePiece.resetIds();
		return grid;
	}

	private void idle(int millis) {
		// Advances the main looper's clock by millis, running anything due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y) {
		// The 10 ms idle before each event gives every event a later time than the one before.
		idle(10);
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		view.onTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Down on the centre of a piece at x, y, moves through the points, up at the last one. */
	private void drag(int x, int y, int... points) {
		// The down lands on the piece's centre, 42 px in from its corner.
		touch(MotionEvent.ACTION_DOWN, x + SIZE / 2, y + SIZE / 2);
		for (int i = 0; i < points.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		// The 400 ms idle runs any delayed work the view posts after a release before the next
		// gesture.
		idle(400);
	}

	private void tap(PuzzlePiece p) {
		// A tap is a down and a single move to the same centre, so the piece is not displaced.
		drag(p.getX(), p.getY(), p.getX() + SIZE / 2, p.getY() + SIZE / 2);
	}

	@Test
	public void buildingCutsCellsWithBordersAndLinksNeighbours() {
		// Pieces come in board order. Piece 5, for example, is column 1, row 1, at grid 84, 84,
		// with pieces 4, 6, 1 and 9 as its left, right, top and bottom neighbours.
		PuzzleGrid grid = new PuzzleBuilder(activity).createPuzzle(activity, picture(), Difficulty.EASY, dir, ImageMode.IMAGEANDGRID);
		List<PuzzlePiece> pieces = grid.getPieces();
		assertEquals(12, pieces.size());
		for (int i = 0; i < 12; i++) {
			PuzzlePiece p = pieces.get(i);
			int column = i % 4, row = i / 4;
			assertEquals(SIZE, p.getWidth());
			assertEquals(SIZE, p.getHeight());
			assertSame(column > 0 ? pieces.get(i - 1) : null, p.getLeft());
			assertSame(column < 3 ? pieces.get(i + 1) : null, p.getRight());
			assertSame(row > 0 ? pieces.get(i - 4) : null, p.getTop());
			assertSame(row < 2 ? pieces.get(i + 4) : null, p.getBottom());
			assertEquals(GRID + column * CELL, p.getGridX());
			assertEquals(GRID + row * CELL, p.getGridY());
			// The cell in the middle, the neighbour's picture in the border, nothing past the edge.
			assertEquals(colour(column, row), p.getBitmap().getPixel(SIZE / 2, SIZE / 2));
			// The pixel 5 px in from the left edge is in the left border. It holds the left
			// neighbour's colour, or transparent in column 0.
			assertEquals(column > 0 ? colour(column - 1, row) : Color.TRANSPARENT, p.getBitmap().getPixel(BORDER / 2, SIZE / 2));
		}
	}

	@Test
	public void everySharedSideMates() {
		// PuzzleBuilder's shapes: flag count, orientation, and which flag it fills from the left
		// neighbour and from the top neighbour (-1: no neighbour there).
		int[][] forms = {
				{2, 2, 1, -1}, {2, 0, -1, 0}, {2, 3, 0, 1}, // top-right, bottom-left, bottom-right corners
				{3, 1, 2, -1}, {3, 3, 0, 1}, {3, 0, -1, 0}, {3, 2, 1, 2}, // top, bottom, left, right edges
				{4, 0, 3, 0}}; // middle
		for (int[] form : forms) {
			// bits enumerates every combination of the form's flags, bit i giving f[i]. Three
			// flags, for example, run bits from 0 to 7.
			for (int bits = 0; bits < 1 << form[0]; bits++) {
				boolean[] f = new boolean[4];
				for (int i = 0; i < form[0]; i++) {
					f[i] = (bits >> i & 1) == 1;
				}
				PieceShape shape = form[0] == 2 ? new PieceShape(activity, f[0], f[1], Difficulty.EASY)
						: form[0] == 3 ? new PieceShape(activity, f[0], f[1], f[2], Difficulty.EASY)
						: new PieceShape(activity, f[0], f[1], f[2], f[3], Difficulty.EASY);
				// The left and top sides are the right and bottom of the shape turned twice more.
				shape.setOrientation((form[1] + 2) % 4);
				// A -1 in the table skips the check for a side that has no neighbour.
				if (form[2] >= 0) {
					assertEquals(f[form[2]], shape.isRightOut());
				}
				if (form[3] >= 0) {
					assertEquals(f[form[3]], shape.isBottomOut());
				}
			}
		}
	}

	@Test
	public void saveAndLoadGiveTheGameBack() {
		PuzzleGrid grid = new PuzzleBuilder(activity).createPuzzle(activity, picture(), Difficulty.EASY, dir, ImageMode.NOTHING);
		// The pieces are scattered over 400 x 400 so the saved positions differ from the grid
		// positions.
		grid.scatterPieces(400, 400);
		List<PuzzlePiece> before = grid.getPieces();
		before.get(1).snapTo(before.get(0));
		before.get(2).setPlaced(true);
		// Piece 1 joined to piece 0 and piece 2 marked placed give the save a group and a flag to
		// restore.
		grid.saveState(activity, dir, true);
		PuzzlePiece.resetIds();

		PuzzleGrid loaded = new PuzzleGrid(activity, dir);
		List<PuzzlePiece> after = loaded.getPieces();
		for (int i = 0; i < 12; i++) {
			PuzzlePiece b = before.get(i), a = after.get(i);
			// Loaded pieces come back in board order, so the index matches the list position.
			assertEquals(i, a.getIndex());
			assertEquals(b.getX(), a.getX());
			assertEquals(b.getY(), a.getY());
			assertEquals(b.getOrder(), a.getOrder());
			assertEquals(b.isPlaced(), a.isPlaced());
			assertEquals(b.getGridX(), a.getGridX());
			assertEquals(b.getGridY(), a.getGridY());
			assertEquals(b.getBitmap().getPixel(SIZE / 2, SIZE / 2), a.getBitmap().getPixel(SIZE / 2, SIZE / 2));
		}
		// Groups come back and move together.
		assertNotSame(after.get(0).getGroup(), after.get(2).getGroup());
		// Moving piece 0's loaded group must carry piece 1 with it and leave piece 2, which was
		// only placed, where it was.
		after.get(0).getGroup().translate(-5, 0);
		assertEquals(before.get(1).getX() + 5, after.get(1).getX());
		assertEquals(before.get(2).getX(), after.get(2).getX());
		// The mode comes back too: in free mode one group solves it, placed or not.
		assertFalse(loaded.isSolved());
		// Snapping pieces 2 to 11 onto piece 0 puts all twelve in one group.
		for (int i = 2; i < 12; i++) {
			after.get(i).snapTo(after.get(0));
		}
		assertTrue(loaded.isSolved());
	}

	@Test
	public void gridModePlacesPiecesOnTheirCellsAndWins() {
		load(ImageMode.IMAGEANDGRID);
		// With IMAGEANDGRID, the pixel 5 px inside the first cell's picture area is not the plain
		// grid colour.
		assertNotEquals(activity.getResources().getColor(ColorRes.gridtab), screen.getPixel(GRID + BORDER + 5, GRID + BORDER + 5));
		List<PuzzlePiece> pieces = saved().getPieces();
		// The strip under the grid, in the shuffled order.
		int stripY = GRID + 3 * CELL + 2 * BORDER + BORDER / 2;
		PuzzlePiece[] strip = new PuzzlePiece[12];
		// Every piece starts at y 237 (20 + 3 * 64 + 2 * 10 + 5), and the piece of order k at x 20
		// + 94 k. strip indexes the pieces by order.
		for (PuzzlePiece p : pieces) {
			assertEquals(stripY, p.getY());
			assertEquals(GRID + p.getOrder() * (SIZE + 10), p.getX());
			strip[p.getOrder()] = p;
		}

		// The first piece dragged a little along the strip takes the strip with it, then near its
		// cell it sits exactly there.
		PuzzlePiece first = strip[0];
		// The first move goes 30 px left along the strip, from x 62 to 32. The drop is 5 px right
		// of and 3 px above the cell's centre, close enough to be placed exactly.
		drag(first.getX(), first.getY(), GRID + SIZE / 2 - 30, stripY + SIZE / 2, first.getGridX() + SIZE / 2 + 5, first.getGridY() + SIZE / 2 - 3);
		pieces = saved().getPieces();
		PuzzlePiece placed = pieces.get(first.getIndex());
		assertTrue(placed.isPlaced());
		assertEquals(first.getGridX(), placed.getX());
		assertEquals(first.getGridY(), placed.getY());
		// strip[1] started at x 114 and is expected at 84: the strip scrolled with the 30 px move
		// and stayed there.
		assertEquals(strip[1].getX() - 30, pieces.get(strip[1].getIndex()).getX());

		// A placed piece stays; a piece dropped on another cell is not placed.
		drag(placed.getX(), placed.getY(), 200, 400);
		PuzzlePiece second = pieces.get(strip[1].getIndex());
		// The second piece is pulled off the strip and dropped on the first piece's cell. It takes
		// that cell's x but is not placed, because the cell is not its own.
		drag(second.getX(), second.getY(), 200, 400, placed.getX() + SIZE / 2, placed.getY() + SIZE / 2);
		pieces = saved().getPieces();
		assertEquals(first.getGridX(), pieces.get(first.getIndex()).getX());
		assertFalse(pieces.get(second.getIndex()).isPlaced());
		assertEquals(first.getGridX(), pieces.get(second.getIndex()).getX());

		// Dropping each loose piece on its own cell centre places it.
		for (PuzzlePiece p : pieces) {
			if (!p.isPlaced()) {
				drag(p.getX(), p.getY(), p.getGridX() + SIZE / 2, p.getGridY() + SIZE / 2);
			}
		}
		for (PuzzlePiece p : saved().getPieces()) {
			assertTrue(p.isPlaced());
		}
		// With no loose piece left the strip has nothing to space out.
		saved().separatePieces(0, 0, 400, 400, 10);

		// Solved: the next touch shows the win dialog; replay builds a new puzzle.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		// The win dialog shows at once. After 2000 ms the replay question is the latest dialog,
		// and its yes closes the win dialog and builds a new puzzle with every piece back on the
		// strip.
		Dialog win = ShadowDialog.getLatestDialog();
		assertTrue(win.isShowing());
		idle(2000);
		AlertDialog replay = (AlertDialog) ShadowDialog.getLatestDialog();
		replay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(win.isShowing());
		for (PuzzlePiece p : saved().getPieces()) {
			assertFalse(p.isPlaced());
			assertEquals(stripY, p.getY());
		}
	}

	@Test
	public void aFailedReplayStillAsksForReplayAtTheNextWin() {
		load(ImageMode.IMAGEANDGRID);
		// With the saved data file gone, reloadPuzzle cannot load and shows load_puzzle_error.
		new File(dir + "puzzle_data.txt").delete();
		view.reloadPuzzle(false);
		assertEquals(activity.getString(StringResourceIds.load_puzzle_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The failed load left no piece out, so the next touch wins.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		idle(2000);
		// The replay question still appears 2000 ms after the win, as it does after a normal
		// solve.
		assertEquals(activity.getString(StringResourceIds.do_you_want_replay), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void onlyGridShowsNoPictureOnTheGrid() {
		load(ImageMode.ONLYGRID);
		// With ONLYGRID the same pixel is the grid colour, because no picture is drawn under the
		// grid.
		assertEquals(activity.getResources().getColor(ColorRes.gridtab), screen.getPixel(GRID + BORDER + 5, GRID + BORDER + 5));
	}

	@Test
	public void freeModeSnapsNeighboursAndMovesGroups() {
		load(ImageMode.NOTHING);
		PuzzleGrid grid = saved();
		List<PuzzlePiece> pieces = grid.getPieces();
		// Piece 0 at 100, 100; piece 1 far away; the rest fitted together 30, 40 off piece 0.
		for (PuzzlePiece p : pieces) {
			// Each piece is placed at its solved offset, shifted so the grid origin is at 130,
			// 140. The piece in column c, row r lands at 130 + 64 c, 140 + 64 r.
			p.setX(p.getGridX() - GRID + 130);
			p.setY(p.getGridY() - GRID + 140);
		}
		pieces.get(0).setX(100);
		pieces.get(0).setY(100);
		pieces.get(1).setX(600);
		pieces.get(1).setY(600);
		// The edited positions are written to dir, and resumeGame restarts the view from them.
		grid.saveState(activity, dir, false);
		view.resumeGame(dir, ImageMode.NOTHING, Difficulty.EASY, picture(), activity);

		// Piece 1 dragged near its place beside piece 0 snaps there and joins piece 0's group.
		drag(600, 600, 500, 500, 300, 300, 100 + CELL + 5 + SIZE / 2, 100 - 4 + SIZE / 2);
		// The drop at 211, 138 leaves piece 1's corner at 169, 96. That is 5 right of and 4 above
		// 164, 100, where it fits beside piece 0, so it is pulled exactly there.
		pieces = saved().getPieces();
		assertEquals(100 + CELL, pieces.get(1).getX());
		assertEquals(100, pieces.get(1).getY());
		assertSame(pieces.get(0).getGroup(), pieces.get(1).getGroup());
		assertNotSame(pieces.get(0).getGroup(), pieces.get(2).getGroup());

		// Dragging piece 0 moves its group, here 30, 40 onto the rest.
		touch(MotionEvent.ACTION_DOWN, 142, 142);
		// The down at 142, 142 is piece 0's centre (100 + 42). The two moves add 30, 40 in all,
		// and positions are read while the finger is still down.
		touch(MotionEvent.ACTION_MOVE, 152, 152);
		touch(MotionEvent.ACTION_MOVE, 172, 182);
		pieces = saved().getPieces();
		assertEquals(130, pieces.get(0).getX());
		assertEquals(140, pieces.get(0).getY());
		assertEquals(130 + CELL, pieces.get(1).getX());
		assertEquals(140, pieces.get(1).getY());
		assertEquals(130 + 2 * CELL, pieces.get(2).getX());
		touch(MotionEvent.ACTION_UP, 172, 182);
		idle(400);

		// A tap on each other piece snaps it to its neighbours; all in one group is solved.
		for (int i = 2; i < 12; i++) {
			// Each of these pieces already lies where it fits, so a tap in place is enough to snap
			// it to its neighbours.
			tap(pieces.get(i));
		}
		pieces = saved().getPieces();
		for (PuzzlePiece p : pieces) {
			assertSame(pieces.get(0).getGroup(), p.getGroup());
		}
		// With every piece in piece 0's group, the next touch shows the win dialog.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tappingAnotherPieceMovesTheHighlight() {
		load(ImageMode.NOTHING);
		PuzzleGrid grid = saved();
		List<PuzzlePiece> pieces = grid.getPieces();
		// Every other piece goes to 1000, 1000, outside the 316 x 600 frame, so only pieces 0 and
		// 1 are drawn.
		for (PuzzlePiece p : pieces) {
			p.setX(1000);
			p.setY(1000);
		}
		pieces.get(0).setX(20);
		pieces.get(0).setY(20);
		pieces.get(1).setX(200);
		pieces.get(1).setY(300);
		grid.saveState(activity, dir, false);
		view.resumeGame(dir, ImageMode.NOTHING, Difficulty.EASY, picture(), activity);

		// Tapping piece 1 after piece 0 must move the highlight off piece 0.
		tap(pieces.get(0));
		tap(pieces.get(1));
		view.drawFrame(new Canvas(screen));
		// A highlighted piece is drawn see-through: only the last one tapped.
		assertEquals(colour(0, 0), screen.getPixel(20 + SIZE / 2, 20 + SIZE / 2));
		assertNotEquals(colour(1, 0), screen.getPixel(200 + SIZE / 2, 300 + SIZE / 2));
	}
}
