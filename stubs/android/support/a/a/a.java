package android.support.a.a;

import android.app.Fragment;

/**
 * Stand-in for the support library's fragment compatibility helper, under the obfuscated name the
 * code uses. Only the member g calls: a(fragment, visible) sets the fragment's menu visibility.
 */
public class a
{
	public static void a(Fragment fragment, boolean visible)
	{
		fragment.setMenuVisibility(visible);
	}
}
