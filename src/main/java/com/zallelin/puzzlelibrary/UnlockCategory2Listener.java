/*
 * Click handler on the locked second category tile. It only forwards the click to
 * PuzzleSelectCategory.showUnlockDialog, which decides what comes next.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

/**
 * Click handler on a locked category: asks its PuzzleSelectCategory screen whether to unlock.
 */
class UnlockCategory2Listener implements View.OnClickListener {
	final PuzzleSelectCategory category;

	UnlockCategory2Listener(PuzzleSelectCategory category) {
		this.category = category;
	}

	@Override
	public void onClick(View view) {
		category.showUnlockDialog();
	}
}
