/*
 * Deletes the app's storage and cache directories off the UI thread while Settings shows a
 * progress dialog. onPreExecute stores the dialog in the shared Settings.progressDialog field and
 * calls setOrientationFromConfig. doInBackground runs the deletion. onPostExecute unboxes the
 * Boolean result and passes it to onCacheCleared, which dismisses that same dialog and calls
 * unlockOrientation on both outcomes.
 */
package com.zallelin.puzzlelibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zallelin.storage.AppDirectory;
import com.zallelin.puzzlelibrary.model.SettingKey;

import java.io.File;

class ClearCacheTask extends AsyncTask
	{
		private Context context;
		final Settings settings;

		public ClearCacheTask(Settings settings, Activity context)
			{
			super();
			this.settings = settings;
			this.context = context;
			}

		/**
		 * Any exception from either deletion or the sleep returns false, so the storage directory
		 * may already be deleted when the cache deletion fails.
		 */
		protected Boolean clearCacheFiles(String... params)
			{
			try
				{
				AppDirectory.deleteDirectory(new File(AppDirectory.getStorageDirectoryPath(this.settings.getApplicationContext())));
				AppDirectory.deleteDirectory(new File(AppDirectory.getCacheDirectoryPath(this.settings.getApplicationContext())));
				// Holds back the result for three seconds, so the progress dialog stays up at
				// least that long.
				Thread.sleep(3000);
				return true;
				}
			catch (Exception e)
				{
				return false;
				}
			}

		protected void onCacheCleared(Boolean result)
			{
			if (this.settings.progressDialog.isShowing()) this.settings.progressDialog.dismiss();

			// On success the carousel refresh flag is saved and Settings closes; on failure
			// Settings stays open and shows an error dialog.
			if (result)
				{
				SharedPreferences.Editor editor = this.settings.prefs.edit();
				editor.putBoolean(SettingKey.REFRESHCAROUSEL.toString(), true);
				editor.commit();
				this.settings.finish();
				}
			else
				{
				this.settings.showErrorDialog(this.settings.getString(StringResourceIds.unknow_error));
				}
			this.settings.unlockOrientation();
			}

		@Override
		protected Object doInBackground(Object... params)
			{
			return clearCacheFiles();
			}

		@Override
		protected void onPostExecute(Object result)
			{
			onCacheCleared(((Boolean) result).booleanValue());
			}

		@Override
		protected void onPreExecute()
			{
			this.settings.progressDialog = ProgressDialog.show(this.context, this.settings.getString(StringResourceIds.inprogress_popup_title), this.settings.getString(StringResourceIds.inprogress_popup_title), false, false);

			this.settings.setOrientationFromConfig();
			}
	}
