/*
 * Builds a table screen from a JSON array stored in a raw resource, named by the lowercased plist
 * extra or, when that is empty, the default main navigation resource. The JSON is read and parsed
 * on the UI thread in onPreExecute, rows are added in doInBackground, and commit runs back on the
 * UI thread in onPostExecute. A progress dialog appears only for arrays of more than 50 entries.
 * Clicks look the row up in the same rootNavigationArray and start a list, session, floorplan,
 * web, rich text or exhibitor screen, depending on the row's Type, Date or File keys.
 */
package com.zalrodor.ean2015;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewActivity extends CvaActivity {

	UITableView tableView;
	String plist;
	/**
	 * Records whether the dialog was actually created, so onPostExecute dismisses it only in that
	 * case.
	 */
	Boolean showDialog = false;
	/**
	 * Shared by the loader, the table builder and the click listener. Each row adds exactly one
	 * table item, in order, so a click index is also an index into this array.
	 */
	JSONArray rootNavigationArray;
	ProgressDialog dialog;
	String jsonString = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tableView = (UITableView) findViewById(R.id.tableView);

		Bundle extras = getIntent().getExtras();
		// If this extra is missing, plist.length() throws inside createJsonList's try block, and
		// the screen shows an empty list.
		plist = extras.getString(getPackageName() + ".plist");
		String title = extras.getString(getPackageName() + ".title");
		Log.d("ListViewActivity", title);
		// execute calls onPreExecute synchronously on this thread, so the JSON is already parsed
		// before setTitle runs.
		new AsyncLoadListView().execute("");
		setTitle(title);

	}

	private class AsyncLoadListView extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Must run before the size check because it assigns rootNavigationArray. Both its
			// success path and its failure path leave the array non-null.
			createJsonList();
			// For example, 51 entries show the dialog and 50 entries do not.
			if (rootNavigationArray.length() > 50) {
				showDialog = true;
				dialog = ProgressDialog.show(ListViewActivity.this, "",
						"Loading. Please wait...", true);
			}

		}

		@Override
		protected String doInBackground(String... args) {
			// Items are only added here on the worker thread. The table is not committed until
			// onPostExecute.
			createTableView();
			Log.d("AsyncLoadListView",
					"doInBackground: " + tableView.getCount());

			return "done";
		}

		@Override
		protected void onPostExecute(String feed) {
			tableView.commit();
			if (showDialog)
				dialog.dismiss();
			Log.d("AsyncLoadListView", "onPostExecute- commit()");

		}
	}

	private void createJsonList() {
		Writer writer = new StringWriter();
		char[] buffer = new char[1024];

		CustomClickListener listener = new CustomClickListener();
		tableView.setClickListener(listener);

		try {
			InputStream is;
			if (plist.length() > 0) {
				// Resource names are lowercased with a fixed locale, so "Sessions" looks up
				// raw/sessions. An unknown name gives identifier 0, which makes openRawResource
				// throw, and the catch below then leaves an empty array.
				String plist_name = plist.toLowerCase(Locale.US);
				Log.i("load by plist ", plist_name);
				int plistID = getResources().getIdentifier(plist_name, "raw",
						getPackageName());
				is = getResources().openRawResource(plistID);
			} else {
				is = getResources().openRawResource(R.raw.main_navigation);
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			int n;
			// Copies the stream in chunks of up to 1024 characters until read returns -1.
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			reader.close();
			is.close();
			jsonString = writer.toString();
			// On any read or parse failure rootNavigationArray is left empty.
			rootNavigationArray = new JSONArray(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
			rootNavigationArray = new JSONArray();
		}
	}

	private void createTableView() {	
		try{		
			Log.i("createJsonList", "Number of entries " + rootNavigationArray.length());
			for (int i=0;i< rootNavigationArray.length();i++)           
			  {
				  // A missing Title makes getString throw. The outer catch then ends the loop, so
				  // rows already added stay and the later rows are skipped.
				  JSONObject row = rootNavigationArray.getJSONObject(i);

				  Log.i("createJsonList", row.getString("Title"));
                  if (row.isNull("Type") == false) {
					Log.i("createJsonList type", row.getString("Type"));
				  }

                  BasicItem item = new BasicItem(row.getString("Title"));
				  if (row.isNull("Icon") == false) {
					Log.i("createJsonList Icon ", row.getString("Icon"));
					int drawableID = getResources().getIdentifier(row.getString("Icon"), "drawable", getPackageName());
					item.setDrawable(drawableID);
				  }
				  
				  
				  // Later keys overwrite earlier ones, so TextLabel beats Info and Info beats
				  // Date. A row with both Date and Info shows Info.
				  if (row.isNull("Date") == false) item.setSubtitle(row.getString("Date"));
				  if (row.isNull("Info") == false) item.setSubtitle(row.getString("Info"));				  
				  if (row.isNull("TextLabel") == false) item.setSubtitle(row.getString("TextLabel"));
				  
				  // A row with an Image becomes an image-only item, and the BasicItem built above,
				  // with its title, icon and subtitle, is dropped.
				  if (row.isNull("Image") == false) {	
					  ImageView img = new ImageView(getBaseContext());
					  Log.d("ListViewActivity", row.getString("Image"));
					  int imgID = getResources().getIdentifier(row.getString("Image"), "drawable", getPackageName());
					  img.setImageResource(imgID);
					  
					  ViewItem viewItem = new ViewItem(img);				  
					  tableView.addViewItem(viewItem);
				  } else tableView.addBasicItem(item);				
			 }  
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Log.d("MainActivity", "item clicked: " + index);
			JSONArray jsonNavigationArray = rootNavigationArray;
			try {
			JSONObject row = jsonNavigationArray.getJSONObject(index);
			// optString returns an empty string for missing keys, so these checks never throw.
			// getString on a missing Plist, Url, Imagelink, Info or Detail key throws a
			// JSONException, which is logged and nothing starts.
			if (row.optString("Type").equals("List")) {
				   Log.d("startActivity", "List");
				   Intent intent = new Intent(ListViewActivity.this, ListViewActivity.class); 
				   intent.putExtra(getPackageName() + ".plist", row.getString("Plist"));
				   intent.putExtra(getPackageName() + ".title", row.getString("Title"));
				   startActivity(intent); 
			   }
			
			// Within Session List
			else if (row.optString("Type").equals("Session") || row.optString("Date").length() > 0) {
				   Log.d("startActivity", "Sessions");
				   Intent intent = new Intent(ListViewActivity.this, SessionActivity.class); 
				   intent.putExtra(getPackageName() + ".plist", row.getString("Plist"));
				   intent.putExtra(getPackageName() + ".title", row.getString("Title"));
				    startActivity(intent); 
			   } else if (row.optString("Type").equals("Floorplans")) {
				   Log.d("startActivity", "Floorplans");
				   Intent intent = new Intent(ListViewActivity.this, FloorplanActivity.class); 
				   intent.putExtra(getPackageName() + ".pdf", row.getString("Imagelink"));				   
				   startActivity(intent);  
			   } else if (row.optString("Type").equals("Webview")) {
	
					   Log.d("startActivity","Webview");
					   Intent intent = new Intent(ListViewActivity.this, WebViewActivity.class); 
					   intent.putExtra(getPackageName() + ".url", row.getString("Url"));
					   startActivity(intent); 
			   } else if (row.optString("File").length() > 0) {
				   Log.d("startActivity", "File");	   
				   Intent intent = new Intent(ListViewActivity.this, RichTextActivity.class); 
				   intent.putExtra(getPackageName() + ".file", row.getString("File"));  
				    startActivity(intent);  	   
			   } else if(row.optString("Type").equals("Exhibitor")) {	
				   Log.d("startActivity","Exhibitor");
				   Intent intent = new Intent(ListViewActivity.this, ExhibitorDetailActivity.class);
				   intent.putExtra(getPackageName() + ".title", row.getString("Title"));
				   // For example, Info "A12" is passed as "Booth: A12".
				   intent.putExtra(getPackageName() + ".info", "Booth: " + row.getString("Info"));
				   intent.putExtra(getPackageName() + ".details", row.getString("Detail"));	
				   startActivity(intent); 
			   } else Log.d("MainActivity", "WARNING: nothing to do!");
						
			} catch(JSONException e) {
			    e.printStackTrace();
			}
		}
	}
}
