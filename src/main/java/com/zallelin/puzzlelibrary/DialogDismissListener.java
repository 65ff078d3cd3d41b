/*
 * Click handler that dismisses PuzzleMain's current dialog, doing the same as DialogCloseListener.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	final PuzzleMain activity;
	
	DialogDismissListener(PuzzleMain puzzleMainActivity)
	{
		activity = puzzleMainActivity;
	};
	
	public void onClick(View view)
	{
		activity.dialog.dismiss();
	};
};
