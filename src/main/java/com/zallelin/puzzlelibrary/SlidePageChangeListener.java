package com.zallelin.puzzlelibrary;

class SlidePageChangeListener extends android.support.v4.view.bd {
	final PuzzleSelectSlide slide;
	
	SlidePageChangeListener(PuzzleSelectSlide slide) {
		this.slide = slide;
	}
	
	@Override
	public void a(int position) {
		// Rebuilds the slide screen's options menu; the position argument is not used.
		slide.invalidateOptionsMenu();
	}
}
