/*
 * The API version and item type are ignored in every call.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's in-app billing service. It answers unpaid: billing is supported,
 * nothing is owned, and a buy request is not paid for (1, the buyer cancelled). Only own(), called
 * by a test, makes it own an item; the item is then listed without a signature, which the helper
 * does not count, and a buy request for it answers 7, item already owned.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {

	private final ArrayList<String> owned = new ArrayList<String>();

	public void own(String sku) {
		owned.add(sku);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", owned.contains(sku) ? 7 : 1);
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String sku : owned) {
			data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
			signatures.add("");
		}
		// Unlike Play, no item list or continuation token is returned, and the purchase data lacks
		// a purchase token.
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}
}
