package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: a view that shows its adapter's current page,
 * made, set current and dropped through the adapter's calls. It keeps only the current page and
 * has no swiping; setCurrentItem moves to another page and tells the listener. When the adapter's
 * c() says the data changed, the current page is dropped and made again. As in the library, the
 * first page is made at the first measure, after the screen's saved state is back, so that a
 * re-created screen reuses the pages the fragment manager restored.
 */
public class ViewPager extends FrameLayout
{
	private x adapter;
	private bd listener;
	private int currentItem = 0;
	private Object currentPage = null;
	private boolean populated = false;

	public ViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdapter(x adapter)
	{
		this.adapter = adapter;
		adapter.pager = this;
	}

	public void setOnPageChangeListener(bd listener)
	{
		this.listener = listener;
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int item)
	{
		int previous = currentItem;
		populate(item, false);
		if (currentItem != previous && listener != null)
		{
			listener.a(currentItem);
		}
	}

	void dataSetChanged()
	{
		if (populated)
		{
			populate(currentItem, true);
		}
	}

	// Drops the current page when it changes or is remade, then makes the one at item, which is
	// kept within the adapter's pages.
	private void populate(int item, boolean remake)
	{
		populated = true;
		int count = adapter.b();
		if (item >= count)
		{
			item = count - 1;
		}
		if (item < 0)
		{
			item = 0;
		}
		adapter.a(this);
		if (currentPage != null && (remake || item != currentItem))
		{
			adapter.a(this, currentItem, currentPage);
			currentPage = null;
		}
		currentItem = item;
		if (currentPage == null && item < count)
		{
			currentPage = adapter.a(this, item);
		}
		adapter.b(this, item, currentPage);
		adapter.b(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (!populated && adapter != null)
		{
			populate(currentItem, false);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		state.putInt("item", currentItem);
		state.putParcelable("adapter", adapter.a());
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("super"));
		currentItem = bundle.getInt("item");
		adapter.a((Parcelable) bundle.getParcelable("adapter"), getContext().getClassLoader());
	}
}
