/*
 * Rebuilds the slide screen's options menu each time the pager selects a new page.
 */
package com.zallelin.puzzlelibrary;

class SlidePageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final PuzzleSelectSlide slide;
	
	SlidePageChangeListener(PuzzleSelectSlide slide) {
		this.slide = slide;
	}
	
	@Override
	public void onPageSelected(int position) {
		slide.invalidateOptionsMenu();
	}
}
