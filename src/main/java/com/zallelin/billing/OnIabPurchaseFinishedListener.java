package com.zallelin.billing;

public interface OnIabPurchaseFinishedListener {

	void onIabPurchaseFinished(IabResult result);
}
