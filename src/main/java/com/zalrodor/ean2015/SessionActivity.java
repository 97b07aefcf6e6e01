/*
 * Lists either browse categories (days, types, topics, rooms) or the sessions in one category, all
 * read from the "session" database. The options extra picks the mode and optionsData carries the
 * category id. Tapping a category row starts a new SessionActivity in the matching session mode
 * with that row's id. Tapping a session row opens SessionDetailActivity. Rows are added in list
 * order, so a clicked row index is also an index into navigation or sessionList. With no options
 * extra, AsyncLoadListView fills the table off the UI thread behind a progress dialog.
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

public class SessionActivity extends CvaActivity {
	protected UITableView tableView;
	protected ArrayList<NavigationModel> navigation;
	protected ArrayList<SessionModel> sessionList;
	protected String options;
	protected String optionsData;
	/**
	 * Kept as a field so that AsyncLoadListView can open it in onPreExecute, query it in
	 * doInBackground and close it in onPostExecute.
	 */
	protected DatabaseHelper dbHelper;
	ProgressDialog dialog;
	/**
	 * Set only when the progress dialog has been shown, so onPostExecute dismisses a dialog that
	 * exists.
	 */
	Boolean showDialog = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		tableView = (UITableView) findViewById(R.id.tableView);

		// Load the parameters
		Bundle extras        = getIntent().getExtras();
		String title         = extras.getString(this.getPackageName() + ".title");
		if (title == null || title.equals("")) {
			setTitle("Details");
		}
		else {
			setTitle(title);
		}
		this.options    = extras.getString(this.getPackageName() + ".options");
		this.optionsData = extras.getString(this.getPackageName() + ".optionsData");
		// The four browse modes fill navigation and the four session modes fill sessionList. Each
		// branch builds the rows, commits the table and only then closes the helper.
		if (this.options != null) {
			Log.i("SessionActivity", "onCreate options:  " + options + " data: " + optionsData);
			if (this.options.equals("browsedays")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				navigation      = dbHelper.getDaysNavigation();
				createTableView();
				tableView.commit();
				dbHelper.close();
			}
			else if (this.options.equals("browsetypes")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				navigation      = dbHelper.getTypesNavigation();
				createTableView();
				tableView.commit();
				dbHelper.close();
			}
			else if (this.options.equals("browsetopics")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				navigation      = dbHelper.getTopicsNavigation();
				createTableView();
				tableView.commit();
				dbHelper.close();
			}
			else if (this.options.equals("browserooms")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				navigation      = dbHelper.getRoomsNavigation();
				createTableView();
				tableView.commit();
				dbHelper.close();
			}
			else if (this.options.equals("sessionbyday")) {
				// optionsData is the category id that the click listener passed as a string, such
				// as "7" for the day whose navigation id is 7.
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				sessionList     = dbHelper.getSessionsByDay(optionsData);
				createSessionTableView();
				tableView.commit();
				dbHelper.close();
			}
			else if (this.options.equals("sessionbytype")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				sessionList     = dbHelper.getSessionsByType(optionsData);
				createSessionTableView();
				tableView.commit();
				dbHelper.close();
			}
			else if (this.options.equals("sessionbytopic")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				// Only the topic mode checks for missing optionsData. Without it the table gets no
				// rows and no click listener.
				if (optionsData != null) {
					sessionList = dbHelper.getSessionsByTopic(optionsData);
					createSessionTableView();
					tableView.commit();
				}
				dbHelper.close();
			}
			else if (this.options.equals("sessionbyroom")) {
				dbHelper        = new DatabaseHelper("session", this.getApplicationContext());
				sessionList     = dbHelper.getSessionsByRoom(optionsData);
				createSessionTableView();
				tableView.commit();
				dbHelper.close();
			}
		}
		else {
			new AsyncLoadListView().execute("");
		}
	}

	/**
	 * Builds one row per navigation entry. The title is the row text, and textLabel becomes the
	 * subtitle only when it is present. The rows become visible only after the caller runs
	 * tableView.commit().
	 */
	private void createTableView() {
		CustomClickListener listener = new CustomClickListener();
		tableView.setClickListener(listener);
		try {
			Log.i("createTableView", "Number of entries " + navigation.size());
			for (int i = 0; i < navigation.size(); i++) {
				BasicItem item = new BasicItem(navigation.get(i).getTitle());
				if (navigation.get(i).textLabel != null) {
					item.setSubtitle(navigation.get(i).textLabel);
				}
				tableView.addBasicItem(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per session in sessionList order, using the model's getTitle and getSubtitle,
	 * so row i always maps to sessionList.get(i).
	 */
	private void createSessionTableView() {
		CustomClickListener listener = new CustomClickListener();
		tableView.setClickListener(listener);
		try {
			Log.i("createTableView", "Number of entries " + sessionList.size());
			for (int i = 0; i < sessionList.size(); i++) {
				BasicItem item = new BasicItem(sessionList.get(i).getTitle());
				item.setSubtitle(sessionList.get(i).getSubtitle());
				tableView.addBasicItem(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * AsyncTask Class for Loading Data from SQLite DB
	 */
	private class AsyncLoadListView extends AsyncTask<String, Void, String>{
		//before starting background thread Show Progress Dialog
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the helper is open before any query
			// and the dialog is on screen while the work runs.
			dbHelper        = new DatabaseHelper("session", getApplicationContext());

			showDialog = true;
			dialog = ProgressDialog.show(SessionActivity.this, "", "Loading. Please wait...", true);
		}

		@Override
		protected String doInBackground(String... param) {
			Log.i("SessionActivity", "doInBackground param:  " + param[0]);
			if (param[0].equals("sessionbyday")) {
				sessionList = dbHelper.getSessionsByDay(optionsData);
			}
			else if (param[0].equals("sessionbytype")) {
			}
			else if (param[0].equals("sessionbyroom")) {
			}
			createSessionTableView();
			Log.d("AsyncLoadListView", "doInBackground: " + tableView.getCount());
			return "done";
		}

		@Override
		protected void onPostExecute(String result){
			// Update ListView with received data
			tableView.commit();
			// Commits the rows built in the background, then closes the helper that onPreExecute
			// opened.
			dbHelper.close();
			if(showDialog)
				dialog.dismiss();
			Log.d("AsyncLoadListView", "onPostExecute- commit()");
		}
	}


	private class CustomClickListener implements UITableView.ClickListener {
		/**
		 * The branch follows this screen's own options value, and index is a position in the list
		 * that screen built.
		 */
		public void onClick(int index) {
			Log.d("MainActivity", "item clicked: (" + index + ") op: " + options);

			// For example, clicking row 2 on the days screen, where that entry has id 7, starts
			// SessionActivity with options "sessionbyday", optionsData "7" and the entry's
			// shortTitle as title.
			if (options.equals("browsedays")) {
				Intent sessionActivity = new Intent(SessionActivity.this, SessionActivity.class);
				sessionActivity.putExtra(getPackageName() + ".options", "sessionbyday");
				sessionActivity.putExtra(getPackageName() + ".optionsData", String.valueOf(navigation.get(index).id));
				sessionActivity.putExtra(getPackageName() + ".title", navigation.get(index).shortTitle);
				startActivity(sessionActivity);
			}
			else if (options.equals("browsetypes")) {
				Intent sessionActivity = new Intent(SessionActivity.this, SessionActivity.class);
				sessionActivity.putExtra(getPackageName() + ".options", "sessionbytype");
				sessionActivity.putExtra(getPackageName() + ".optionsData", String.valueOf(navigation.get(index).id));
				sessionActivity.putExtra(getPackageName() + ".title", navigation.get(index).shortTitle);
				startActivity(sessionActivity);
			}
			else if (options.equals("browsetopics")) {
				Intent sessionActivity = new Intent(SessionActivity.this, SessionActivity.class);
				sessionActivity.putExtra(getPackageName() + ".options", "sessionbytopic");
				sessionActivity.putExtra(getPackageName() + ".optionsData", String.valueOf(navigation.get(index).id));
				sessionActivity.putExtra(getPackageName() + ".title", navigation.get(index).shortTitle);
				startActivity(sessionActivity);
			}
			else if (options.equals("browserooms")) {
				Intent sessionActivity = new Intent(SessionActivity.this, SessionActivity.class);
				sessionActivity.putExtra(getPackageName() + ".options", "sessionbyroom");
				sessionActivity.putExtra(getPackageName() + ".optionsData", String.valueOf(navigation.get(index).id));
				sessionActivity.putExtra(getPackageName() + ".title", navigation.get(index).shortTitle);
				startActivity(sessionActivity);
			}
			else if (    options.equals("sessionbyday")
					  || options.equals("sessionbytype")
					  || options.equals("sessionbytopic")
					  || options.equals("sessionbyroom")) {
				Intent sessionDetailActivity = new Intent(SessionActivity.this, SessionDetailActivity.class);
				sessionDetailActivity.putExtra(getPackageName() + ".recordId", String.valueOf(sessionList.get(index).id));
				sessionDetailActivity.putExtra(getPackageName() + ".title", sessionList.get(index).number);
				startActivity(sessionDetailActivity);
			}
		}
	}
}
