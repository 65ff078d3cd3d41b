/*
 * Answers the delete confirmation dialog of a PuzzleSolveActivity. Only the positive button acts:
 * it builds a PuzzleDeleteTask with the activity as both constructor arguments.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;

/**
 * The positive button starts the delete task; the negative button does nothing.
 */
class SolveDeleteDialogListener implements DialogInterface.OnClickListener {
	final PuzzleSolveActivity activity;
	
	SolveDeleteDialogListener(PuzzleSolveActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Each positive click builds a new task and runs it with one empty-string argument.
			new PuzzleDeleteTask(activity, activity).execute("");
			break;
		// The negative button and any other value of which leave the activity unchanged.
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
