/*
 * Adapts a pager to fragments that are created when their page appears and removed when it leaves,
 * keeping only the saved state of removed pages. instantiateItem and destroyItem queue their adds
 * and removes in one shared transaction, and finishUpdate commits it, so both must be called
 * between the pager's startUpdate and finishUpdate. Two lists indexed by position hold the shared
 * state: live fragments, and saved states of destroyed ones. saveState writes both lists into a
 * Bundle and restoreState rebuilds them, after which instantiateItem reuses a restored fragment or
 * seeds a new one with its saved state.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter
{
	/**
	 * Pages are tracked by position: fragments holds live pages and savedStates holds states of
	 * removed ones, both padded with nulls.
	 */
	private final FragmentManager fragmentManager;
	/**
	 * One transaction collects every add and remove until finishUpdate(container) commits it, then
	 * starts afresh.
	 */
	private FragmentTransaction transaction = null;
	private ArrayList savedStates = new ArrayList();
	private ArrayList fragments = new ArrayList();
	/**
	 * The page whose menu is shown, kept so setPrimaryItem can hide the previous page's menu when
	 * the page changes.
	 */
	private Fragment currentPrimary = null;

	public FragmentStatePagerAdapter(FragmentManager fm)
	{
		super();

		this.fragmentManager = fm;
	}

	// Creates the fragment shown at the given position.
	public abstract Fragment getItem(int position);

	/**
	 * Nothing to prepare here: the transaction is begun by the first add or remove that needs it.
	 */
	@Override
	public void startUpdate(ViewGroup container)
	{
	}

	// Returns the fragment for a page, reusing an already instantiated one.
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// A fragment already created for this position is returned as is; the list may be shorter
		// than position.
		if (fragments.size() > position)
		{
			Fragment f = (Fragment) fragments.get(position);
			if (f != null)
			{
				return f;
			}
		}

		if (transaction == null)
		{
			transaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = getItem(position);
		// Saved state is applied before the fragment is added, and only when a non-null state
		// exists for this position.
		if (savedStates.size() > position)
		{
			Fragment.SavedState fss = (Fragment.SavedState) savedStates.get(position);
			if (fss != null)
			{
				fragment.setInitialSavedState(fss);
			}
		}

		// Pads with nulls so set(position) stays in range, e.g. position 3 on an empty list adds
		// four nulls.
		while (fragments.size() <= position)
		{
			fragments.add(null);
		}
		// A new page starts with its menu hidden; only setPrimaryItem turns it on, for the current
		// page.
		FragmentCompat.setMenuVisibility(fragment, false);
		fragments.set(position, fragment);
		// Added into the container by its view id; the fragment is attached only when finishUpdate
		// commits.
		transaction.add(container.getId(), fragment);

		return fragment;
	}

	// Saves the fragment's state and removes it from the pager.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		Fragment fragment = (Fragment) object;

		if (transaction == null)
		{
			transaction = fragmentManager.beginTransaction();
		}

		// Same padding rule as for fragments, for states saved out of order.
		while (savedStates.size() <= position)
		{
			savedStates.add(null);
		}
		// The state is captured while the fragment is still attached; the removal below only takes
		// effect at commit.
		savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
		// Requires position to already be within fragments, as set when this page was created; no
		// padding here.
		fragments.set(position, null);

		transaction.remove(fragment);
	}

	// Marks the given fragment as the current primary page.
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		Fragment fragment = (Fragment) object;
		// Nothing happens when the same object comes again; a null object clears the primary page.
		if (fragment != currentPrimary)
		{
			if (currentPrimary != null)
			{
				FragmentCompat.setMenuVisibility(currentPrimary, false);
			}
			if (fragment != null)
			{
				FragmentCompat.setMenuVisibility(fragment, true);
			}
			currentPrimary = fragment;
		}
	}

	// Commits the pending fragment transaction.
	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (transaction != null)
		{
			// Allows committing after the host has saved its state, and runs the queued work at
			// once so page views exist on return.
			transaction.commitAllowingStateLoss();
			// Cleared before running the pending work, so the next add or remove begins a new
			// transaction.
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// A page matches a view only when it is that fragment's own root view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState()
	{
		// Returns null when there is neither a saved state nor a live fragment.
		Bundle state = null;
		// With no saved states no "states" entry is written, and restoreState then leaves
		// savedStates empty.
		if (savedStates.size() > 0)
		{
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(fss);
			// The array keeps null slots, so indexes still match positions on restore.
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < fragments.size(); i++)
		{
			Fragment f = (Fragment) fragments.get(i);
			if (f != null)
			{
				if (state == null)
				{
					state = new Bundle();
				}
				// Each live fragment is stored under "f" plus its position, e.g. "f2".
				String key = "f" + i;
				// putFragment records a reference that getFragment in restoreState can resolve
				// back to the fragment.
				fragmentManager.putFragment(state, key, f);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
		// A null state leaves both lists untouched.
		if (state != null)
		{
			Bundle b = (Bundle) state;
			// The class loader must be set before the parcelables in the bundle are read.
			b.setClassLoader(loader);
			Parcelable[] fss = b.getParcelableArray("states");
			// Both lists are rebuilt from the bundle alone; positions it does not mention stay
			// null or absent.
			savedStates.clear();
			fragments.clear();
			if (fss != null)
			{
				for (int i = 0; i < fss.length; i++)
				{
					// Array slot i becomes position i, null slots included, so positions match
					// what saveState wrote.
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			for (String key : b.keySet())
			{
				if (key.startsWith("f"))
				{
					// Every key starting with "f" must be followed by a decimal index, as written
					// by saveState().
					int index = Integer.parseInt(key.substring(1));
					Fragment f = fragmentManager.getFragment(b, key);
					if (f != null)
					{
						// Example: key "f2" on an empty list adds three nulls, then index 2 is
						// set.
						while (fragments.size() <= index)
						{
							fragments.add(null);
						}
						// Restored pages also start with their menu hidden until setPrimaryItem
						// chooses one.
						FragmentCompat.setMenuVisibility(f, false);
						fragments.set(index, f);
					} else
					{
						// A fragment the manager cannot find leaves its slot null.
						Log.w("FragmentStatePagerAdapter", "Bad fragment at key " + key);
					}
				}
			}
		}
	}
}
