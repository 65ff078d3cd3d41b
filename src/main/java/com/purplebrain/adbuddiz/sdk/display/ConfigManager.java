/*
 * Serves the ad config and refreshes it from the server when it falls due. getConfig returns the
 * stored config at once and, if its update time has passed, starts a ConfigRequest with this
 * object as listener. The callbacks then clear the in-flight marker, and a 200 answer is merged
 * into the config, saved, and followed by pruning and recaching of ad files. The marker and its
 * start time are shared by getConfig and the callbacks, guarded by this object's lock.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.model.AdConfig;
import com.purplebrain.adbuddiz.sdk.request.ConfigListener;
import com.purplebrain.adbuddiz.sdk.request.ConfigRequest;

import org.json.JSONException;

public class ConfigManager implements ConfigListener {
	private static ConfigManager instance = new ConfigManager();

	/**
	 * The application whose config request is under way, and when it began. Only one runs at a
	 * time; one that never answered (no network) stops counting after a minute.
	 */
	private Context updating = null;
	private long updateStart;

	public static ConfigManager getInstance() {
		return instance;
	}

	/**
	 * The stored config, or an empty one. When its update frequency has passed since it was
	 * fetched, a new one is asked for in the background.
	 */
	public synchronized AdConfig getConfig() {
		AdConfig config = AdConfig.load();
		if (config == null) {
			config = new AdConfig();
		}
		Context context = AdManager.getInstance().getContext();
		long now = System.currentTimeMillis();
		// Example: fetched at 1000 with frequency 500, a call at 1500 is due; it starts a request
		// unless this same context began one less than 60000 ms ago.
		if (now >= config.updateTimestamp + config.updateFrequency
				&& (updating != context || now - updateStart > 60000)) {
			// Set before execute, so the callbacks that clear it always find it set.
			updating = context;
			updateStart = now;
			ConfigRequest request = new ConfigRequest();
			request.setListener(this);
			request.execute();
		}
		return config;
	}

	@Override
	public synchronized void onResponseCode(int code) {
		// Only a 200 goes on to onResponse; any other answer ends the request here.
		if (code != 200) {
			updating = null;
		}
	}

	/**
	 * Saves the new config, deletes the files of ads that left it and caches its ads.
	 */
	@Override
	public void onResponse(String response) throws JSONException {
		// The parsing, saving and file work run outside the lock; a JSONException from
		// updateFromJson still clears the marker through finally before it propagates.
		try {
			AdConfig config = AdConfig.load();
			if (config == null) {
				config = new AdConfig();
			}
			config.updateFromJson(response);
			config.save();
			AdFileCache.deleteUnusedFiles();
			AdFileCache.cacheAds();
		} finally {
			synchronized (this) {
				updating = null;
			}
		}
	}
}
