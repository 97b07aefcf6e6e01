/*
 * Checks the floor-plan viewer and the JSON-driven list screen through Robolectric. Activities are
 * reached either by tapping rows from the launched root menu or by building them directly from an
 * intent with extras. Besides titles and row texts, the tests read public fields of the activities
 * such as image, tableView and rootNavigationArray.
 */
package com.zalrodor.ean2015;

import static com.zalrodor.ean2015.Screens.launch;
import static com.zalrodor.ean2015.Screens.open;
import static com.zalrodor.ean2015.Screens.rows;
import static com.zalrodor.ean2015.Screens.tap;
import static com.zalrodor.ean2015.Screens.tapAndOpen;
import static com.zalrodor.ean2015.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloorplanAndListTest {

	@Test
	public void pdfRowOpensTheFloorPlanAtPageOne() throws Exception {
		FloorplanActivity plan = tapAndOpen(launch(), "Floor Plan");
		assertEquals("floorplan.pdf", plan.image);
		assertEquals("Page:1", plan.getTitle());
	}

	@Test
	public void missingPdfLeavesAnEmptyViewer() {
		// A PDF name with no matching file must still give an activity titled from the extra;
		// setup must not throw.
		Intent intent = new Intent().putExtra("com.zalrodor.ean2015.pdf", "missing.pdf")
				.putExtra("com.zalrodor.ean2015.title", "Floorplan: Hall X");
		FloorplanActivity plan = Robolectric.buildActivity(FloorplanActivity.class, intent).setup().get();
		assertEquals("Floorplan: Hall X", plan.getTitle());
	}

	@Test
	public void jsonListShowsMainNavigationAndLeadsOn() throws Exception {
		ListViewActivity list = tapAndOpen(launch(), "Lists");
		assertEquals("Lists", list.getTitle());
		// List rows appear asynchronously, so the test waits for all four children. The last child
		// is not a TextView, so rows reports it as [image].
		waitFor(() -> list.tableView.getChildCount() == 4);
		assertEquals(Arrays.asList("More information\nVenue and floor plan", "Congress website",
				"Exhibition floor plan\nLevel 0", "[image]"), rows(list, R.id.tableView));

		Intent web = tap(list, R.id.tableView, "Congress website");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.org/", web.getStringExtra("com.zalrodor.ean2015.url"));

		// A List row that also has a Date opens the nested list only.
		list.rootNavigationArray.getJSONObject(0).put("Date", "Sunday, 21 June");
		ListViewActivity nested = tapAndOpen(list, "More information");
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("More information", nested.getTitle());
		waitFor(() -> nested.tableView.getChildCount() == 2);
		assertEquals(Arrays.asList("Registration desk\nOpen daily from 08:00", "Hall plan"), rows(nested, R.id.tableView));

		FloorplanActivity plan = open(tap(nested, R.id.tableView, "Hall plan"));
		assertEquals("floorplan.pdf", plan.image);
		assertEquals("Page:1", plan.getTitle());
	}

	@Test
	public void unknownListIsShownEmpty() throws Exception {
		// An unknown list name gives an empty table instead of an error.
		Intent intent = new Intent().putExtra("com.zalrodor.ean2015.plist", "Missing_List")
				.putExtra("com.zalrodor.ean2015.title", "Missing");
		ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
		assertEquals("Missing", list.getTitle());
		assertEquals(0, list.tableView.getCount());
	}
}
