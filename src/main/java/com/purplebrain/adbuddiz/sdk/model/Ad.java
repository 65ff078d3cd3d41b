/*
 * Plain holder for one ad, filled by fromJson from a server JSON object with one-letter keys;
 * ConfigSerializer stores the same fields under longer names.
 */
package com.purplebrain.adbuddiz.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad {
	public long     adId;
	public long     creativeId;
	public boolean  hasTabletAssets;
	public String   appPackage;
	public String   linkUrl;
	public Orientation orientation;

	public static Ad fromJson(JSONObject json) throws JSONException {
		Ad ad = new Ad();
		ad.adId              = json.getLong("i");
		ad.creativeId        = json.getLong("c");
		ad.hasTabletAssets   = json.getBoolean("t");
		ad.appPackage        = json.getString("p");
		ad.linkUrl           = json.getString("l");
		// A missing key throws JSONException, and an o value that names no Orientation constant
		// exactly makes valueOf throw IllegalArgumentException.
		ad.orientation       = Orientation.valueOf(json.getString("o"));

		return ad;
	}
}
