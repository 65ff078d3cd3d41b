/*
 * Click handler that dismisses whatever dialog PuzzleMain currently holds in its dialog field.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

class DialogCloseListener implements View.OnClickListener
{
	final PuzzleMain activity;
	
	DialogCloseListener(PuzzleMain puzzleMainActivity)
	{
		activity = puzzleMainActivity;
	};

	@Override
	public void onClick(View view)
	{
		activity.dialog.dismiss();
	};
};
