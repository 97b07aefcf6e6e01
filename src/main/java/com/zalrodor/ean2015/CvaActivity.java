/*
 * Base activity for push messages and Google Cloud Messaging registration. While it is resumed, it
 * listens for "GCM_NOTIFY" broadcasts from senders holding C2D_MESSAGE and shows each one as a
 * dialog; it also checks Play Services on every resume. RegisterGCM runs in the background: it
 * gets an ID from GCM, posts it to the backend with RestClient, then stores it with the app's
 * versionCode. getRegistrationId gives that ID back only while the versionCode is unchanged. The
 * context field is set in onCreate, and RegisterGCM needs it, so the task must run after onCreate.
 */
package com.zalrodor.ean2015;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class CvaActivity extends Activity {

	/**
	 * Sender ID that RegisterGCM passes to gcm.register.
	 */
	String SENDER_ID = "YOUR_SENDER_ID";

	protected Activity self;
	static final String TAG = "GCMCVA";
	/**
	 * RegisterGCM sets this before sendRegistrationIdToBackend reads it, so the backend call must
	 * come after gcm.register.
	 */
	String regid;

	GoogleCloudMessaging gcm;
	/**
	 * Application context, taken in onCreate so that it outlives the activity; RegisterGCM uses it
	 * for the GCM instance and for storing the ID.
	 */
	Context context;
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code for the Play Services error dialog shown on a recoverable error.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	protected IntentFilter mMessageIntentFilter;
	

	// Shows incoming push notifications as a dialog; "n" = "a" offers a link to the message view.
	@SuppressWarnings("unused")
    private BroadcastReceiver mMessageUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			final String msg = intent.getStringExtra("message");
			final String title = intent.getStringExtra("title");
			final String n = intent.getStringExtra("n");
			final String contentId = intent.getStringExtra("cid");
			// A broadcast without a "message" extra shows nothing.
			if (msg != null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage(msg).setTitle(title);

				// Only "a" gives the View and Cancel pair; any other value, null included, gives a
				// single OK button.
				if (n != null && n.equals("a")) {
					alert.setPositiveButton(R.string.view, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							Log.i("BroadcastReceiver", "webview: " + contentId);
							Intent i = new Intent(CvaActivity.this, WebViewActivity.class);
							// Extras are keyed by the package name, as in AppinfoActivity, and the
							// content id is put into the message-view path.
							i.putExtra(getPackageName() + ".url",
									"http://push.service.example/messageview/" + contentId + "?a");
							i.putExtra(getPackageName() + ".title", title);
							startActivity(i);

						}
					});
					alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
				} else {
					alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.dismiss();
						}
					});
				}
				// Any exception from creating or showing the dialog is logged, so the receiver
				// still returns normally.
				try {
					final AlertDialog alertDialog = alert.create();
					alertDialog.show();
				} catch (Exception e) {
					Log.i("BroadcastReceiver error", e.getMessage());
				}
			}
		}

	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		context = getApplicationContext();

		mMessageIntentFilter = new IntentFilter();
		mMessageIntentFilter.addAction("GCM_NOTIFY");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Registered here and unregistered in onPause, so dialogs appear only while this activity
		// is in the foreground.
		registerReceiver(mMessageUpdateReceiver, mMessageIntentFilter, Manifest.permission.C2D_MESSAGE, null);
		super.onResume();
		// A soft check: a recoverable error shows no dialog, but an unsupported device still
		// finishes the activity.
		checkPlayServices(true);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mMessageUpdateReceiver);
		super.onPause();
	}

	/**
	 * Returns true only on SUCCESS, and shows the resolution dialog for a recoverable error.
	 */
	protected boolean checkPlayServices() {
		boolean ok = false;
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		Log.i(TAG, "isGooglePlayServicesAvailable: " + resultCode);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Log.i(TAG, "isUserRecoverableError: " + resultCode);
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * soft is unboxed by the comparison, so it must not be null; true skips the error dialog.
	 */
	protected boolean checkPlayServices(final Boolean soft) {
		boolean ok = true;
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		Log.i(TAG, "isGooglePlayServicesAvailable: " + resultCode);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				if (soft == false) {
					Log.i(TAG, "isUserRecoverableError: " + resultCode);
					GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
				}
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			// Every result other than SUCCESS returns false, including after finish().
			ok = false;
		}
		return ok;
	}

	protected void sendRegistrationIdToBackend() throws IOException {
		Log.i(TAG, "sendRegistrationIdToBackend: " + regid);
		final RestClient client = new RestClient("https://push.service.example/gcm/register/YOUR_API_KEY");
		client.addParam("regid", regid);

		try {
			// Any exception is wrapped in an IOException, so RegisterGCM's catch handles it and
			// the ID is not stored.
			client.execute(2);
		} catch (final Exception e) {
			throw new IOException(e);
		}
		Log.i(TAG, "sending successfully: " + client.getResponse());

	}

	/**
	 * Saves the versionCode along with the ID so that getRegistrationId can detect an app upgrade;
	 * commit writes synchronously.
	 */
	protected void storeRegistrationId(final Context context, final String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		final int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	protected static int getAppVersion(final Context context) {
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns "" when no ID is stored or when the version differs. For example, an ID saved under
	 * versionCode 3 gives "" once the app is at 4, which means registration is needed again.
	 */
	protected String getRegistrationId(final Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// A registration ID stored by a different app version is discarded.
		final int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		final int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	protected SharedPreferences getGCMPreferences(final Context context) {
		// The file is named after MainActivity's simple class name, so every subclass shares one
		// store.
		return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Register, send, then store: the ID is saved only after the backend call has succeeded.
	 */
	protected class RegisterGCM extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(final String... params) {
			Log.i(TAG, "running doInBackground");
			String msg;
			try {
				// Created once on first use and reused on later runs.
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(context);
					Log.i(TAG, "GoogleCloudMessaging getInstance");
				} else {
					Log.i(TAG, "GoogleCloudMessaging present");
				}
				// Register the app with GCM servers.
				regid = gcm.register(SENDER_ID);
				msg = "Device registered, registration ID=" + regid;

				sendRegistrationIdToBackend();
				// Persist the regID - no need to register again.
				storeRegistrationId(context, regid);
			} catch (final IOException ex) {
				// After a failure nothing new is saved, so the next check can try registering
				// again.
				msg = "Error :" + ex.getMessage();
			}
			Log.i(TAG, "doInBackground complete");
			return msg;

		}
	}
}
