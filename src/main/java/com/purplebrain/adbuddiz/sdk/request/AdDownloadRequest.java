/*
 * Downloads the file for one ad in one orientation and hands the response stream to AdStorage to
 * save it. send passes the ad and format fields to Urls.getAdUrl, so setAd and setFormat are
 * called before it runs. isBlocking returns true, unlike the click, impression and config
 * requests.
 */
package com.purplebrain.adbuddiz.sdk.request;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.AdStorage;
import com.purplebrain.adbuddiz.sdk.display.Urls;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.io.IOException;
import java.net.HttpURLConnection;

public class AdDownloadRequest extends BaseRequest {
	private Ad          ad;
	private Orientation format;

	public void setAd(Ad ad) {
	    this.ad = ad;
	}

	public void setFormat(Orientation format) {
	    this.format = format;
	}

	@Override
	protected void send() throws RequestException, IOException {
	    HttpURLConnection connection = null;
	    try {
	        connection = this.openConnection(Urls.getAdUrl(ad, format));

	        int status = connection.getResponseCode();

	        // Only 200 stores the ad. A status of 500 or above raises RequestException, and any
	        // other status, such as 404, ends quietly with nothing saved.
	        if (status == 200) {
	            AdStorage.saveAd(AdManager.getInstance().getContext(), connection.getInputStream(), ad, format);
	        } else if (status >= 500) {
	            throw new RequestException("Server Error : " + status);
	        }
	    } finally {
	        if (connection != null) {
	            // Runs after saveAd has returned, so the stream is fully handled before the
	            // connection closes; it also runs when an exception escapes.
	            connection.disconnect();
	        }
	    }
	}

	@Override
	protected boolean isBlocking() {
	    return true;
	}
}
