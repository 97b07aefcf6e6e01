/*
 * Drives the App Info screen's update button against a local HTTP server and checks the resulting
 * dialog message, the stored preferences and the root menu read afterwards. updateServer listens
 * on a fixed loopback port and is stopped before the preferences are checked. The failure test
 * starts no server, so its version request gets no answer and the update reports failure.
 */
package com.zalrodor.ean2015;

import static com.zalrodor.ean2015.Screens.launch;
import static com.zalrodor.ean2015.Screens.rows;
import static com.zalrodor.ean2015.Screens.tapAndOpen;
import static com.zalrodor.ean2015.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppinfoTest {

	/**
	 * Earlier dialogs are cleared so waitFor only sees the one raised by this click. That dialog
	 * appears once the background task posts its result to the main looper, which waitFor idles.
	 */
	private static String checkForUpdate(AppinfoActivity info) throws Exception {
		ShadowAlertDialog.reset();
		info.findViewById(R.id.updateBtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Serves version 2: a content database with another root menu and the bundled other three. */
	private static HttpServer updateServer() throws Exception {
		// The empty temp file is deleted so SQLite creates a fresh database at that path; its
		// bytes are then served as content.sqlite.
		File file = File.createTempFile("content", ".sqlite");
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE navigation (id INTEGER, parent_id INTEGER, ordernr INTEGER, title TEXT,"
				+ " short_title TEXT, text_label TEXT, icon TEXT, type TEXT, data TEXT)");
		db.execSQL("INSERT INTO navigation VALUES (1, 0, 1, 'Updated programme', '', '', '', 'List', '')");
		db.close();
		byte[] content = Files.readAllBytes(file.toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", exchange -> {
			// Strips the leading slash. "version" returns the new version, "content.sqlite"
			// returns the built database, and any other name, such as session.sqlite, is read from
			// the app's bundled assets.
			String name = exchange.getRequestURI().getPath().substring(1);
			byte[] body;
			if (name.equals("version")) {
				body = "2\n".getBytes();
			} else if (name.equals("content.sqlite")) {
				body = content;
			} else {
				InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
				body = new byte[in.available()];
				in.read(body);
				in.close();
			}
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	@Test
	public void checkForUpdateBringsTheServersContent() throws Exception {
		AppinfoActivity info = tapAndOpen(launch(), "App Info");
		assertEquals("App Info", info.getTitle());
		// Before any update, the screen shows stored version 1 and an empty last-update date.
		assertEquals("Version:  1.0\nUpdate:  1\nLast Update:  ",
				((TextView) info.findViewById(R.id.contentView)).getText().toString());

		HttpServer server = updateServer();
		try {
			assertEquals("Updated to version 2.", checkForUpdate(info));
			// The second check finds the stored version equal to the server's and changes nothing.
			assertEquals("No update available.", checkForUpdate(info));
		} finally {
			server.stop(0);
		}
		SharedPreferences prefs = info.getSharedPreferences(AppinfoActivity.PREFS, Context.MODE_PRIVATE);
		assertEquals("2", prefs.getString("update", ""));
		assertTrue(!prefs.getString("updateDate", "").isEmpty());
		// A fresh launch reads the replaced content database, so the root menu holds only the one
		// row inserted above.
		assertEquals(Arrays.asList("Updated programme"), rows(launch(), R.id.tableView));
	}

	@Test
	public void failedUpdateStoresNothing() throws Exception {
		AppinfoActivity info = tapAndOpen(launch(), "App Info");
		assertTrue(checkForUpdate(info).startsWith("The update failed"));
		SharedPreferences prefs = info.getSharedPreferences(AppinfoActivity.PREFS, Context.MODE_PRIVATE);
		assertEquals("1", prefs.getString("update", "1"));
		assertEquals("", prefs.getString("updateDate", ""));
		// The bundled content database is still in place, so the first root row is unchanged.
		assertEquals("Welcome", rows(launch(), R.id.tableView).get(0));
	}
}
