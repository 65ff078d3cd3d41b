/*
 * Holds one billing response code and tells success from failure by comparing it with
 * BillingHelper.OK; isFailure is always the opposite of isSuccess.
 */
package com.zallelin.billing;

/**
 * The response code of one call to the billing service; 0 is success.
 */
public class IabResult {

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == BillingHelper.OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
