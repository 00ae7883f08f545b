/*
 * Holds one billing response code; only 0 counts as success.
 */
package com.SDTCOInApp.Market;

public class IabResult {
	final int mResponse;

	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
