/*
 * Plain stand-in for Google Play Services' ConnectionResult (Play Services are not served by the
 * registries here).
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
