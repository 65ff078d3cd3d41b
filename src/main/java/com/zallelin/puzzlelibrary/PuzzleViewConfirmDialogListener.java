/*
 * Passes a confirm dialog's answer to PuzzleView.reloadPuzzle: the positive button calls it with
 * false, the negative with true, and any other button does nothing.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;

class PuzzleViewConfirmDialogListener implements DialogInterface.OnClickListener {
	final PuzzleView view;
	
	PuzzleViewConfirmDialogListener(PuzzleView view) {
		this.view = view;
	}
	
	@Override
 	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		 	case DialogInterface.BUTTON_POSITIVE:
			 	view.reloadPuzzle(false);
			 	break;
		 	case DialogInterface.BUTTON_NEGATIVE:
			 	view.reloadPuzzle(true);
			 	break;
		 	}
	}
}
