package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.request.ClickRequest;

final class AdClickListener implements OnClickListener {
	final Ad ad;
	final String publisherKey;
	final Activity activity;
	boolean clicked;

	AdClickListener(Ad ad, String publisherKey, Activity activity) {
		this.ad = ad;
		this.publisherKey = publisherKey;
		this.activity = activity;
		clicked = false;
	}

	@Override
	public void onClick(View v) {
		try {
			// Only the first tap counts. It sends a ClickRequest, opens the resolved link
			// and starts hiding; any error is logged instead of reaching the UI thread.
			if (!clicked) {
				clicked = true;
				ClickRequest request = new ClickRequest();
				request.setAd(ad);
				request.setPublisherKey(publisherKey);
				request.execute();
				String url = LinkResolver.resolve(activity, ad.linkUrl);
				AdDisplayer.openUrl(activity, url);
				AdDisplayer.hide(activity);
			}
		} catch (Throwable t) {
			ErrorLogger.log("ABAdDisplayer.onClick() Ad Exception : ", t);
		}
	}
}
