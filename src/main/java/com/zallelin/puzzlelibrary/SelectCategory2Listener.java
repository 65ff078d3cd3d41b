package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class SelectCategory2Listener implements View.OnClickListener
{
	final PuzzleSelectCategory activity;
	
	SelectCategory2Listener(PuzzleSelectCategory puzzleSelectCategory)
	{
		activity = puzzleSelectCategory;
	};
	
	public void onClick(View view)
	{
		// Opens the slide screen for "category2" with its drawable ids and the current action.
		Intent intent = new Intent(activity.activityContext, PuzzleSelectSlide.class);
		intent.putExtra("category", "category2");
		intent.putExtra("categoryInt", activity.category2Ids);
		intent.setAction(activity.action);
		activity.startActivity(intent);
	};
};
