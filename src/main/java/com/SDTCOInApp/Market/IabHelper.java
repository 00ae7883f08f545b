/*
 * Binds to an in-app billing service and wraps its calls. startSetup binds and reports through its
 * listener once connected, queryInventoryAsync reads owned purchases into an Inventory, and
 * launchPurchaseFlow opens the buy screen. The buy result returns to the activity, which must pass
 * it to handleActivityResult; the stored request code and listener tie the two together. Outcomes
 * arrive as IabResult codes: the service's own code, 3 when binding fails, or 6 on errors.
 */
package com.SDTCOInApp.Market;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * Null until connected and again after disconnect or dispose; calls made then throw inside
	 * their try blocks and report 6.
	 */
	public IInAppBillingService mService;
	public String ValidatePackageName;
	Context mContext;
	boolean mDebug;
	ServiceConnection mConnection;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	IabResult result(int response) {
		if (mDebug)
			Log.d("IabHelper", "response " + response);
		return new IabResult(response);
	}

	public void startSetup(final OnIabSetupFinishedListener listener, String serviceName, String servicePackage) {
		mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				ValidatePackageName = name.getPackageName();
				listener.onIabSetupFinished(result(0));
			}

			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		// When binding fails the listener hears 3 at once; otherwise it hears 0 later, from
		// onServiceConnected.
		if (!mContext.bindService(new Intent(serviceName).setPackage(servicePackage), mConnection, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(result(3));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Handler() uses the calling thread's Looper, so the query runs later on that same thread,
		// not in the background.
		new Handler().post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				int response = 6;
				try {
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
					response = owned.getInt("RESPONSE_CODE");
					if (response == 0)
						for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
							Purchase p = new Purchase(json);
							// Keyed by product id, so a later entry with the same SKU replaces an
							// earlier one.
							inv.mPurchases.put(p.getSku(), p);
						}
				} catch (Exception e) {
					response = 6;
				}
				listener.onQueryInventoryFinished(result(response), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		int response = 6;
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", payload);
			response = buy.getInt("RESPONSE_CODE");
			if (response == 0) {
				// Stored only once a buy intent is issued, so a failed launch leaves no pending
				// listener.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				PendingIntent intent = buy.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			response = 6;
		}
		listener.onIabPurchaseFinished(result(response), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		Purchase p = null;
		if (resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", 0) == 0)
			p = new Purchase(String.valueOf(data.getStringExtra("INAPP_PURCHASE_DATA")));
		mPurchaseListener.onIabPurchaseFinished(result(p == null || p.purchaseState == -999 ? 6 : 0), p);
		// Cleared so that a repeated result for the same code returns false.
		mPurchaseListener = null;
		return true;
	}

	public void dispose() {
		if (mConnection != null)
			mContext.unbindService(mConnection);
		mConnection = null;
		mService = null;
	}
}
