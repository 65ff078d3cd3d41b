package com.zallelin.puzzlelibrary;

import android.view.View;

import com.zallelin.carousel.CarouselView;
import com.zallelin.carousel.OnItemClickListener;
import com.zallelin.puzzlelibrary.model.SettingKey;

class PuzzleItemClickListener implements OnItemClickListener
{
	final PuzzleSelectActivity activity;
	
	PuzzleItemClickListener(PuzzleSelectActivity puzzleSelectActivity)
	{
		activity = puzzleSelectActivity;
	};
	
	@Override
	public void onItemClick(CarouselView carousel, View view, int position, long id)
	{
		// A saved level replaces activity.difficulty only when the key exists; otherwise the
		// current value is sent.
		if(activity.prefs.contains(SettingKey.LEVEL.toString()))
		{
			activity.difficulty = activity.prefs.getString(SettingKey.LEVEL.toString(), "");
		};						
		
		// Same rule for the grid type.
		if(activity.prefs.contains(SettingKey.GRIDTYPE.toString()))
		{
			activity.gridType = activity.prefs.getString(SettingKey.GRIDTYPE.toString(), "");
		};
		
		activity.resultIntent.putExtra("difficulty", activity.difficulty);
		activity.resultIntent.putExtra("filepath", PuzzleSelectActivity.filePath);
		activity.resultIntent.putExtra("category", PuzzleSelectActivity.category);
		// position indexes filenames, so the carousel order must match that list.
		activity.resultIntent.putExtra("filename", (String)activity.filenames.get(position));
		activity.resultIntent.putExtra("gridtype", activity.gridType);
		activity.startActivity(activity.resultIntent);		
	};
};
