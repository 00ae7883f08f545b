/* Stand-in for the market's billing interface (AIDL), in-process only. */
package com.android.vending.billing;

import android.os.*;

public interface IInAppBillingService extends IInterface {
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Only casts; generated AIDL code wraps a remote binder in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return (IInAppBillingService) binder;
		}
	}
}
