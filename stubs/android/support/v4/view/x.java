package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's pager adapter, under the obfuscated name the code uses. It
 * holds only the members android.support.a.a.g and ThumbnailPagerAdapter use: a() saves the state,
 * a(Parcelable, ClassLoader) restores it, a(ViewGroup) starts an update, a(ViewGroup, int) makes a
 * page, a(ViewGroup, int, Object) drops one, b(ViewGroup, int, Object) sets the current one,
 * b(ViewGroup) finishes the update, a(View, Object) matches a view to a page, b() counts the pages
 * and c() tells the pager the data changed.
 */
public abstract class x
{
	/**
	 * Set by ViewPager.setAdapter, so that c() reaches the pager showing this adapter.
	 */
	ViewPager pager;

	public abstract Parcelable a();

	public abstract void a(Parcelable state, ClassLoader loader);

	public abstract void a(ViewGroup container);

	public abstract Object a(ViewGroup container, int position);

	public abstract void a(ViewGroup container, int position, Object object);

	public abstract void b(ViewGroup container, int position, Object object);

	public abstract void b(ViewGroup container);

	public abstract boolean a(View view, Object object);

	public abstract int b();

	public void c()
	{
		if (pager != null)
		{
			pager.dataSetChanged();
		}
	}
}
