/*
 * Back button handler for a PuzzleSelectSlide screen. Each click calls changePage with false,
 * where the next-button handler passes true.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

/**
 * Click handler calling changePage(false) on its slide screen.
 */
class SlidePreviousClickListener implements View.OnClickListener {
	final PuzzleSelectSlide slide;
	
	SlidePreviousClickListener(PuzzleSelectSlide slide) {
		this.slide = slide;
	}
	
	@Override
	public void onClick(View view) {
		slide.changePage(false);
	}
}
