/*
 * Passes an ad's link through exactly as given, with no lookup or rewriting.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;

public class LinkResolver {

	/**
	 * The address to open for an ad's link: the link as the server gave it. AdDisplayer.openUrl
	 * turns a market link into a web address when no store app takes it.
	 */
	public static String resolve(Activity activity, String url) {
		return url;
	}
}
