/*
 * Walks the app's screens from the launched root menu. Each test taps rows by their leading text
 * through Screens, opens the started intent, and compares titles, row texts, icons and web content
 * with the bundled sample data. openingCeremony is shared by three tests and repeats the day,
 * Saturday and PL1 taps from a fresh launch. A row's text joins its title and subtitle with a
 * newline, which is why many expected strings contain one.
 */
package com.zalrodor.ean2015;

import static com.zalrodor.ean2015.Screens.launch;
import static com.zalrodor.ean2015.Screens.open;
import static com.zalrodor.ean2015.Screens.rows;
import static com.zalrodor.ean2015.Screens.tap;
import static com.zalrodor.ean2015.Screens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Casts the view to TextView, so an id that names another kind of view fails with
	 * ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void rootMenuShowsRootRowsInOrderWithIcons() {
		MainActivity main = launch();
		assertEquals("EAN 2015", main.getTitle());
		assertEquals(Arrays.asList("Welcome", "Programme by day", "Programme by type", "Programme by topic",
				"Programme by room", "General Information", "Technical Exhibition", "Congress Website",
				"Floor Plan", "App Info", "Lists"), rows(main, R.id.tableView));
		UITableView table = main.findViewById(R.id.tableView);
		// Index 0 of getCompoundDrawables is the left drawable: the second root row carries an
		// icon, the third none.
		assertNotNull(((TextView) table.getChildAt(1)).getCompoundDrawables()[0]);
		assertNull(((TextView) table.getChildAt(2)).getCompoundDrawables()[0]);
	}

	@Test
	public void listRowOpensItsSubMenu() throws Exception {
		// The generic return type lets the test name the screen it expects. If the started
		// activity has another class, this assignment fails with ClassCastException.
		MainActivity sub = tapAndOpen(launch(), "General Information");
		assertEquals("General Information", sub.getTitle());
		assertEquals(Arrays.asList("Congress Venue"), rows(sub, R.id.tableView));
	}

	@Test
	public void sessionRowsListCategoriesWithTheirLabels() throws Exception {
		MainActivity main = launch();
		// Each line holds a root row followed by the two category rows it should list. Each
		// category row shows a name over a second label.
		String[][] expected = {
				{ "Programme by day", "Saturday, 20 June\nSat 20 June", "Sunday, 21 June\nSun 21 June" },
				{ "Programme by type", "Focused Workshop\nWorkshop", "Plenary Symposium\nPlenary" },
				{ "Programme by topic", "Epilepsy\nSeizures and epilepsy", "Stroke\nCerebrovascular disease" },
				{ "Programme by room", "Hall A - Plenary Hall\nGround floor", "Room 1.1 - Workshop Room\nFirst floor" } };
		// main is reused for every iteration. Each tap pops the next started intent, so intents
		// from earlier iterations do not carry over.
		for (String[] row : expected) {
			SessionActivity categories = tapAndOpen(main, row[0]);
			assertEquals(row[0], categories.getTitle());
			assertEquals(Arrays.asList(row[1], row[2]), rows(categories, R.id.tableView));
		}
	}

	@Test
	public void categoryListsItsSessions() throws Exception {
		SessionActivity days = tapAndOpen(launch(), "Programme by day");
		// Rows match by prefix, so Saturday selects the row whose first line starts with that
		// word.
		SessionActivity saturday = tapAndOpen(days, "Saturday");
		assertEquals("Saturday", saturday.getTitle());
		assertEquals(Arrays.asList("PL1 - Opening Ceremony\nSat 20 June, 08:30 - 10:00 / Hall A - Plenary Hall",
				"FW1 - Seizure Management\nSat 20 June, 10:30 - 12:00 / Room 1.1 - Workshop Room"),
				rows(saturday, R.id.tableView));
		// The room view groups sessions from different days that share a room, unlike the day view
		// above.
		SessionActivity rooms = tapAndOpen(launch(), "Programme by room");
		assertEquals(Arrays.asList("PL1 - Opening Ceremony\nSat 20 June, 08:30 - 10:00 / Hall A - Plenary Hall",
				"PL2 - Acute Stroke Care\nSun 21 June, 09:00 - 11:00 / Hall A - Plenary Hall"),
				rows(tapAndOpen(rooms, "Hall A"), R.id.tableView));
	}

	/**
	 * Opens the session whose row starts with PL1 after tapping the day programme and then
	 * Saturday.
	 */
	private static SessionDetailActivity openingCeremony() throws Exception {
		SessionActivity saturday = tapAndOpen(tapAndOpen(launch(), "Programme by day"), "Saturday");
		return tapAndOpen(saturday, "PL1");
	}

	@Test
	public void sessionShowsDetailsButtonsAndPresentations() throws Exception {
		SessionDetailActivity detail = openingCeremony();
		assertEquals("PL1", detail.getTitle());
		assertEquals("PL1 - Opening Ceremony", text(detail, R.id.titleView));
		// trim drops surrounding whitespace before the text is compared with the expected block of
		// time, room, credits, moderator, type and description.
		assertEquals("Sat 20 June, 08:30\n\nRoom: Hall A - Plenary Hall\nCME: 1.5\nModerator: J. Smith"
				+ "\nSession Type: Plenary Symposium\n\nWelcome to the congress.", text(detail, R.id.contentView).trim());
		assertEquals(Arrays.asList("PL1-1 - Opening address\n08:30 - 09:00", "PL1-2 - Keynote lecture\n09:00 - 10:00"),
				rows(detail, R.id.presentationTableView));

		// Button rows sit in their own table, so tap is given buttonTableView instead of the main
		// table.
		Intent ipp = tap(detail, R.id.buttonTableView, "View online");
		assertEquals(WebViewActivity.class.getName(), ipp.getComponent().getClassName());
		assertEquals("http://ipp.example.org/session/S100", ipp.getStringExtra("com.zalrodor.ean2015.url"));

		// The floor-plan button opens the viewer at page 1 with the room's level in its title
		// view.
		FloorplanActivity plan = open(tap(detail, R.id.buttonTableView, "Floorplan: Hall A"));
		assertEquals("Location: Level 0", text(plan, R.id.title));
		assertEquals("Page:1", plan.getTitle());
	}

	@Test
	public void presentationShowsTitleAuthorsAndAbstract() throws Exception {
		SessionDetailActivity detail = openingCeremony();
		PresentationActivity presentation = open(tap(detail, R.id.presentationTableView, "PL1-2"));
		assertEquals("PL1-2", presentation.getTitle());
		assertEquals("PL1-2 - Keynote lecture", text(presentation, R.id.titleView));
		WebView content = presentation.findViewById(R.id.contentView);
		// The abstract is checked as the raw HTML given to loadDataWithBaseURL, with the bold
		// author line ahead of it.
		assertEquals("<b>M. Rossi</b>, Milan<br /><br /><p>Ten years of progress in neurology.</p>",
				shadowOf(content).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void exhibitorsAreListedByNameAndShowTheirDetails() throws Exception {
		ExhibitorActivity exhibitors = tapAndOpen(launch(), "Technical Exhibition");
		// Cortex Press has no booth (NULL).
		assertEquals(Arrays.asList("Brain Books\nBooth:B3", "Cortex Press", "Neuro Devices Ltd\nBooth:A12"),
				rows(exhibitors, R.id.tableView));
		UITableView table = exhibitors.findViewById(R.id.tableView);
		// The first exhibitor row has no left icon and the third has one, so icons follow each
		// row's own data.
		assertNull(((TextView) table.getChildAt(0)).getCompoundDrawables()[0]);
		assertNotNull(((TextView) table.getChildAt(2)).getCompoundDrawables()[0]);

		ExhibitorDetailActivity detail = tapAndOpen(exhibitors, "Neuro Devices");
		assertEquals("Neuro Devices Ltd", text(detail, R.id.titleView));
		assertEquals("Booth:A12\n\n1 Main Street\n1010 Vienna\n\nContact:\nAnna Berger\nPhone: +43 1 2345"
				+ "\nFax: +43 1 2346\nEmail: info@neurodevices.example\n\nhttp://www.neurodevices.example"
				+ "\n\nDevices for neurophysiology.", text(detail, R.id.contentView).trim());
	}

	@Test
	public void richTextShowsTheRecordAndFollowsItsLinks() throws Exception {
		RichTextActivity welcome = tapAndOpen(launch(), "Welcome");
		WebView content = welcome.findViewById(R.id.contentView);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<h2>Welcome</h2>"));

		// Calls the WebViewClient as a tapped link would. A content link opens another rich-text
		// record with its id and title, a navigation link opens a submenu, and any other URL
		// becomes an ACTION_VIEW intent.
		content.getWebViewClient().shouldOverrideUrlLoading(content, "http://content/11");
		Intent record = shadowOf(welcome).getNextStartedActivity();
		assertEquals(RichTextActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("11", record.getStringExtra("com.zalrodor.ean2015.recordId"));
		assertEquals("Congress Venue", record.getStringExtra("com.zalrodor.ean2015.title"));

		content.getWebViewClient().shouldOverrideUrlLoading(content, "http://navigation/6");
		MainActivity menu = open(shadowOf(welcome).getNextStartedActivity());
		assertEquals("General Information", menu.getTitle());
		assertEquals(Arrays.asList("Congress Venue"), rows(menu, R.id.tableView));

		content.getWebViewClient().shouldOverrideUrlLoading(content, "http://www.example.org/page");
		Intent view = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.org/page", view.getDataString());
	}

	@Test
	public void webviewRowLoadsTheRecordsUrl() throws Exception {
		WebViewActivity web = tapAndOpen(launch(), "Congress Website");
		assertEquals("Congress Website", web.getTitle());
		WebView view = web.findViewById(R.id.contentView);
		// getLastLoadedUrl reports the URL passed to loadUrl, which comes from the tapped record.
		assertEquals("http://www.example.org/", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkWebLinksShowToasts() throws Exception {
		MainActivity main = launch();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		// Offline, the tap starts no activity, so tap returns null and a toast gives the reason.
		// The menu row and the session button use different toast texts.
		assertNull(tap(main, R.id.tableView, "Congress Website"));
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

		assertNull(tap(openingCeremony(), R.id.buttonTableView, "View online"));
		assertEquals("You must be connected to the internet to use this function.", ShadowToast.getTextOfLatestToast());
	}
}
