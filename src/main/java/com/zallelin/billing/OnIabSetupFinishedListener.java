package com.zallelin.billing;

public interface OnIabSetupFinishedListener {

	void onSetupFinished(IabResult result);
}
