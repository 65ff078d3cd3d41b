/*
 * Finishes the activity once hide's fade-out ends, and first clears AdDisplayer.adLayout so a
 * later hide sees no overlay; the start and repeat callbacks do nothing.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class AnimationEndListener implements AnimationListener {
	final Activity activity; 
	
	AnimationEndListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		AdDisplayer.adLayout = null;
		activity.finish();
		AdDisplayer.finishWithoutAnimation(activity);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
