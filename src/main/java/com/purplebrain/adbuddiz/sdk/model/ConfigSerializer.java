/*
 * Converts an AdConfig to and from the JSON object that AdConfig.save and AdConfig.load store. It
 * uses long descriptive keys, unlike the short keys of the server response read by
 * AdConfig.updateFromJson and Ad.fromJson. toJson and fromJson share key names and orientation
 * naming, so a saved config reads back with the same values. Both methods report a JSONException
 * by returning null rather than throwing it.
 */
package com.purplebrain.adbuddiz.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSerializer {
    /**
     * All-or-nothing: a missing or wrongly typed key anywhere, including inside one ad, discards
     * the partly built AdConfig and returns null. updateFrequency is read back as stored, with no
     * unit conversion, because updateFromJson already turned it into milliseconds. Ads are not
     * filtered by installed package here, unlike in updateFromJson.
     */
    public static AdConfig fromJson(JSONObject json) {
        AdConfig adConfig;
        try {
            adConfig = new AdConfig();

            adConfig.updateTimestamp = json.getLong("updateTimestamp");
            adConfig.updateFrequency = json.getLong("updateFrequency");
            adConfig.adsToCache = json.getInt("nbAdsToCache");
            adConfig.maxDisplayPerAdPerDay = json.getInt("nbMaxDisplayPerAdPerDay");
            adConfig.maxDisplayTotal = json.getInt("nbMaxDisplayTotal");
            adConfig.minDiagForTablet = json.getDouble("minDiagForTablet");
            adConfig.publisherId = json.getLong("publisherId");
            adConfig.downloadAdBaseUrl = json.getString("downloadAdBaseUrl");
            JSONArray adsJson = json.getJSONArray("availablesAds");
            for (int i = 0; i < adsJson.length(); i++) {
                Ad ad = new Ad();
                JSONObject adObject = adsJson.getJSONObject(i);
                ad.adId = adObject.getLong("idAd");
                ad.creativeId = adObject.getLong("idCreative");
                ad.hasTabletAssets = adObject.getBoolean("hasTabletAssets");
                ad.appPackage = adObject.getString("appPackage");
                ad.linkUrl = adObject.getString("linkUrl");
                // An unknown orientation name makes valueOf throw IllegalArgumentException. The
                // handler below catches only JSONException, so that exception leaves fromJson.
                ad.orientation = Orientation.valueOf(adObject.getString("supportedOrientation"));
                adConfig.ads.add(ad);
            }
            JSONArray inact       = json.getJSONArray("inactivePlacementIds");
            for (int i = 0; i < inact.length(); i++) {
                String pid = inact.getString(i);
                adConfig.inactivePlacementIds.add(pid);
            }
        } catch (JSONException e) {
            adConfig = null;
        }

        return adConfig;
    }

    /**
     * Writes every field of the config, with one object per ad, in the shape fromJson reads.
     * Returns null if org.json rejects a value, for instance a minDiagForTablet that is NaN or
     * infinite, which JSONObject.put refuses for doubles.
     */
    public static JSONObject toJson(AdConfig adConfig) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("updateTimestamp",   adConfig.updateTimestamp);
            json.put("updateFrequency",   adConfig.updateFrequency);
            json.put("nbAdsToCache",   adConfig.adsToCache);
            json.put("nbMaxDisplayPerAdPerDay",   adConfig.maxDisplayPerAdPerDay);
            json.put("nbMaxDisplayTotal",   adConfig.maxDisplayTotal);
            json.put("minDiagForTablet",   adConfig.minDiagForTablet);
            json.put("publisherId",   adConfig.publisherId);
            json.put("downloadAdBaseUrl",   adConfig.downloadAdBaseUrl);
            JSONArray availablesAds = new JSONArray();
            for (Ad ad : adConfig.ads) {
                JSONObject adObject = new JSONObject();
                adObject.put("idAd",   ad.adId);
                adObject.put("idCreative",   ad.creativeId);
                adObject.put("hasTabletAssets",   ad.hasTabletAssets);
                adObject.put("appPackage",   ad.appPackage);
                adObject.put("linkUrl",   ad.linkUrl);
                // name() is the exact inverse of the Orientation.valueOf call in fromJson, which
                // keeps the round trip lossless.
                adObject.put("supportedOrientation",   ad.orientation.name());
                availablesAds.put(adObject);
            }
            json.put("availablesAds",   availablesAds);
            JSONArray placements = new JSONArray();
            for (String placement : adConfig.inactivePlacementIds) {
                placements.put(placement);
            }

            json.put("inactivePlacementIds",   placements);
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }
}
