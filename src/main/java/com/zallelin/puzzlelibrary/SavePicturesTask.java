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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores the picked image from a path or a URI as two PNGs, then restarts the calling activity.
 */
class SavePicturesTask extends AsyncTask {

	final PuzzleSelectActivity activity;
	private Context context;

	public SavePicturesTask(PuzzleSelectActivity puzzleSelectActivity, Activity activity) {
		this.activity = puzzleSelectActivity;
		this.context = activity;
	}

	protected Boolean savePictures(String... param) 
	{
	    try
	    {
	    	// Path source: writes <timestamp>_std.png at up to 1000x1000 and <timestamp>_small.png
	    	// at thumbnailSize, in pictures/<category>/.
	    	if(PuzzleSelectActivity.imagePath != "")
	    	{
		    	try
		    	{
					//Saves the picture in both standard and small size.
		    		//STANDARD SIZE
			    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE).format(new Date());
			    	String pictureName = AppDirectory.getBasePath(context) + "pictures/" + PuzzleSelectActivity.category +"/"+ timeStamp + "_std.png";
			    	
	        		Bitmap filteredBitmap = BitmapUtils.decodeFile(PuzzleSelectActivity.imagePath, 1000, 1000, ScaleMode.FIT);
	        	
	                FileOutputStream fos = new FileOutputStream(pictureName); 
	        		// PNG is lossless, so the quality value 90 is ignored.
	        		filteredBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
	        		filteredBitmap.recycle();
	        		fos.close();
	            	
	            	
	            	//SMALL BITMAP
	            	pictureName = pictureName.replace("_std.png", "_small.png");
	        		filteredBitmap = BitmapUtils.decodeFile(PuzzleSelectActivity.imagePath, activity.thumbnailSize, activity.thumbnailSize, ScaleMode.FIT);
	        		
	        		//STORE SMALL IMAGE
	                fos = new FileOutputStream(pictureName); 
	        		filteredBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
	        		filteredBitmap.recycle();
	        		fos.close();
					
		    	}
		    	catch(Exception ex)
		    	{
		    	}
		    	// Cleared even when writing failed, because the inner catch swallows the error.
		    	PuzzleSelectActivity.imagePath = "";
	    	}
	    	//IF THE IMAGE IS SOURCED BY A URI
			if(PuzzleSelectActivity.imageUri != null)
			{
				//Saves the picture in both standard and small size.
				try
				{
					//STANDARD SIZE
			    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.FRANCE).format(new Date());
			    	// Same naming as the path case; the timestamp has one-second resolution.
			    	String pictureName = AppDirectory.getBasePath(context) + "pictures/" + PuzzleSelectActivity.category +"/"+ timeStamp + "_std.png";
			    	
	        		Bitmap filteredBitmap = BitmapUtils.decodeFromUri(PuzzleSelectActivity.imageUri, activity.getApplicationContext(), 1000, 1000, ScaleMode.FIT);
	        		
	        		//STORE IMAGE
	                FileOutputStream fos = new FileOutputStream(pictureName);
        			filteredBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        			filteredBitmap.recycle();
        			fos.close();
		    		
					//SMALL BITMAP
		    		pictureName = pictureName.replace("_std.png", "_small.png");
		    		filteredBitmap = BitmapUtils.decodeFromUri(PuzzleSelectActivity.imageUri, activity.getApplicationContext(), activity.thumbnailSize, activity.thumbnailSize, ScaleMode.FIT);
		    		
	        		//STORE SMALL IMAGE
	                fos = new FileOutputStream(pictureName); 
	        		filteredBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
	        		filteredBitmap.recycle();
	        		fos.close();
					
				}
				catch(Exception ex)
		    	{
					
				}
				// Cleared whether or not the URI save succeeded.
				PuzzleSelectActivity.imageUri = null;
			}
			// Inner failures are swallowed, so true is returned unless something outside the inner
			// try blocks throws.
			return true;
	    }
	    catch(Exception ex)
	    {
	    }
	    return false;
    }

	/**
	 * Runs on the UI thread once doInBackground has returned.
	 */
	protected void finishSaving(Boolean result){

		//CHECK IF THE NUMBER OF PUZZLE CREATE EXISTS and adjust it
		activity.intent = activity.getIntent();
		
		if(activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
		
		if(result){
			// Counts created puzzles; the first success stores 1.
			if(activity.prefs.contains(SettingKey.NUMBEROFPUZZLECREATE.toString()))
			{
				int nbOfPuzzle = activity.prefs.getInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0);
				nbOfPuzzle += 1;
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), nbOfPuzzle);
				editor.commit();
			}
			else
			{
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 1);
				editor.commit();
			}
		}else{
			// On failure the error text rides on the intent used to relaunch the activity.
			activity.intent.putExtra("displayError", activity.getString(StringResourceIds.load_file_error));
		}
		activity.state.dirty = true;
		if ( activity.progressDialog != null ) activity.progressDialog.dismiss();
		
		// Static sources are reset so a later run starts empty.
		PuzzleSelectActivity.imagePath = "";
		PuzzleSelectActivity.imageUri = null;
		
		if(activity.interstitial.isLoaded()){
			activity.interstitial.show();
		};
		
		// Relaunches this activity with its own intent, then closes this instance.
		activity.startActivity(activity.intent);
		activity.finish();
	}

	@Override
	protected Object doInBackground(Object... param) {
		return savePictures((String[])param);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSaving((Boolean)result);
	}

	@Override
	protected void onPreExecute() {

		// Fixed-progress dialog that the user cannot cancel; it is dismissed in finishSaving.
		activity.progressDialog = ProgressDialog.show(context, activity.getString(StringResourceIds.inprogress_popup_title), activity.getString(StringResourceIds.upload_photo_in_progress), false, false);
	}	
}
