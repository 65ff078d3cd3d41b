package com.zallelin.puzzlelibrary;

import android.view.View;

import com.zallelin.carousel.CarouselView;
import com.zallelin.carousel.OnItemSelectedListener;

class CarouselSelectionListener implements OnItemSelectedListener
{
	final PuzzleSelectActivity activity;
	
	CarouselSelectionListener(PuzzleSelectActivity puzzleSelectActivity)
	{
		activity = puzzleSelectActivity;
	};
	
	@Override
	public void onItemSelected(CarouselView carousel, View view, int position, long id)
	{
		// Only records the index.
		activity.selectedIndex = position;
	};
	
	/**
	 * Leaves the previous selectedIndex in place.
	 */
	@Override
	public void onNothingSelected(CarouselView carousel)
	{
		
	};
};
