package com.zalrodor.ean2015;

import static com.zalrodor.ean2015.Screens.launch;
import static com.zalrodor.ean2015.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

	@Test
	public void startRegistersAndStoresTheIdWithTheAppVersion() throws Exception {
		launch();
		waitFor(() -> !prefs.getString("registration_id", "").isEmpty());
		assertEquals(1, prefs.getInt("appVersion", 0));
	}

	@Test
	public void storedIdIsKeptForThisVersionAndDiscardedForAnother() throws Exception {
		prefs.edit().putString("registration_id", "kept").putInt("appVersion", 1).commit();
		assertEquals("kept", launch().regid);

		prefs.edit().putString("registration_id", "old").putInt("appVersion", 0).commit();
		assertEquals("", launch().regid);
		waitFor(() -> !prefs.getString("registration_id", "old").equals("old"));
		assertEquals(1, prefs.getInt("appVersion", 0));
	}

	@Test
	public void restClientPostsFormsAndGetsQueries() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gcm/register";
			RestClient post = new RestClient(url);
			post.addParam("regid", "a b&c");
			post.execute(2);
			assertEquals("POST null regid=a%20b%26c", post.getResponse());

			RestClient get = new RestClient(url);
			get.addParam("regid", "x");
			get.addParam("n", "2");
			get.execute(1);
			assertEquals("GET regid=x&n=2 ", get.getResponse());
		} finally {
			server.stop(0);
		}
	}

	private Intent deliver(Intent message) {
		app.sendBroadcast(message.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return started;
	}

	private Notification latestNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		return all.get(all.size() - 1);
	}

	@Test
	public void messageBecomesNotificationAndDialog() throws Exception {
		MainActivity main = launch();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Programme change")
				.putExtra("message", "Session PL2 moves to Hall B").putExtra("n", "a").putExtra("cid", "42"));

		Notification notification = latestNotification();
		assertEquals("Programme change", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Session PL2 moves to Hall B", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Session PL2 moves to Hall B", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://push.service.example/messageview/42?a", page.getStringExtra("com.zalrodor.ean2015.url"));
	}

	@Test
	public void deletedMessagesAreNotifiedWithoutDialog() {
		launch();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
		assertEquals("Deleted messages", latestNotification().extras.getString(Notification.EXTRA_TITLE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
