/*
 * Copies a user-chosen picture into the app's pictures folder for the current category on a
 * background thread, then restarts the picture selection screen. onPreExecute shows a blocking
 * progress dialog and locks orientation. doInBackground runs savePictures, which reads the static
 * pendingPuzzlePath and imageUri of PuzzleSelectSlide. onPostExecute passes the result to
 * handleSaveResult on the UI thread. Both static sources are cleared after each run, so a later
 * run with nothing new set writes nothing and still reports success.
 */
package com.zallelin.puzzlelibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zallelin.image.BitmapUtils;
import com.zallelin.image.ScaleMode;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PictureSaveTask extends AsyncTask<String, Integer, Boolean> {
	final PuzzleSelectSlide slide;
	private Context context;

	public PictureSaveTask(PuzzleSelectSlide slide, Activity hostActivity) {
		this.slide = slide;
		context = hostActivity;
	}

	/**
	 * Each source is written twice: a "_std.png" fitted to 1000x1000 and a "_small.png" fitted to
	 * slide.sampleSize on both sides. A source that does not decode writes no file. Failures inside
	 * the inner blocks are swallowed, so ok turns false only when something outside them throws.
	 */
	protected Boolean savePictures(String... prop) {
		// Stays true when neither source is set, so an empty run counts as a success.
		boolean ok = true;

		try {
			// Save as file
			if (PuzzleSelectSlide.pendingPuzzlePath != "") {
		        try {
			    	SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE);  
					// The file goes under pictures/<category>/ of the app base path, and its name
					// is the current time in yyyyMMdd_HHmmss form followed by _std.png.
					String destination = AppDirectory.getBasePath(context) + "pictures/" + 
							PuzzleSelectSlide.category + "/" + f.format(new Date()) + "_std.png";
					// The picture is scaled to fit 1000x1000. A null result means the path did not
					// decode, and control jumps to the inner catch before any file is opened.
					Bitmap tempBitmap = BitmapUtils.decodeFile(PuzzleSelectSlide.pendingPuzzlePath, 1000, 1000, ScaleMode.FIT);
					if (tempBitmap == null) throw new IOException("Not a picture");
					FileOutputStream fos = new FileOutputStream(destination);
					tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					tempBitmap.recycle();
					fos.close();
			        
					// The small copy reuses the same name with _small.png in place of _std.png. If
					// this second decode fails, the _std.png file already written stays on disk.
					tempBitmap = BitmapUtils.decodeFile(PuzzleSelectSlide.pendingPuzzlePath, slide.sampleSize, slide.sampleSize, ScaleMode.FIT);
					if (tempBitmap == null) throw new IOException("Not a picture");
					fos = new FileOutputStream(destination.replace("_std.png", "_small.png"));
					tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					tempBitmap.recycle();
					fos.close();
		        }
		        catch (Exception e) {
		        	// A picture that cannot be saved is skipped
		        }
				// Cleared whether or not the save worked, so the same path is not saved again on
				// the next run.
				PuzzleSelectSlide.pendingPuzzlePath = "";
			}

			if (PuzzleSelectSlide.imageUri != null) {
		        try {
			    	SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE);  
					String destination = AppDirectory.getBasePath(context) + "pictures/" + 
							PuzzleSelectSlide.category + "/" + f.format(new Date()) + "_std.png";
					// Same two writes as above, but the source is read through the content URI
					// with the application context.
					Bitmap tempBitmap = BitmapUtils.decodeFromUri(PuzzleSelectSlide.imageUri, slide.getApplicationContext(), 1000, 1000, ScaleMode.FIT);
					if (tempBitmap == null) throw new IOException("Not a picture");
					FileOutputStream fos = new FileOutputStream(destination);
					tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					tempBitmap.recycle();
					fos.close();
			        
					tempBitmap = BitmapUtils.decodeFromUri(PuzzleSelectSlide.imageUri, slide.getApplicationContext(), slide.sampleSize, slide.sampleSize, ScaleMode.FIT);
					if (tempBitmap == null) throw new IOException("Not a picture");
					fos = new FileOutputStream(destination.replace("_std.png", "_small.png"));
					tempBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					tempBitmap.recycle();
					fos.close();
		        }
		        catch (Exception e) {
		        	// A picture that cannot be saved is skipped
		        }
		        PuzzleSelectSlide.imageUri = null;
			}			
		}
		catch (Exception e) {
			// Only an exception outside both inner blocks reaches here, and that is the only way
			// handleSaveResult gets false.
			ok = false;
		}
		
		return ok;
	}

	protected void handleSaveResult(Boolean result) {
		// The screen is restarted with its own current intent, so the extras it was started with
		// carry over.
		slide.intent = slide.getIntent();
		// progressDialog was set in onPreExecute, which runs on the UI thread before this.
		if (slide.progressDialog.isShowing()) {
			slide.progressDialog.dismiss();
		}

		if (result) {
			// Counts successful saves. An absent key becomes 1, and a stored 4 becomes 5.
			if (PuzzleSelectSlide.preferences.contains(SettingKey.NUMBEROFPUZZLECREATE.toString())) {
				int value = PuzzleSelectSlide.preferences.getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0) + 1;
				SharedPreferences.Editor editor = PuzzleSelectSlide.preferences.edit();
		        editor.putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), value);
		        editor.commit();
			}
			else {
				SharedPreferences.Editor editor = PuzzleSelectSlide.preferences.edit();
		        editor.putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 1);
		        editor.commit();
			}
		}
		else {
			// The error text reaches the restarted screen as its displayError extra.
			slide.intent.putExtra("displayError", slide.getString(StringResourceIds.load_file_error));
		}

		if (slide.progressDialog != null) {
			slide.progressDialog.dismiss();
		}

		// Both sources are cleared here as well, in case savePictures stopped before clearing
		// them.
		PuzzleSelectSlide.pendingPuzzlePath = "";
		PuzzleSelectSlide.imageUri = null;

		if (slide.taskFragment.isRunning()) {
			slide.taskFragment.cancel();
		}

		// Starts the new instance, releases the orientation lock taken in onPreExecute, then
		// finishes this one.
		slide.startActivity(slide.intent);
		slide.unlockOrientation();
		slide.finish();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return savePictures(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleSaveResult(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is not indeterminate and not cancelable, so the user cannot dismiss it while
		// files are written. Orientation is locked so that a rotation does not recreate the
		// activity under the running task.
		slide.progressDialog = ProgressDialog.show(context,
				slide.getString(StringResourceIds.inprogress_popup_title), 
				slide.getString(StringResourceIds.upload_photo_in_progress),
				false, false);
		slide.lockCurrentOrientation();
	}
}
