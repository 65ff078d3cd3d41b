/*
 * Click handler on the third category tile of a PuzzleSelectCategory screen; it starts the slide
 * picker for that category.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

/**
 * Opens PuzzleSelectSlide for "category3", passing on the screen's categoryInt and action.
 */
class SelectCategory3Listener implements View.OnClickListener {
	final PuzzleSelectCategory category;

	SelectCategory3Listener(PuzzleSelectCategory category) {
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(category.activityContext, PuzzleSelectSlide.class);
		intent.putExtra("category", "category3");
		// The value sent under the categoryInt key is the screen's category3Ids, read when the
		// click happens.
		intent.putExtra("categoryInt", category.category3Ids);
		// Copying the screen's action starts the picker with the same intent action the category
		// screen holds.
		intent.setAction(category.action);
		category.startActivity(intent);
	}
}
