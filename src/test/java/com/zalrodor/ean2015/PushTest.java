/*
 * Covers push registration, the form client and delivery of push messages, all within one
 * Robolectric JVM. pushBackendAnswers starts a single loopback server on first use and installs a
 * URL stream handler factory that sends every https URL to it. The server records each request and
 * answers with the status set by the latest call. Registration state is read back from the
 * preferences the app writes. deliver runs the broadcast path by hand: it sends the intent, idles
 * the main looper, takes the started service intent and runs the service on it.
 */
package com.zalrodor.ean2015;

import static com.zalrodor.ean2015.Screens.launch;
import static com.zalrodor.ean2015.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
	/**
	 * The tests read registration_id and appVersion from this preferences file.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

	private static HttpServer backend;
	/**
	 * Static so the one server's handler sees the status set by the current test. posts collects
	 * each request as its URI, a space and its body.
	 */
	private static int backendStatus;
	private static final List<String> posts = new ArrayList<>();

	/** Has the app's https push backend answer with status from a local server, for this JVM. */
	private static void pushBackendAnswers(int status) throws Exception {
		backendStatus = status;
		posts.clear();
		// URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
		// second call. That is why the server and the factory are created only on the first call.
		if (backend != null) {
			return;
		}
		backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		backend.createContext("/", exchange -> {
			posts.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			exchange.sendResponseHeaders(backendStatus, -1);
			exchange.close();
		});
		backend.start();
		// Returning null for every other protocol keeps the default handlers. The redirect keeps
		// the path and query from url.getFile() and replaces the host and port.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				return new URL("http://127.0.0.1:" + backend.getAddress().getPort() + url.getFile()).openConnection();
			}
		});
	}

	/** Waits until the registration started by a launch has run. */
	private static void registrationDone() throws InterruptedException {
		// SERIAL_EXECUTOR runs its tasks one at a time in order. When this task counts down, the
		// registration task queued by the launch has finished.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void startRegistersPostsAndStoresTheIdWithTheAppVersion() throws Exception {
		pushBackendAnswers(200);
		launch();
		// Registration runs in the background, so the test polls until an id is stored.
		waitFor(() -> !prefs.getString("registration_id", "").isEmpty());
		assertEquals(1, prefs.getInt("appVersion", 0));
		assertEquals(Arrays.asList("/gcm/register/YOUR_API_KEY regid=" + prefs.getString("registration_id", "")), posts);
	}

	@Test
	public void failedPostStoresNothingSoTheNextStartPostsAgain() throws Exception {
		pushBackendAnswers(500);
		launch();
		registrationDone();
		// The 500 reply still records one POST but stores no id, so the second launch registers
		// and posts again, making two.
		assertEquals(1, posts.size());
		assertEquals("", prefs.getString("registration_id", ""));

		backendStatus = 200;
		launch();
		waitFor(() -> !prefs.getString("registration_id", "").isEmpty());
		assertEquals(2, posts.size());
	}

	@Test
	public void storedIdIsKeptForThisVersionAndDiscardedForAnother() throws Exception {
		pushBackendAnswers(200);
		prefs.edit().putString("registration_id", "kept").putInt("appVersion", 1).commit();
		// regid is the launched activity's field. An id stored under version 1 is used as it is,
		// while one stored with version 0 is dropped and replaced by a new registration.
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
			// Reads the request body until -1. A GET has an empty body, so its answer ends in a
			// space.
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
			// getRawQuery is null for the POST, whose params travel in the body. Uri.Builder
			// encodes the space as %20 and the ampersand as %26.
			assertEquals("POST null regid=a%20b%26c", post.getResponse());

			RestClient get = new RestClient(url);
			get.addParam("regid", "x");
			get.addParam("n", "2");
			get.execute(1);
			// For the GET, the params appear in the URL query in the order they were added.
			assertEquals("GET regid=x&n=2 ", get.getResponse());
		} finally {
			server.stop(0);
		}
	}

	private Intent deliver(Intent message) {
		// setPackage makes the broadcast go only to this app's receivers. Idling the main looper
		// then runs onReceive, which starts the service.
		app.sendBroadcast(message.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The service is built and onHandleIntent is called directly. Afterwards, the wake lock
		// taken by startWakefulService must have been released.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return started;
	}

	private Notification latestNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		// Takes the last notification posted; with none posted, get(-1) throws.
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

		// The dialog is posted to the main looper, so the looper is idled before the dialog is
		// read. Its positive button opens a web page whose URL is built from the message's cid and
		// n extras.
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
		// A message_type of deleted_messages gives a notification with a fixed title and no
		// dialog.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
		assertEquals("Deleted messages", latestNotification().extras.getString(Notification.EXTRA_TITLE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
