/*
 * Click handler that opens the PuzzleSelectCategory screen from PuzzleMain and passes the main
 * activity's action string on the intent.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class CategoryButtonListener implements View.OnClickListener
{
	final PuzzleMain activity;
	
	CategoryButtonListener(PuzzleMain puzzleMainActivity)
	{
		activity = puzzleMainActivity;
	};
	
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.context, PuzzleSelectCategory.class);
		intent.setAction(activity.action);
		activity.startActivity(intent);
	};
};
