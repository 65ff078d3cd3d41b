package com.zallelin.puzzlelibrary;

import android.view.View;

/**
 * Click handler that reloads the categories of its PuzzleSelectCategory screen.
 */
class CategoryRefreshClickListener implements View.OnClickListener {
	final PuzzleSelectCategory category;

	CategoryRefreshClickListener(PuzzleSelectCategory category) {
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		category.reloadCategories();
	}
}
