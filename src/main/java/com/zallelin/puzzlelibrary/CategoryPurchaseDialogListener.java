/*
 * Opens the purchase screen from the category screen when the dialog's positive button is pressed,
 * building the intent from category.activityContext.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;
import android.content.Intent;

class CategoryPurchaseDialogListener implements
		DialogInterface.OnClickListener {
	final PuzzleSelectCategory category;

	CategoryPurchaseDialogListener(PuzzleSelectCategory category) {
		this.category = category;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than the positive one does nothing here.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Intent intent = new Intent(category.activityContext, PurchaseApp.class);
			category.startActivity(intent);
			break;
		}
	}
}
