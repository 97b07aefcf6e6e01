/*
 * Small replacement for the support library's WakefulBroadcastReceiver (support-v4 past r7 is not
 * served by the registries here): a partial wake lock is held from the start of a service until
 * the service completes the intent.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_WAKE_LOCK = "wakeLockId";
	private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<Integer, PowerManager.WakeLock>();
	private static int lastId;

	public static ComponentName startWakefulService(Context context, Intent intent) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ean2015:push");
		// Acquired with no timeout, unlike the support library, which lets its lock expire after
		// one minute.
		wakeLock.acquire();
		synchronized (wakeLocks) {
			lastId++;
			wakeLocks.put(lastId, wakeLock);
			intent.putExtra(EXTRA_WAKE_LOCK, lastId);
		}
		ComponentName service = context.startService(intent);
		if (service == null) {
			completeWakefulIntent(intent);
		}
		return service;
	}

	public static boolean completeWakefulIntent(Intent intent) {
		PowerManager.WakeLock wakeLock;
		synchronized (wakeLocks) {
			wakeLock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK, 0));
		}
		if (wakeLock == null) {
			return false;
		}
		wakeLock.release();
		return true;
	}
}
