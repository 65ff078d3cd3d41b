/*
 * Starts the solving screen's save task when the exit dialog is confirmed; the negative button and
 * any other button leave everything as it is.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;

class SolveExitDialogListener implements DialogInterface.OnClickListener {
	final PuzzleSolveActivity activity;
	
	SolveExitDialogListener(PuzzleSolveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.startSaveTask();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
