/*
 * Click handler that opens the RateGame screen from PuzzleMain and, unlike the other launchers,
 * sets no action on the intent.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class RateButtonListener implements View.OnClickListener
{
	final PuzzleMain activity;
	
	RateButtonListener(PuzzleMain puzzleMainActivity)
	{
		activity = puzzleMainActivity;
	};
	
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.context, RateGame.class);
		activity.startActivity(intent);
	};
};
