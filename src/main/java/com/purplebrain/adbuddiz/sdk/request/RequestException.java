/*
 * Checked exception that the request classes throw when the server answers with a status of 500 or
 * above.
 */
package com.purplebrain.adbuddiz.sdk.request;

public class RequestException extends Exception {
	public RequestException(String pDetailMessage) {
		super(pDetailMessage);
	}
}
