package com.zallelin.billing;

public interface QueryInventoryFinishedListener {

	void onInventoryChecked(IabResult result, Inventory inventory);
}
