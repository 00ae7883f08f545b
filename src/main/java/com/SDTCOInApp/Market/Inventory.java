/*
 * Owned purchases keyed by SKU; getPurchase returns null for an SKU that is not owned.
 */
package com.SDTCOInApp.Market;

import java.util.*;

public class Inventory {
	final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
