/*
 * Closes the solving screen's preview dialog on click; previewDialog must already exist when the
 * view is tapped.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

class SolveDismissClickListener implements View.OnClickListener {
	final PuzzleSolveActivity activity;
	
	SolveDismissClickListener(PuzzleSolveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.previewDialog.dismiss();
	}
}
