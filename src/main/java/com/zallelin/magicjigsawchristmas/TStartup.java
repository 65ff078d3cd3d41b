/*
 * Launch screen that seeds the app's shared preferences with defaults, notes how it was started,
 * plays a short animation and then hands off to the puzzle library. onCreate writes the
 * preferences in a single commit and fills intentAction, intentType and intentUri from the launch
 * intent. onResume starts the animation, and onAnimationEnd calls startPuzzle, which uses those
 * three fields to choose PuzzleMain or PuzzleSelectSlide, then finishes. A VIEW launch returns
 * from onCreate before the layout is set, so the animation start in onResume fails and its catch
 * branch starts the puzzle at once.
 */
package com.zallelin.magicjigsawchristmas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zallelin.billing.KeyScrambler;
import com.zallelin.puzzlelibrary.PuzzleMain;
import com.zallelin.puzzlelibrary.PuzzleSelectSlide;
import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.PuzzleStyle;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.util.PackageNameHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashSet;
import java.util.Set;

public class TStartup extends Activity implements Animation.AnimationListener
{
	/**
	 * On every launch onCreate overwrites the stored puzzle type with this style whenever the two
	 * differ.
	 */
	private static final PuzzleStyle defaultPuzzleType = PuzzleStyle.STANDARD;

	private static final String logTag = TStartup.class.getSimpleName();

	/**
	 * Both limits are written to the preferences on each launch when the stored value differs, so
	 * changing a constant takes effect at the next start.
	 */
	private static int maxNumberOfPuzzle = 500;
	private static int maxFreePuzzle = 4;

	public static int startupState = 1;

	private SharedPreferences prefs;

	private Animation animation;
	private ImageView animView;
	private String intentAction;
	// 0: viewed file, 1: normal start, 2: shared file
	private int intentType;
	/**
	 * Stays null on a normal start; SEND fills it from EXTRA_STREAM and VIEW from the intent data.
	 */
	private Uri intentUri;

	private void setupAnimation()
	{
		animView = (ImageView) findViewById(R.id.animView1);
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
		animation.setAnimationListener(this);
	}

	/**
	 * Opens PuzzleMain by default. When a URI arrived, it opens PuzzleSelectSlide with category
	 * "private" instead, handing the file over through static fields on that class: the whole URI
	 * for a shared file (type 2) and only its path for a viewed file. It always returns true.
	 */
	private boolean startPuzzle()
	{
		Intent mainActivityIntent = new Intent(this, PuzzleMain.class);

		if (intentUri != null)
		{

			mainActivityIntent = new Intent(this, PuzzleSelectSlide.class);
			if (intentType == 2)
			{
				PuzzleSelectSlide.imageUri = intentUri;
				mainActivityIntent.putExtra("category", "private");

				Log.e(logTag, "SendFile" + PuzzleSelectSlide.imageUri);
			}
			else
			{
				PuzzleSelectSlide.pendingPuzzlePath = intentUri.getPath();
				mainActivityIntent.putExtra("category", "private");

				Log.e(logTag, "ViewFile" + PuzzleSelectSlide.pendingPuzzlePath);
			}

		}
		// The launch action is forwarded unchanged and may be null.
		mainActivityIntent.setAction(intentAction);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(mainActivityIntent);
		return true;
	}

	@Override
	public void onAnimationEnd(Animation arg0)
	{
		// Finishing after the hand-off keeps the splash screen out of the back stack.
		startPuzzle();
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) { }

