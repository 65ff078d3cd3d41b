/*
 * Fetches the ad configuration. It posts a device description, with the publisher key and
 * test-mode flag, to the config URL. It then passes the status code, and on 200 the raw response
 * body, to a ConfigListener set through setListener before send. Unlike the click and impression
 * requests, it uses openPostConnection and reads the response body.
 */
package com.purplebrain.adbuddiz.sdk.request;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.Logger;
import com.purplebrain.adbuddiz.sdk.display.Urls;
import com.purplebrain.adbuddiz.sdk.display.info.ConnectionInfo;
import com.purplebrain.adbuddiz.sdk.display.info.DeviceIds;
import com.purplebrain.adbuddiz.sdk.display.info.HardwareInfo;
import com.purplebrain.adbuddiz.sdk.display.info.PublisherSettings;
import com.purplebrain.adbuddiz.sdk.display.info.ScreenInfo;
import com.purplebrain.adbuddiz.sdk.display.info.SystemInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends BaseRequest {
	private ConfigListener listener;

	public void setListener(ConfigListener listener) {
		this.listener = listener;
	}

	/**
	 * The publisher key and test mode are read from PublisherSettings at send time rather than set
	 * through a setter. Here i carries the IMEI, while the click and impression payloads put the
	 * ad id under i.
	 */
	private String buildPayload() throws JSONException {
		Context c = AdManager.getInstance().getContext();

		JSONObject json = new JSONObject();

        json.put("tm",  PublisherSettings.getTestMode(c));
		json.put("pk",  PublisherSettings.getPublisherKey(c));
		json.put("a",   DeviceIds.getAndroidId(c));
		json.put("w",   DeviceIds.getWifiMac(c));
		json.put("i",   DeviceIds.getImei(c));
		json.put("c",   ConnectionInfo.getConnectionType(c));
		json.put("v",   SystemInfo.getOsVersion());
		json.put("s",   ScreenInfo.getScreenSize(c));
		// add manufacturer info
		json.put("ma",  HardwareInfo.getManufacturer());
		json.put("mo",  HardwareInfo.getModel());
		json.put("cp",  HardwareInfo.getCpu());
		// add SDK version info
		json.put("sv",  "1.4.0");

		return json.toString();
	}

	@Override
	protected boolean isBlocking() {
		return false;
	}

	@Override
	protected void send() throws RequestException, IOException, JSONException {
		HttpURLConnection connection = null;
		try {
			connection = this.openPostConnection(Urls.getConfigUrl(), buildPayload());
			int status = connection.getResponseCode();
			// Every status, errors included, reaches onResponseCode before the branches below
			// decide what else happens; a listener that was never set throws NullPointerException
			// here.
			this.listener.onResponseCode(status);

	        // Only 200 delivers a body. 400 and 403 are only logged, 500 and above throws
	        // RequestException, and any other status ends after the onResponseCode call.
	        if (status == 200) {
	            String body = this.readResponse(connection);
	        	this.listener.onResponse(body);
	        } else if (status == 400) {
	        	Logger.log("Bad Request : missing Publisher Key");
	        } else if (status == 403) {
	        	Logger.log("Forbidden : unknown Publisher Key");
	        } else if (status >= 500) {
	            throw new RequestException("Server Error : " + status);
	        }
		} finally {
		    if (connection != null) {
		        connection.disconnect();
		    }
		}
	}
}
