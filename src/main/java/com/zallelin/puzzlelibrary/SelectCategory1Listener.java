package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class SelectCategory1Listener implements View.OnClickListener
{
	final PuzzleSelectCategory activity;
	
	SelectCategory1Listener(PuzzleSelectCategory puzzleSelectCategory)
	{
		activity = puzzleSelectCategory;
	};
	
	public void onClick(View view)
	{
		// Opens the slide screen for "category1" with its drawable ids and the current action.
		Intent intent = new Intent(activity.activityContext, PuzzleSelectSlide.class);
		intent.putExtra("category", "category1");
		intent.putExtra("categoryInt", activity.category1Ids);
		intent.setAction(activity.action);
		activity.startActivity(intent);
	};
};
