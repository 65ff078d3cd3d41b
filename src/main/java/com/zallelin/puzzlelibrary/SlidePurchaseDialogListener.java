/*
 * Opens the PurchaseApp screen, built from slide.context, when the dialog's positive button is
 * pressed; any other button does nothing here.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;
import android.content.Intent;

class SlidePurchaseDialogListener implements DialogInterface.OnClickListener {
	final PuzzleSelectSlide slide;

	SlidePurchaseDialogListener(PuzzleSelectSlide slide) {
		this.slide = slide;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Intent intent = new Intent(slide.context, PurchaseApp.class);
			slide.startActivity(intent);
			break;
		}
	}
}
