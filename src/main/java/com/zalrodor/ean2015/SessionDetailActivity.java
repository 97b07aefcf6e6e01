/*
 * Shows one session from the "session" database, chosen by the recordId extra. onCreate builds a
 * heading and an HTML summary, then a fixed table of action buttons, then the list of that
 * session's presentations read from the "presentation" database by the session's sessionId. Each
 * database helper is closed once its data has been read. ButtonClickListener picks its action by
 * row position, so the order in which buttons are added must match its switch cases. A tap on a
 * presentation row opens PresentationActivity.
 */
package com.zalrodor.ean2015;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import java.util.ArrayList;

public class SessionDetailActivity extends CvaActivity {
	String ippLink    = null;
	String twitterLink= null;
	protected SessionModel session;
	protected UITableView buttonTableView;
	protected UITableView presentationTableView;
	protected ArrayList<PresentationModel> presentationList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_details);

		// Load the parameters
		Bundle extras        = getIntent().getExtras();
		String title         = extras.getString(this.getPackageName() + ".title");
		if (title == null || title.equals("")) {
			setTitle("Details");
		}
		else {
			setTitle(title);
		}

		// Enable smooth scrolling
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		scrollView.setSmoothScrollingEnabled(true);

		DatabaseHelper dbHelper = new DatabaseHelper("session", this.getApplicationContext());
		
		String recordId = extras.getString(this.getPackageName() + ".recordId");
		// The session must exist and number must be non-null, because number.equals is called
		// without a null check.
		session = dbHelper.getSessionRecordById(recordId);

		TextView titleView = (TextView)this.findViewById(R.id.titleView);
		if (!session.number.equals("")) {
			titleView.setText(session.number + " - " + session.title);	
		}
		else {
			titleView.setText(session.title);	
		}

		TextView contentView = (TextView)this.findViewById(R.id.contentView);
		// Day, start time and room always appear. For example, day "Sunday", begin "10:30" and
		// room "Hall B" give a bold "Sunday, 10:30", a blank line and then "Room: Hall B".
		String text = "<b>" + session.day + ", " + session.begin + "</b><br />"
				+ "<br />"
				+ "<b>Room:</b> " + session.room;
		// CME, moderator, session type and body are each added only when they are non-null and
		// non-empty, so absent fields leave no empty labels.
		if (session.cme != null && !session.cme.equals("")) {
			text += "<br /><b>CME:</b> " + session.cme;
		}
		if (session.moderator != null && !session.moderator.equals("")) {
			text += "<br /><b>Moderator:</b> " + session.moderator;
		}
		if (session.sessionType != null && !session.sessionType.equals("")) {
			text += "<br /><b>Session Type:</b> " + session.sessionType;
		}
		if (session.sessionBody != null && !session.sessionBody.equals("")) {
			text += "<br /><br />" + session.sessionBody;
		}
		// Html.fromHtml turns the b and br tags into styled text, because a TextView does not
		// render raw HTML.
		contentView.setText(Html.fromHtml(text));

		// Close the DB connection
		dbHelper.close();

		// Create Buttons for Session details
			buttonTableView = (UITableView) findViewById(R.id.buttonTableView);
			// Row 0 is the IPP link and row 1 is the floorplan. These positions are the case
			// numbers in ButtonClickListener.
			buttonTableView.setClickListener(new ButtonClickListener());

			BasicItem button;
			button = new BasicItem("View online on IPP mobile");
			// The icon is looked up by resource name at run time. getIdentifier returns 0 when no
			// drawable has that name.
			button.setDrawable(getResources().getIdentifier("date", "drawable", getPackageName()));
			buttonTableView.addBasicItem(button);

			button = new BasicItem("Floorplan: " + session.roomShortname);
			button.setDrawable(getResources().getIdentifier("map", "drawable", getPackageName()));
			buttonTableView.addBasicItem(button);

			buttonTableView.commit();

		// Create presentation list
		presentationTableView = (UITableView) findViewById(R.id.presentationTableView);
		presentationTableView.setClickListener(new PresentationClickListener());
		DatabaseHelper dbPresentationHelper = new DatabaseHelper("presentation", this.getApplicationContext());
		// Presentations are matched on the session's sessionId field, not on the database id used
		// to load the session.
		presentationList = dbPresentationHelper.getPresentationNavigationBySessionId(session.sessionId);
		Log.i("CVA", "presentationList sessionid: " + session.sessionId + " size: " + presentationList.size());

		for (int i = 0; i < presentationList.size(); i++) {
			BasicItem item = new BasicItem(presentationList.get(i).getTitle());
			item.setSubtitle(presentationList.get(i).getSubtitle());
			presentationTableView.addBasicItem(item);
		}
		presentationTableView.commit();
		// Close the DB connection
		dbPresentationHelper.close();
	}

	private class PresentationClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			// index is a position in presentationList, because rows were added in list order.
			Log.d("PresentationClickListener", "item clicked: (" + index + ") id: " + presentationList.get(index).id);

			Intent presentationActivity = new Intent(SessionDetailActivity.this, PresentationActivity.class);
			presentationActivity.putExtra(getPackageName() + ".recordId", String.valueOf(presentationList.get(index).id));
			presentationActivity.putExtra(getPackageName() + ".title", presentationList.get(index).number);
			startActivity(presentationActivity);
		}
	}

	private class ButtonClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			Log.d("ButtonClickListener", "item clicked: (" + index + ")");
			switch (index) {
				case 0: {
					// Check if the device is connected to the internet
					ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					// A null active network is treated as offline. The user gets a toast and no
					// WebViewActivity is started.
					NetworkInfo ni = cm.getActiveNetworkInfo();

					if (ni == null) {
						// Alert 'You must be connected to the internet to use this function'
						CharSequence text = "You must be connected to the internet to use this function.";
						int duration = Toast.LENGTH_LONG;
						Toast toast = Toast.makeText(SessionDetailActivity.this, text, duration);
						toast.show();
					}
					else {
						// View this talk on IPP Mobile
						Intent itemDetailActivity = new Intent(SessionDetailActivity.this, WebViewActivity.class);
						itemDetailActivity.putExtra(getPackageName() + ".url", session.ippLink);
						itemDetailActivity.putExtra(getPackageName() + ".title", "EAN 2015 - IPP");
						startActivity(itemDetailActivity);
					}
					break;
				}
				case 1: {
					// View floorplan
					Intent floorplanActivity = new Intent(SessionDetailActivity.this, FloorplanActivity.class);
					// The floorplan screen gets the room's plan, the full room name in its title,
					// and the "Location: " line built from roomLevel.
					floorplanActivity.putExtra(getPackageName() + ".pdf", session.roomPlan);
					floorplanActivity.putExtra(getPackageName() + ".title", "Floorplan: " + session.room);
					floorplanActivity.putExtra(getPackageName() + ".location", session.getLocationInfo());
					startActivity(floorplanActivity);
					break;
				}
				case 2: {
					// Check if the device is connected to the internet
					ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();

					if (ni == null) {
						// Alert 'You must be connected to the internet to use this function'
						CharSequence text = "You must be connected to the internet to use this function.";
						int duration = Toast.LENGTH_LONG;
						Toast toast = Toast.makeText(SessionDetailActivity.this, text, duration);
						toast.show();
					}
					else {
						// Tweet about this session
						Intent itemDetailActivity = new Intent(SessionDetailActivity.this,WebViewActivity.class);
						itemDetailActivity.putExtra(getPackageName()+".url",session.getTwitterLink());
						itemDetailActivity.putExtra(getPackageName()+".title", "ECR 2014 - Tweet about this");
						startActivity(itemDetailActivity);
					}
					break;
				}
			}
		}
	}
}
