/*
 * Robolectric tests of BitmapUtils on input it can't use: a content URI from a provider with no
 * file path column, a URI whose query finds no row, and a file that isn't an image. In each case
 * decoding gives null or orientation -1, and saveImageFromIntent writes no file.
 */
package com.zallelin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

	/** A documents provider: a name but no file path, and no row at all for a removed picture. */
	public static class Documents extends ContentProvider {
		/**
		 * Only query shapes the test; the other members just satisfy ContentProvider.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A path ending in "removed" gets a cursor that has the DATA column but no rows.
			if (uri.getPath().endsWith("removed")) {
				return new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			}
			// Any other path gets a row with a display name only, so a reader asking for the DATA
			// column finds none.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DISPLAY_NAME });
			cursor.addRow(new Object[] { "picture.png" });
			return cursor;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void aPictureWithoutAFilePathIsNeitherDecodedNorSaved() throws Exception {
		Robolectric.setupContentProvider(Documents.class, "test.documents");
		Uri document = Uri.parse("content://test.documents/1");
		assertNull(BitmapUtils.decodeFromUri(document, app, 100, 100, ScaleMode.FIT));
		assertNull(BitmapUtils.decodeFromUri(Uri.parse("content://test.documents/removed"), app, 100, 100, ScaleMode.FIT));

		File saved = new File(app.getFilesDir(), "saved.png");
		// A failed decode must leave nothing at the target path, not even an empty file.
		BitmapUtils.saveImageFromIntent(new Intent().setData(document), app, saved.getPath(), 100, 100, ScaleMode.FIT);
		assertFalse(saved.exists());
	}

	@Test
	public void aFileThatIsNoPictureHasNoOrientationAndIsNotSaved() throws Exception {
		File document = new File(app.getFilesDir(), "docs.file.txt");
		FileOutputStream out = new FileOutputStream(document);
		out.write("not a picture".getBytes());
		out.close();
		Uri uri = Uri.fromFile(document);
		// -1 is the orientation reported when the file can't be read as an image.
		assertEquals(-1, BitmapUtils.getImageOrientation(app, uri));

		File saved = new File(app.getFilesDir(), "saved.png");
		BitmapUtils.saveImageFromIntent(new Intent().setData(uri), app, saved.getPath(), 100, 100, ScaleMode.FIT);
		assertFalse(saved.exists());
	}
}
