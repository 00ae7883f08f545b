/* Stand-in for the market's billing service: only completePurchase() pays. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.*;
import android.os.Bundle;

import org.json.*;

import java.util.*;

public class Market extends IInAppBillingService.Stub {
	public final ArrayList<String> owned = new ArrayList<String>();
	final Context context;
	String[] pending;

	public Market(Context context) {
		this.context = context;
	}

	/**
	 * Both methods ignore the API version and type and omit RESPONSE_CODE, which the real billing
	 * service returns.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = new Bundle();
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
		return b;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		pending = new String[] { packageName, sku, developerPayload };
		Bundle b = new Bundle();
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent("BUY"), PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	public Intent completePurchase() throws JSONException {
		String json = new JSONObject().put("packageName", pending[0]).put("productId", pending[1]).put("developerPayload", pending[2])
				.put("purchaseToken", UUID.randomUUID()).put("purchaseState", 0).toString();
		owned.add(json);
		return new Intent().putExtra("INAPP_PURCHASE_DATA", json);
	}
}