	@Override
	public void onAnimationStart(Animation arg0) { }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The preferences file is named after the package, the same name PurchaseApp opens, so
		// both activities share these keys.
		prefs = getSharedPreferences(PackageNameHelper.getPackageName(getApplicationContext()), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		LicenseKeyPart1 k1 = new LicenseKeyPart1(this);
		LicenseKeyPart2 k2 = new LicenseKeyPart2(this);
		LicenseKeyPart3 k3 = new LicenseKeyPart3(this);
		LicenseKeyPart4 k4 = new LicenseKeyPart4(this);
		// The fragments are joined in order 1 to 4. The result is stored scrambled under LILI, and
		// PurchaseApp scrambles that stored value again to get its billing public key.
		String purchaseKey = k1.getKeyPart()+k2.getKeyPart()+k3.getKeyPart()+k4.getKeyPart();

		// Three picture categories with 9, 10 and 8 drawables. They are saved only when a key is
		// absent, so changing these arrays does not update an existing install.
		int[] category1DrawablesIDs = new int[] { R.drawable.c11, R.drawable.c12, R.drawable.c13, R.drawable.c14,
				R.drawable.c15, R.drawable.c16, R.drawable.c17, R.drawable.c18, R.drawable.c19 };

		int[] category2DrawablesIDs = new int[] { R.drawable.c21, R.drawable.c22, R.drawable.c23, R.drawable.c24,
				R.drawable.c25, R.drawable.c26, R.drawable.c27, R.drawable.c28, R.drawable.c29, R.drawable.c30 };

		int[] category3DrawablesIDs = new int[] { R.drawable.c31, R.drawable.c32, R.drawable.c33, R.drawable.c34,
				R.drawable.c35, R.drawable.c36, R.drawable.c37, R.drawable.c38 };

		// UNLOCK KEY
		if (!prefs.contains(SettingKey.LILI.toString()))
		{
			// Written only once, so a changed key fragment does not reach an install that already
			// has LILI.
			editor.putString(SettingKey.LILI.toString(), KeyScrambler.scramble(purchaseKey, R.integer.i1));
		}

		// GAME SETUP
		if (!prefs.contains(SettingKey.LEVEL.toString()))
		{
			editor.putString(SettingKey.LEVEL.toString(), Difficulty.EASY.toString());
		}

		// CATEGORIES
		if (!prefs.contains(SettingKey.CATEGORY1.toString()))
		{
			Set<String> category1 = new HashSet<String>();
			for (int i = 0; i < category1DrawablesIDs.length; i++)
			{
				// Resource ids are stored as decimal strings because the preferences store string
				// sets.
				category1.add(Integer.toString(category1DrawablesIDs[i]));
			}
			editor.putStringSet(SettingKey.CATEGORY1.toString(), category1);
		}
		if (!prefs.contains(SettingKey.CATEGORY2.toString()))
		{
			Set<String> category2 = new HashSet<String>();
			for (int i = 0; i < category2DrawablesIDs.length; i++)
			{
				category2.add(Integer.toString(category2DrawablesIDs[i]));
			}
			editor.putStringSet(SettingKey.CATEGORY2.toString(), category2);
		}
		if (!prefs.contains(SettingKey.CATEGORY3.toString()))
		{
			Set<String> category3 = new HashSet<String>();
			for (int i = 0; i < category3DrawablesIDs.length; i++)
			{
				category3.add(Integer.toString(category3DrawablesIDs[i]));
			}
			editor.putStringSet(SettingKey.CATEGORY3.toString(), category3);
		}

		// PUZZLE TYPE
		if (!prefs.contains(SettingKey.PUZZLETYPE.toString())
				|| !prefs.getString(SettingKey.PUZZLETYPE.toString(), PuzzleStyle.STANDARD.toString())
						.equalsIgnoreCase(defaultPuzzleType.toString()))
		{
			editor.putString(SettingKey.PUZZLETYPE.toString(), defaultPuzzleType.toString());
		}

		// first installation version
		if (!prefs.contains(SettingKey.FIRSTINSTALLATIONVERSION.toString()))
		{
			// If the version name cannot be read, the error is ignored and the key stays absent,
			// so the next launch tries again.
			try
			{
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				String currentversion = pi.versionName;

				editor.putString(SettingKey.FIRSTINSTALLATIONVERSION.toString(), currentversion);
			} catch (Exception e)
			{
			}
		}

		// max number of puzzle
		if (!prefs.contains(SettingKey.MAXNUMBEROFPUZZLE.toString())
				|| (prefs.getInt(SettingKey.MAXNUMBEROFPUZZLE.toString(), 0) != maxNumberOfPuzzle))
		{
			editor.putInt(SettingKey.MAXNUMBEROFPUZZLE.toString(), maxNumberOfPuzzle);
		}
		// max free puzzle
		if (!prefs.contains(SettingKey.MAXFREEPUZZLE.toString())
				|| (prefs.getInt(SettingKey.MAXFREEPUZZLE.toString(), 0) != maxFreePuzzle))
		{
			editor.putInt(SettingKey.MAXFREEPUZZLE.toString(), maxFreePuzzle);
		}
		// current number of puzzle
		if (!prefs.contains(SettingKey.NUMBEROFPUZZLECREATE.toString()))
		{
			// The created-puzzle counter starts at 0 only once and is never reset here.
			editor.putInt(SettingKey.NUMBEROFPUZZLECREATE.toString(), 0);
		}

		if (!prefs.contains(SettingKey.UNLIMITADE.toString()))
		{
			editor.putBoolean(SettingKey.UNLIMITADE.toString(), false);
		}

		if (!prefs.contains(SettingKey.PROMOTIONALUNLIMITADE.toString()))
		{
			// With this flag true by default, PurchaseApp's isPremium treats a fresh install as
			// premium.
			editor.putBoolean(SettingKey.PROMOTIONALUNLIMITADE.toString(), true);
		}

		// commit writes synchronously, so the defaults are in place before any later activity
		// reads them.
		editor.commit();

		try
		{
			// If reading the action fails, it stays null. Null matches neither SEND nor VIEW, so
			// the launch counts as a normal start.
			intentAction = getIntent().getAction();
		} catch (Exception e)
		{
		}

		Log.e(logTag, "TStartup onCreate");

		intentType = 1;
		if (Intent.ACTION_SEND.equals(intentAction))
		{
			intentUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
			Log.e(logTag, "TStartup uri" + intentUri);
			intentType = 2;
		}
		else if (Intent.ACTION_VIEW.equals(intentAction))
		{
			intentUri = getIntent().getData();
			Log.e(logTag, "TStartup uri" + intentUri);
			intentType = 0;
			// VIEW returns before the window is set up; see onResume for how the puzzle still
			// starts.
			return;
		}

		// The window feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.startup);
		setupAnimation();

	}

	@Override
	protected void onDestroy()
	{
		Log.d(logTag, "Destroying...");
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(logTag, "TStartup onResume");

		// The animation is rebuilt if it was never set up and restarted on every resume. Any
		// failure skips the splash and starts the puzzle directly.
		try
		{
			if ((animView == null) || (animation == null))
				setupAnimation();

			animView.startAnimation(animation);
		} catch (Exception e)
		{
			startPuzzle();
			finish();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Analytics tracking is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		Log.d(logTag, "Stopping...");
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
