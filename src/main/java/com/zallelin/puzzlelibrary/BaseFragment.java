package com.zallelin.puzzlelibrary;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

public class BaseFragment extends Fragment {
	private static final String TAG = BaseFragment.class.getSimpleName();
	/**
	 * The field outlives a configuration change because the instance is retained.
	 */
	public boolean running = false;

	/**
	 * True from the start of a save until cancel().
	 */
	public boolean isRunning() {
		return running;
	}

	public void cancel() {
		running = false;
	}

	/**
	 * Runs again for each new activity after a configuration change, whereas onCreate runs once
	 * per retained instance.
	 */
	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, "onAttach(Activity)");
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate(Bundle)");
		super.onCreate(savedInstanceState);
		// Keep this instance across configuration changes
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy()");
		super.onDestroy();
	}


}
