/*
 * Handles the close button: it disables the button so further taps during the fade-out are
 * ignored, then calls AdDisplayer.hide, logging any error instead of letting it reach the UI
 * thread.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

final class CloseClickListener implements OnClickListener {
	final Button closeButton;
	final Activity activity;

	CloseClickListener(Button closeButton, Activity activity) {
		this.closeButton = closeButton;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			closeButton.setEnabled(false);
			AdDisplayer.hide(activity);
		} catch (Throwable t) {
			ErrorLogger.log("ABAdDisplayer.onClick() Close Exception : ", t);
		}
	}
}
