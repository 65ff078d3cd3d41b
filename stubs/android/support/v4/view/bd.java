package android.support.v4.view;

/**
 * Stand-in for the support library's page-change listener base class, under the obfuscated name
 * the code uses. ViewPager calls a(int) with the page that was selected.
 */
public class bd
{
	public void a(int position)
	{
	}
}
