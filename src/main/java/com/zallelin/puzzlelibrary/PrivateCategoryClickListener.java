/*
 * Opens PuzzleSelectSlide for the category named private, passing on the category screen's action
 * string so the next screen sees the same action.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class PrivateCategoryClickListener implements View.OnClickListener {
	final PuzzleSelectCategory category;

	PrivateCategoryClickListener(PuzzleSelectCategory category) {
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(category.activityContext, PuzzleSelectSlide.class);
		intent.putExtra("category", "private");
		intent.setAction(category.action);
		category.startActivity(intent);
	}
}
