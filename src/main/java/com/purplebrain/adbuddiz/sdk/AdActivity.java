/*
 * Shows one ad when the activity is created: it picks an ad, hands it to AdDisplayer with the
 * manifest's publisher key, and then records one display.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.purplebrain.adbuddiz.sdk.display.AdDisplayer;
import com.purplebrain.adbuddiz.sdk.display.AdSelector;
import com.purplebrain.adbuddiz.sdk.display.DisplayCounter;
import com.purplebrain.adbuddiz.sdk.display.info.PublisherSettings;
import com.purplebrain.adbuddiz.sdk.model.Ad;

/**
 * A translucent activity that shows one ad as an overlay; AdDisplayer.hide finishes it.
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ad ad = AdSelector.selectAd();
		// With no ad to show the activity closes at once, and nothing is shown or counted.
		if (ad == null) {
			finish();
			return;
		}
		AdDisplayer.show(this, ad, PublisherSettings.getPublisherKey(this));
		DisplayCounter.countDisplay(ad);
	}
}
