/*
 * Chooses which configured ads to show or cache, favouring those with the fewest lifetime
 * displays. Both paths drop ads that have reached the config's per-day or lifetime display caps.
 * selectAd also drops ads fitting neither BOTH nor the current orientation and returns the
 * least-shown one; selectAds orders all capped-in ads for caching.
 */
package com.purplebrain.adbuddiz.sdk.display;

import com.purplebrain.adbuddiz.sdk.display.util.OrientationUtil;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.model.AdConfig;
import com.purplebrain.adbuddiz.sdk.model.Orientation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdSelector {

	public static Ad selectAd() {
		return pickBest(eligibleAds());
	}

	public static Ad findAdById(long adId) {
		for (Ad ad : ConfigManager.getInstance().getConfig().ads) {
			if (ad.adId == adId) {
				return ad;
			}
		}
		return null;
	}

	// Returns the ad with the fewest total displays
	private static Ad pickBest(List ads) {
		// Ties keep the earlier ad because the comparison is strict; an empty list returns null,
		// so selectAd gives null when nothing is eligible.
		int minImpress = Integer.MAX_VALUE;
		Ad best = null;
		Iterator iter = ads.iterator();
		while (iter.hasNext()) {
			Ad ad = (Ad) iter.next();
			if (best == null) {
				best = ad;
				minImpress = DisplayCounter.getTotalDisplayCount(ad);
			} else {
				if (minImpress > DisplayCounter.getTotalDisplayCount(ad)) {
					best = ad;
					minImpress = DisplayCounter.getTotalDisplayCount(ad);
				}
			}
		}
		return best;
	}

	// Ads that do not fit the current orientation are appended after the selected ones
	public static List selectAds(int maxSelect) {
		Orientation currentFormat = OrientationUtil.getCurrentOrientation();
		List availableCandidates = fittingAds();

		List adSubSet = new ArrayList();
		List toMoveAtEnd = new ArrayList();

		// Each pass removes one candidate, so the loop ends, and only fitting ads count toward
		// maxSelect, so the result can be longer than maxSelect. Example in portrait with
		// maxSelect 2 and A (BOTH, 5 displays), B (LAND, 1), C (PORT, 3): B is moved to the end,
		// then C and A are taken, giving [C, A, B]. A maxSelect of 0 or less returns an empty
		// list.
		while (maxSelect > 0) {
			if (availableCandidates.isEmpty()) {
				break;
			}
			Ad best = pickBest(availableCandidates);
			if (best != null) {
				availableCandidates.remove(best);
				if ((best.orientation == Orientation.BOTH) || (best.orientation == currentFormat)) {
					adSubSet.add(best);
					maxSelect--;
				} else {
					toMoveAtEnd.add(best);
				}
			}
		}

		adSubSet.addAll(toMoveAtEnd);
		return adSubSet;
	}

	private static List eligibleAds() {
		Orientation currentFormat = OrientationUtil.getCurrentOrientation();
		AdConfig adConfig = ConfigManager.getInstance().getConfig();
		List eligible = new ArrayList();
		Iterator iter = adConfig.ads.iterator();
		while (iter.hasNext()) {
			Ad ad = (Ad) iter.next();
			if (DisplayCounter.getDisplayCountToday(ad) >= adConfig.maxDisplayPerAdPerDay) {
				continue;
			}
			if (DisplayCounter.getTotalDisplayCount(ad) >= adConfig.maxDisplayTotal) {
				continue;
			}
			if ((ad.orientation != Orientation.BOTH) && (ad.orientation != currentFormat)) {
				continue;
			}
			eligible.add(ad);
		}
		return eligible;
	}

	/**
	 * Applies the same display caps as eligibleAds but ignores orientation.
	 */
	private static List fittingAds() {
		AdConfig adConfig = ConfigManager.getInstance().getConfig();
		List eligible = new ArrayList();
		Iterator iter = adConfig.ads.iterator();
		while (iter.hasNext()) {
			Ad ad = (Ad) iter.next();
			if (DisplayCounter.getDisplayCountToday(ad) >= adConfig.maxDisplayPerAdPerDay) {
				continue;
			}
			if (DisplayCounter.getTotalDisplayCount(ad) >= adConfig.maxDisplayTotal) {
				continue;
			}
			eligible.add(ad);
		}
		return eligible;
	}
}
