/*
 * Callback pair for the config request; ConfigManager treats any code other than 200 as the end of
 * the request.
 */
package com.purplebrain.adbuddiz.sdk.request;

import org.json.JSONException;

/**
 * Receives the config request's answer: every status code, then the body of a 200.
 */
public interface ConfigListener {
	void onResponseCode(int code);

	void onResponse(String response) throws JSONException;
}
