/*
 * Parses one purchase JSON string into public fields and swallows any JSONException.
 */
package com.SDTCOInApp.Market;

import org.json.*;

public class PurcheData {
	public String packageName, productId, developerPayload, purchaseToken;
	public int purchaseState = -999;

	public PurcheData(String json) {
		try {
			JSONObject o = new JSONObject(json);
			packageName = o.getString("packageName");
			productId = o.getString("productId");
			developerPayload = o.optString("developerPayload");
			purchaseToken = o.getString("purchaseToken");
			// Read last, so purchaseState stays -999 whenever any earlier key is missing or the
			// text is not JSON.
			purchaseState = o.getInt("purchaseState");
		} catch (JSONException e) {
		}
	}
}
