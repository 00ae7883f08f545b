/*
 * Read-only accessors over the fields PurcheData parses; getSku returns productId, and
 * getPurchaseState gives -999 when parsing failed.
 */
package com.SDTCOInApp.Market;

public class Purchase extends PurcheData {
	public Purchase(String json) {
		super(json);
	}

	public String getSku() {
		return productId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return purchaseToken;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
