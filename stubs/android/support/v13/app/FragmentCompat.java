package android.support.v13.app;

import android.app.Fragment;

/**
 * Stand-in for the support library's fragment compatibility helper (support-v13, which no
 * registry here serves). Only the member FragmentStatePagerAdapter calls: setMenuVisibility sets
 * the fragment's menu visibility.
 */
public class FragmentCompat
{
	public static void setMenuVisibility(Fragment fragment, boolean visible)
	{
		fragment.setMenuVisibility(visible);
	}
}
