/*
 * Builds activities with Robolectric the way the launcher or a started intent would, and reads
 * table rows as text so tests can find a row by its leading words. tap clicks a row and returns
 * the intent it started, or null if none was started. open builds the activity that an intent
 * names, and tapAndOpen joins tap and open for the main table.
 */
package com.zalrodor.ean2015;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: starts screens as the app does, reads and taps their table rows. */
final class Screens {

	static MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.zalrodor.ean2015", MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static List<String> rows(Activity activity, int tableId) {
		UITableView table = activity.findViewById(tableId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			// Rows that are not TextViews, such as image rows, are reported as [image].
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : "[image]");
		}
		return rows;
	}

	/** Taps the row that starts with text and returns the intent that it started. */
	static Intent tap(Activity activity, int tableId, String text) {
		UITableView table = activity.findViewById(tableId);
		int index = 0;
		// Rows are reread on each step, and the first row whose text starts with text wins. If no
		// row matches, get throws IndexOutOfBoundsException.
		while (!rows(activity, tableId).get(index).startsWith(text)) {
			index++;
		}
		table.getChildAt(index).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T tapAndOpen(Activity activity, String text) throws Exception {
		return open(tap(activity, R.id.tableView, text));
	}

	/** Runs the main looper until condition holds, for work done on AsyncTask threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper after each
		// sleep so that posted results run. If the condition still fails, the test fails with
		// "timed out".
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
