/*
 * Removes a puzzle's files in the background and then closes the solving screen. onPreExecute
 * locks orientation and shows a progress dialog. doInBackground deletes the picture, its small
 * copy and the puzzle's directory. onPostExecute then either flags the carousel for refresh and
 * finishes the activity, or shows an error.
 */
package com.zallelin.puzzlelibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;

import java.io.File;

class PuzzleDeleteTask extends AsyncTask<String, Integer, Boolean> {
	final PuzzleSolveActivity activity;
	private Context context;

	public PuzzleDeleteTask(PuzzleSolveActivity activity, Activity hostActivity) {
		this.activity = activity;
		context = hostActivity;
	}

	protected Boolean deleteFiles(String... prop) {
		boolean ok = true;

		try {
			File file = new File(activity.imagePath);
			AppDirectory.deleteFile(file);
			// The small copy is found by swapping _std.png for _small.png in imagePath. A path
			// without _std.png names the same file a second time.
			file = new File(activity.imagePath.replace("_std.png", "_small.png"));
			AppDirectory.deleteFile(file);
			file = new File(activity.buildPuzzlePath(activity.puzzleName, activity.category, activity.difficulty.toString()));
			AppDirectory.deleteDirectory(file);
			Thread.sleep(3 * 1000);
		}
		catch (Exception e) {
			// Any exception, including one from a null imagePath, turns the result false.
			ok = false;
		}
		
		return ok;
	}

	protected void handleDeleteResult(Boolean result) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (result) {
	        SharedPreferences.Editor editor = activity.preferences.edit();
	        editor.putBoolean(SettingKey.REFRESHCAROUSEL.toString(), true);
	        // The flag is written with commit before finish, so it is stored before the screen
	        // closes.
	        editor.commit();
			activity.unlockOrientation();
    		activity.finish();
		}
		else {
			activity.unlockOrientation();
			// On failure the screen stays open, with orientation unlocked, and shows a generic
			// error.
			activity.showError(activity.getString(StringResourceIds.unknow_error));
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return deleteFiles(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleDeleteResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.lockCurrentOrientation();
	    activity.progressDialog = ProgressDialog.show(context, 
	    		activity.getString(StringResourceIds.inprogress_popup_title), 
	    		activity.getString(StringResourceIds.inprogress_popup_title),
	    		false, false);
	}
}
