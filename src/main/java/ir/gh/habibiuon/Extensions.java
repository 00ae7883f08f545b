/*
 * String constants for the billing key, the message on the pay screen and the name of the
 * purchased SKU.
 */
package ir.gh.habibiuon;

public class Extensions {
	public static final String RSA = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ4QoWQ+f9iIfcteuKhAIxJ/208sTj3RKmh8GOpKCycjl9Tu+Bbty+Fef9MfiKkna3VB2585+z7djUOGLNGch4sCAwEAAQ==";
	public static final String PayMessage = "نسخه کامل را بخرید";
	public static final String PayName = "premium";
}
