package com.zalrodor.ean2015;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher icon does and prints the first screen. Not part of the normal
 * test run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// Starts from the launcher intent, as a tap on the icon does.
		MainActivity activity = Screens.launch();
		System.out.println("== " + activity.getTitle() + " ==");
		for (String row : Screens.rows(activity, R.id.tableView)) {
			// A two-line row is printed on one line, joined by " | ".
			System.out.println("  " + row.replace("\n", " | "));
		}
	}
}
