/*
 * Runs activity.rotatePuzzle in the background with the first integer argument, then reopens the
 * solving screen with no animation. onPreExecute locks orientation and shows a progress dialog.
 * handleResult dismisses the dialog. On success it sets REFRESHCAROUSEL, finishes the activity and
 * starts it again from its own intent. On failure it shows an error.
 */
package com.zallelin.puzzlelibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zallelin.puzzlelibrary.model.SettingKey;

class PuzzleRestartTask extends AsyncTask<Integer, Integer, Boolean> {
	final PuzzleSolveActivity activity;
	private Context context;

	public PuzzleRestartTask(PuzzleSolveActivity activity, Activity hostActivity) {
		this.activity = activity;
		context = hostActivity;
	}

	protected Boolean applyOperation(Integer... params) {
		boolean ok = true;

		try {
			// Called with no arguments, params[0] throws and the result is false, the same as for
			// any exception from rotatePuzzle.
			activity.rotatePuzzle(params[0]);
		}
		catch (Exception e) {
			ok = false;
		}
		
		return ok;
	}

	protected void handleResult(Boolean result) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (result) {
	        SharedPreferences.Editor editor = activity.preferences.edit();
	        editor.putBoolean(SettingKey.REFRESHCAROUSEL.toString(), true);
	        editor.commit();
	        
	        Intent intent = activity.getIntent();
	        // overridePendingTransition(0, 0) is set both before and after finish, and the intent
	        // carries FLAG_ACTIVITY_NO_ANIMATION, so neither the close nor the reopen is animated.
	        activity.overridePendingTransition(0, 0);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        activity.finish();

	        activity.overridePendingTransition(0, 0);
			activity.unlockOrientation();
	        activity.startActivity(intent);
		}
		else {
			activity.showError(activity.getString(StringResourceIds.unknow_error));
			activity.unlockOrientation();
		}
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return applyOperation(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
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
