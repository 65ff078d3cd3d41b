/*
 * Reloads the solving screen's puzzle view when the restart dialog is confirmed; the negative
 * button and any other button change nothing.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;

class SolveRestartDialogListener implements DialogInterface.OnClickListener {
	final PuzzleSolveActivity activity;
	
	SolveRestartDialogListener(PuzzleSolveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.loadPuzzleView();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
