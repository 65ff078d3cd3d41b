/*
 * Holds the ad limits and the list of candidate ads, filled from a server response by
 * updateFromJson and kept between runs by save and load. On save, the config goes through
 * ConfigSerializer to JSON, through StringCodec to an encoded string, and into AdStorage; load
 * runs the same steps in reverse. Each of these paths, and the installed-app filter, reads the
 * Context from the AdManager singleton.
 */
package com.purplebrain.adbuddiz.sdk.model;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.AdStorage;
import com.purplebrain.adbuddiz.sdk.display.StringCodec;
import com.purplebrain.adbuddiz.sdk.display.info.PackageChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public long    updateFrequency;
    public long    updateTimestamp;
    public int     adsToCache;
    public int     maxDisplayPerAdPerDay;
    public int     maxDisplayTotal;
    public double  minDiagForTablet;
    public List<Ad> ads;
    public long    publisherId;
    public String  downloadAdBaseUrl;
    public List<String> inactivePlacementIds;

    public AdConfig() {
        ads = new ArrayList<Ad>();
        inactivePlacementIds = new ArrayList<String>();
    }

    /**
     * Returns null when nothing is stored or when the decoded text is not valid JSON, which is
     * caught here. It also returns null when a key is missing or has the wrong type, because
     * ConfigSerializer.fromJson catches that case itself and yields null.
     */
    public static AdConfig load() {
        AdConfig adConfig = null;

        String configContentBase64 = AdStorage.readConfig(AdManager.getInstance().getContext());

        if (configContentBase64 != null) {
            String configContentString = StringCodec.decode(configContentBase64);

            try {
                JSONObject configObject = new JSONObject(configContentString);
                adConfig = ConfigSerializer.fromJson(configObject);
            } catch (JSONException e) {
                adConfig = null;
            }
        }

        return adConfig;
    }

    /**
     * Writes in the format that load reads back: ConfigSerializer keys, encoded by StringCodec,
     * and any earlier stored config is handed to AdStorage to overwrite.
     */
    public void save() {
        String configContentJson = ConfigSerializer.toJson(this).toString();
        String configContentBase64 = StringCodec.encode(configContentJson);

        AdStorage.writeConfig(AdManager.getInstance().getContext(), configContentBase64);
    }

    public void updateFromJson(String json) throws JSONException {
        // The timestamp is taken before parsing, so a response that fails partway still advances
        // updateTimestamp, and the fields read up to that point stay replaced.
        updateTimestamp = (new Date()).getTime();

        JSONObject configObject = new JSONObject(json);

        // Seconds to milliseconds: uf 3600 gives 3600000. The product is computed in long, so a
        // frequency of a month or more does not overflow.
        updateFrequency       = configObject.getInt("uf") * 1000L;
        adsToCache            = configObject.getInt("a2c");
        maxDisplayPerAdPerDay = configObject.getInt("mdpapd");
        maxDisplayTotal       = configObject.getInt("mdt");
        minDiagForTablet      = configObject.getDouble("mdft");
        publisherId           = configObject.getLong("pi");
        downloadAdBaseUrl     = configObject.getString("bu");
        // The list is rebuilt rather than merged, so ads missing from the new response disappear;
        // if the a array itself is missing, the list is left empty. inactivePlacementIds below is
        // rebuilt the same way.
        ads.clear();
        JSONArray adsJson     = configObject.getJSONArray("a");
        for (int i = 0; i < adsJson.length(); i++) {
            Ad ad = Ad.fromJson(adsJson.getJSONObject(i));
            // check whether the ad has been already installed on that device
            if (!PackageChecker.isInstalled(AdManager.getInstance().getContext(), ad.appPackage)) {
                this.ads.add(ad);
            }
        }
        inactivePlacementIds.clear();
        JSONArray inact       = configObject.getJSONArray("ip");
        for (int i = 0; i < inact.length(); i++) {
            String pid = inact.getString(i);
            this.inactivePlacementIds.add(pid);
        }
    }

    /**
     * Linear scan by adId that returns false on an empty list. The Long argument is unboxed for
     * the comparison, so passing null throws NullPointerException.
     */
    public boolean containsAdId(Long adId) {
        boolean alreadyExists = false;
        for (Ad ad : this.ads) {
            if(ad.adId == adId) {
                alreadyExists = true;
                break;
            }
        }
        return alreadyExists;
    }
}
