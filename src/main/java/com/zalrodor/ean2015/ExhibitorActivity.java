/*
 * Lists every exhibitor from the "exhibitor" database in a UITableView: name as title, "Booth:"
 * subtitle and a sponsor drawable when one of that name exists. onCreate builds and commits the
 * table on the main thread through createTableView. Rows are added in the order of the navigation
 * list, so a clicked index maps straight back to its record, whose title and id go to
 * ExhibitorDetailActivity in the intent extras.
 */
package com.zalrodor.ean2015;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import java.util.ArrayList;

public class ExhibitorActivity extends CvaActivity {
	protected UITableView tableView;
	protected DatabaseHelper dbHelper;
	protected ArrayList<NavigationModel> navigation;
	ProgressDialog dialog;
	/**
	 * Set true only in the progress task's onPreExecute; onPostExecute dismisses the dialog only
	 * when it is true.
	 */
	Boolean showDialog = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load the layout see: layout/main.xml
		setContentView(R.layout.main);

		tableView = (UITableView) findViewById(R.id.tableView);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// get subtitle from parent, if there is any
			String title = b.getString(this.getPackageName() + ".title");
			setTitle(title);
		} else {
			setTitle(R.string.main_title);
		}

		// Creates and fills dbHelper, so dbHelper must exist before the close call below.
		createTableView();

		tableView.commit();

		// close db
		dbHelper.close();

	}

	private void createTableView() {

		CustomClickListener listener = new CustomClickListener();

		tableView.setClickListener(listener);

		// open helper
		dbHelper = new DatabaseHelper("exhibitor", getApplicationContext());

		// The list is kept in a field because the click listener reads it by row index.
		navigation = dbHelper.getExhibitorNavigation();

		try {

			Log.i("createTableView", "Number of entries " + navigation.size());

			for (int i = 0; i < navigation.size(); i++) {

				BasicItem item = new BasicItem(navigation.get(i).getTitle(),
						navigation.get(i).shortTitle);

				if (navigation.get(i).sponsorImage != null) {

					if (!navigation.get(i).sponsorImage.isEmpty()) {
						Log.i("createJsonList Sponsor ", navigation.get(i)
								.getSponsorImage());

						// getIdentifier returns 0 when no drawable has that name, so the check
						// below leaves such rows without an image.
						int imgId = getResources().getIdentifier(
								navigation.get(i).getSponsorImage(),
								"drawable", getPackageName());

						if (imgId > 0) {
							item.setDrawable(imgId);
						}
					}
				}

				tableView.addBasicItem(item);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		dbHelper.close();
	}

	private class AsyncLoadListView extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// called once in the very
			// beginning - before
			// doInBackground it is
			// executed

			showDialog = true;
			dialog = ProgressDialog.show(ExhibitorActivity.this, "",
					"Loading. Please wait...", true);

		}

		@Override
		protected String doInBackground(String... params) {

			// Runs on its own thread

			createTableView();
			return "done";

		}

		@Override
		protected void onPostExecute(String result) {
			// called once doInBackground
			// is done

			tableView.commit();
			dbHelper.close();

			if (showDialog) {
				dialog.dismiss();
			}

			Log.d("AsyncLoadListView", "onPostExecute- commit()");
		}
	}

	private class CustomClickListener implements UITableView.ClickListener {

		// items are zero index
		@Override
		public void onClick(int index) {

			// index is the row position and equals the position in navigation, because rows were
			// added in list order.
			Log.d("MainActivity", "item clicked: (" + index + ") "
					+ navigation.get(index).title + " "
					+ navigation.get(index).id);

			try {

				Log.d("startActivity",
						"Detail id: " + navigation.get(index).id);

				Intent i = new Intent(ExhibitorActivity.this,
						ExhibitorDetailActivity.class);
				i.putExtra(ExhibitorActivity.this.getPackageName() + ".title",
						navigation.get(index).title);

				String recordKey = ExhibitorActivity.this.getPackageName()
						+ ".recordId";
				// The id is sent as a String because getExhibitorRecordById binds it as a query
				// argument; the detail screen reads it under the same ".recordId" key.
				String recordId = String.valueOf(navigation.get(index).id);
				i.putExtra(recordKey, recordId);

				startActivity(i);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
}
