/*
 * Click handler that opens the PurchaseApp screen from PuzzleMain and copies the main activity's
 * action string onto the intent.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class PurchaseButtonListener implements View.OnClickListener
{
	final PuzzleMain activity;
	
	PurchaseButtonListener(PuzzleMain puzzleMainActivity)
	{
		activity = puzzleMainActivity;
	};
	
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.context, PurchaseApp.class);
		intent.setAction(activity.action);
		activity.startActivity(intent);
	};
};
