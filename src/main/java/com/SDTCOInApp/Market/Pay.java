/*
 * Fixed action, package and permission strings that name the billing service to bind and the
 * permission it needs.
 */
package com.SDTCOInApp.Market;

public class Pay {
	public static String getServiceName() {
		return "ir.cafebazaar.pardakht.InAppBillingService.BIND";
	}

	public static String getServicePackage() {
		return "com.farsitel.bazaar";
	}

	public static String getServicePermission() {
		return "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR";
	}
}
