/*
 * Keeps selected ad images downloaded in the app's private files and deletes files whose ad is no
 * longer in the config. cacheAds asks AdSelector for candidates and starts an AdDownloadRequest
 * for each orientation file that isCached does not find. isCached checks an in-memory set of known
 * file names before listing the files directory. Every method synchronizes on the class, so the
 * set and the file operations are serialized.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.purplebrain.adbuddiz.sdk.display.util.OrientationUtil;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.Orientation;
import com.purplebrain.adbuddiz.sdk.request.AdDownloadRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdFileCache {

	/**
	 * File names already seen on disk; filled by isCached scans and pruned by deleteCachedFile.
	 */
	private static Set cachedFiles = new HashSet();
	
	// Cached ad files are named "ABZ-Ad_<adId>_..."
	private static Long parseAdId(String fileName){
		// Returns null for names without the prefix; the id is the text before the next
		// underscore, so ABZ-Ad_42_x gives 42.
		if (fileName.startsWith("ABZ-Ad_")){
			String[] split = fileName.substring("ABZ-Ad_".length()).split("_");
			if (split.length >= 1){
				return Long.parseLong(split[0]);
			}
		}
		return null;
	}
	
	public static synchronized void cacheAds() {
		List<Ad> ads = AdSelector.selectAds(ConfigManager.getInstance().getConfig().adsToCache);
		for (Ad ad : ads) {
			// An ad usable in both orientations needs one file per orientation; the current
			// orientation is checked first, then the opposite one.
			if (ad.orientation == Orientation.BOTH) {
				if (!isCached(AdManager.getInstance().getContext(), ad, OrientationUtil.getCurrentOrientation())) {
					cacheAd(ad, OrientationUtil.getCurrentOrientation());
				}
				if (OrientationUtil.getCurrentOrientation() == Orientation.PORT) {
					if (!isCached(AdManager.getInstance().getContext(), ad, Orientation.LAND)) {
						cacheAd(ad, Orientation.LAND);
					}
				} else {
					if (!isCached(AdManager.getInstance().getContext(), ad, Orientation.PORT)) {
						cacheAd(ad, Orientation.PORT);
					}
				}
			} else {
				if (!isCached(AdManager.getInstance().getContext(), ad, ad.orientation)) {
					cacheAd(ad, ad.orientation);
				}
			}
		}
	}

	private static synchronized void cacheAd(Ad ad, Orientation format) {
		AdDownloadRequest ar = new AdDownloadRequest();
		ar.setAd(ad);
		ar.setFormat(format);
		ar.execute();
	}

	public synchronized static boolean isCached(Context context, Ad ad, Orientation format) {
		boolean res = false;
		String filename = AdImageStore.getFileName(ad, format);
		// A set hit answers without touching disk. On a miss, the whole file list is scanned and
		// every ad file found is remembered, not just the one asked for.
		if (cachedFiles.contains(filename)){
			res = true;
		}
		else {
			String[] fileList = context.fileList();
			for (String file : fileList) {
				if (file != null && file.startsWith("ABZ-Ad_")) {
					if (filename.equals(file)) {
						res = true;
					} 
					cachedFiles.add(file);
				}
			}	
		}
		return res;
	}

	public synchronized static void deleteUnusedFiles() {
		String[] fileList = AdManager.getInstance().getContext().fileList();
		for (int i = 0; i < fileList.length; i++) {
			String filename = fileList[i];
			Long adId = parseAdId(filename);
			// Names that are not ad files give null and are left alone.
			if((adId != null) && (!ConfigManager.getInstance().getConfig().containsAdId(adId))) {
				deleteCachedFile(filename);
			}
		}
	}
	
	private synchronized static void deleteCachedFile(String fileName) {
		AdManager.getInstance().getContext().deleteFile(fileName);
		cachedFiles.remove(fileName);
	}
}
