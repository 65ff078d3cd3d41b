package com.zallelin.billing;

/**
 * What the billing service says the user owns, counting only purchases whose signature verifies.
 */
public class Inventory {

	private final String sku;

	Inventory(String sku) {
		this.sku = sku;
	}

	/**
	 * The owned SKU, or "" when nothing is owned.
	 */
	public String getSku() {
		return sku;
	}
}
