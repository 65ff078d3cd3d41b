/*
 * Forward button handler for a PuzzleSelectSlide screen. Each click calls changePage with true,
 * where the previous-button handler passes false.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

/**
 * Click handler calling changePage(true) on its slide screen.
 */
class SlideNextClickListener implements View.OnClickListener {
	final PuzzleSelectSlide slide;
	
	SlideNextClickListener(PuzzleSelectSlide slide) {
		this.slide = slide;
	}
	
	@Override
	public void onClick(View view) {
		slide.changePage(true);
	}
}
