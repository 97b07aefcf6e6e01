package com.zalrodor.ean2015;

/**
 * Holds the permission name for GCM messages addressed to this package.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission to receive remote notifications from the Google Cloud
		 * Messaging service.
		 */
		public static final String C2D_MESSAGE = "com.zalrodor.ean2015.permission.C2D_MESSAGE";
	}
}
