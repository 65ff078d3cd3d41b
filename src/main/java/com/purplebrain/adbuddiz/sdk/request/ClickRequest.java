/*
 * Reports a click on an ad by building a JSON payload and sending it to the click URL through
 * openTrackingConnection. The payload holds the publisher key, the ad id and details of the
 * device, network, screen and hardware. setAd and setPublisherKey supply the first two, and send
 * builds the payload just before the connection opens. Only server errors are surfaced, and
 * isBlocking returns false.
 */
package com.purplebrain.adbuddiz.sdk.request;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.Urls;
import com.purplebrain.adbuddiz.sdk.display.info.ConnectionInfo;
import com.purplebrain.adbuddiz.sdk.display.info.DeviceIds;
import com.purplebrain.adbuddiz.sdk.display.info.HardwareInfo;
import com.purplebrain.adbuddiz.sdk.display.info.ScreenInfo;
import com.purplebrain.adbuddiz.sdk.display.info.SystemInfo;
import com.purplebrain.adbuddiz.sdk.model.Ad;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickRequest extends BaseRequest {
	private Ad     ad;
	private String publisherKey;

	public void setAd(Ad ad) {
		this.ad = ad;
	}

	public void setPublisherKey(String publisherKey) {
		this.publisherKey = publisherKey;
	}

	/**
	 * Uses the same keys as ImpressionRequest's payload: the ad id goes under i and the IMEI under
	 * im, whereas ConfigRequest puts the IMEI under i. Reading this.ad.adId throws
	 * NullPointerException if setAd was never called.
	 */
	private String buildPayload() throws JSONException {
		Context c = AdManager.getInstance().getContext();

		JSONObject json = new JSONObject();

		json.put("p",  this.publisherKey);
		json.put("i",  this.ad.adId);
		json.put("a",  DeviceIds.getAndroidId(c));
		json.put("w",  DeviceIds.getWifiMac(c));
		json.put("im", DeviceIds.getImei(c));
		json.put("c",  ConnectionInfo.getConnectionType(c));
		json.put("v",  SystemInfo.getOsVersion());
		json.put("s",  ScreenInfo.getScreenSize(c));
		// add manufacturer info
		json.put("ma", HardwareInfo.getManufacturer());
		json.put("mo", HardwareInfo.getModel());
		json.put("cp", HardwareInfo.getCpu());
		// add SDK version info
		json.put("sv", "1.4.0");

		return json.toString();
	}

	@Override
	protected void send() throws RequestException, IOException, JSONException {
	    HttpURLConnection connection = null;
	    try {
	        // buildPayload is evaluated as an argument before openTrackingConnection runs. A
	        // JSONException therefore leaves connection null, and the finally block does nothing.
	        connection = this.openTrackingConnection(Urls.getClickUrl(), buildPayload());

	        int status = connection.getResponseCode();

	        // Any status below 500, including 4xx, counts as success for a click report.
	        if (status >= 500) {
	            throw new RequestException("Server Error : " + status);
	        }
	    } finally {
	        if (connection != null) {
	            connection.disconnect();
	        }
	    }
	}

	@Override
	protected boolean isBlocking() {
		return false;
	}
}
