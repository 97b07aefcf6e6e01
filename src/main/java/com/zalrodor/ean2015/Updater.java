/*
 * Runs a content update on an AsyncTask owned by one shared instance. Callers must set the current
 * activity first: run reads its string resource, and the task keeps it for preferences, database
 * paths and the result dialog. The background step fetches the version text and compares it with
 * the stored one. It downloads every listed database to a .db.new file, renames each over its .db
 * file, then commits the new version and date. Every outcome yields a message, which onPostExecute
 * shows only when showDialog is set.
 */
package com.zalrodor.ean2015;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

/**
 * Asks the update server (R.string.update_url) for its content version. When it differs from the
 * stored "update" value, the server's databases replace the app's copies, and the new version and
 * today's date are stored in AppinfoActivity.PREFS.
 */
public class Updater {

	/**
	 * Each name gives a server file name.sqlite and local files name.db.new and name.db.
	 */
	private static final String[] DATABASES = { "content", "session", "presentation", "exhibitor" };
	private static Updater sharedInstance;

	public boolean showDialog = false;
	private Activity currentActivity;

	public static synchronized Updater getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new Updater();
		}
		return sharedInstance;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public void run() {
		new UpdateTask(currentActivity).execute(currentActivity.getString(R.string.update_url));
	}

	private class UpdateTask extends AsyncTask<String, Void, String> {
		private final Activity activity;

		UpdateTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... url) {
			SharedPreferences settings = activity.getSharedPreferences(AppinfoActivity.PREFS, Context.MODE_PRIVATE);
			try {
				RestClient client = new RestClient(url[0] + "version");
				client.execute(1);
				String version = client.getResponse().trim();
				// A device that never updated counts as version 1. trim drops a trailing newline,
				// so a reply of "2\n" compares as 2.
				if (version.equals(settings.getString("update", "1"))) {
					return "No update available.";
				}
				// Every file is downloaded before any database is replaced.
				File[] files = new File[DATABASES.length];
				for (int i = 0; i < DATABASES.length; i++) {
					files[i] = activity.getDatabasePath(DATABASES[i] + ".db.new");
					download(url[0] + DATABASES[i] + ".sqlite", files[i]);
				}
				for (int i = 0; i < DATABASES.length; i++) {
					files[i].renameTo(activity.getDatabasePath(DATABASES[i] + ".db"));
				}
				settings.edit().putString("update", version)
						.putString("updateDate", DateFormat.getDateInstance().format(new Date())).commit();
				return "Updated to version " + version + ".";
			} catch (Exception e) {
				// An exception thrown before the commit leaves the stored version and date
				// unchanged.
				Log.e("Updater", "update failed", e);
				return "The update failed: " + e;
			}
		}

		@Override
		protected void onPostExecute(String message) {
			if (showDialog) {
				new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show();
			}
		}
	}

	private static void download(String url, File file) throws IOException {
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
