/*
 * Feeds a pager with pages of up to six thumbnails each, taken either from the _std.png files in
 * the current category's folder or from a fixed array of ids. rebuildRows splits the source into
 * rows, one row per page. getItem turns a row into a FilePageFragment or a ResourcePageFragment
 * sized from the screen. The row lists are static and shared by every instance, so building one
 * adapter replaces the rows that another adapter reads.
 */
package com.zallelin.puzzlelibrary;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ThumbnailPagerAdapter extends android.support.v13.app.FragmentStatePagerAdapter {
	/**
	 * Static and shared by every adapter instance; each call to rebuildRows clears and refills the
	 * list for its mode.
	 */
	private static final List fileRows = new ArrayList(20);
	private static final List gridRows = new ArrayList(20);
	private float thumbWidth = 250;
	private float thumbHeight = 250;
	private String folderPath;
	private Context context;
	private int[] gridIds;
	private boolean useGrid = false;

	@SuppressLint("UseSparseArrays")
	public ThumbnailPagerAdapter(FragmentManager fm, Context context, String folderPath) {
	    super(fm);
	    this.context = context; 
	    this.folderPath = folderPath;
	    this.useGrid = false;
		// Rows are built only after the mode and source are set, because rebuildRows reads both.
		rebuildRows();
	}

	public ThumbnailPagerAdapter(FragmentManager fm, Context context, int[] gridIds) {
	    super(fm);
	    this.context = context; 
	    this.gridIds = gridIds;
	    this.useGrid = true;
		rebuildRows();
	}
	
	private List listImageFiles(String rootName) {
		File rootFile = new File(rootName);
		File[] contents = rootFile.listFiles();
		List out = new ArrayList();
		// A folder that is missing or cannot be read lists as empty.
		if (contents == null) return out;
		for (File f : contents) {
			if (f.isDirectory() == false) {
				// The match ignores case, so _STD.PNG counts too; only the file name is kept, not
				// its path.
				if (f.getName().toLowerCase().endsWith("_std.png")) {
					out.add(f.getName());
				}
			}
		}
		return out;
	}

	@Override
	public Fragment getItem(int position) {
		int[] screenDim = PuzzleSelectSlide.screenSize;
		int pictureWidth = 0;
		int pictureHeight = 0;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape fits three thumbnails across and two down, portrait two across and three
			// down, each less 60 pixels. Portrait with screenSize 1080,1920 gives 480 by 580, kept
			// at 480. Landscape with 1920,1080 gives 580 by 480, cut to 480.
			pictureWidth = (screenDim[0] / 3) - 60;
			pictureHeight = (screenDim[1] / 2) - 60;
		}
		else {
			pictureWidth = (screenDim[0] / 2) - 60;
			pictureHeight = (screenDim[1] / 3) - 60;
		}
		
		// Square thumbnails sized by the smaller dimension
		if (pictureWidth >= pictureHeight) {
			pictureWidth = pictureHeight;
		}
		// Settings are reloaded so that the static difficulty, gridType and category passed to the
		// new page are current.
		PuzzleSelectSlide.loadSettings();
		return useGrid ? 
				ResourcePageFragment.newInstance(position, folderPath, pictureWidth, false, PuzzleSelectSlide.difficulty, PuzzleSelectSlide.gridType, PuzzleSelectSlide.category, (int[])gridRows.get(position)) : 
				FilePageFragment.newInstance(position, folderPath, (ArrayList)fileRows.get(position), pictureWidth, false, PuzzleSelectSlide.difficulty, PuzzleSelectSlide.gridType, PuzzleSelectSlide.category);
	}
	
	@Override
	public synchronized int getCount() {
		// Synchronized like rebuildRows, so on one adapter the count is not read halfway through a
		// rebuild.
		return (useGrid ? gridRows.size() : fileRows.size());
	}

	@Override
	public int getItemPosition(Object object) {
		// No page is kept when the rows change: each is made again from the new rows.
		return POSITION_NONE;
	}

	/**
	 * Splits the sources into rows of six and ends with notifyDataSetChanged(). For example, 14
	 * files give rows of 6, 6 and 2. With 14 ids the last row holds 2 ids and four -1 slots.
	 */
	public synchronized final void rebuildRows() {
		if (useGrid == false) {
			fileRows.clear();
			ArrayList<String> row = new ArrayList(6);
			row.clear();
			int index = 0;
			String loadDir = folderPath + PuzzleSelectSlide.category + "/";
			List fileList = listImageFiles(loadDir);
			// The listing is reversed before it is split into rows.
			Collections.reverse(fileList); 
			for (String name : (List<String>)fileList) {
				row.add(name);
				index++;
				if (index == 6) {
					fileRows.add(row);
					row =  new ArrayList(6);
					index = 0;
				}
			}
			// A last partial row is added only if it holds at least one name, so an empty or
			// missing folder gives zero pages.
			if (index != 0) {
				fileRows.add(row);
				row =  new ArrayList(6);
			}
		}
		else {
			gridRows.clear();
			int[] row = new int[6]; 
			int index = 0;
			for (int i = 0; i < gridIds.length; i++) {
				row[index] = gridIds[i];
				index++;
				if (index == 6) {
					gridRows.add(row);
					row =  new int[6];
					index = 0;
				}
			}
			// When the id count is a multiple of six, index is 0 here and no padded row is added;
			// with no ids there are no pages.
			if (index != 0) {
				// Pad the last row with empty slots
				while (index < 6) {
					row[index] = -1;
					index++;
					if (index == 6) {
				    	gridRows.add(row);
					}
				}
			}
		}
		
   		// Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild
   		// every page from the new rows.
   		notifyDataSetChanged();
	}
}
