/*
 * Shows one stored HTML record from the "content" database in a WebView and turns taps on its
 * links into in-app navigation. onCreate reads the title and recordId extras, loads the record's
 * data as HTML, and installs ViewerWebViewClient. When a link is tapped, the client decides where
 * to go by the URL prefix: another RichTextActivity, MainActivity, or an outside viewer.
 */
package com.zalrodor.ean2015;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RichTextActivity extends CvaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richtext_activity);

		Bundle extras = getIntent().getExtras();
		String title = extras.getString(this.getPackageName() + ".title");
		setTitle(title);
		String recordId = extras.getString(this.getPackageName() + ".recordId");
		DatabaseHelper dbHelper = new DatabaseHelper("content", this.getApplicationContext());
		Log.d("RichText", "recordId: " + recordId);
		// Without a recordId the WebView stays blank, but the helper opened above is still closed
		// afterwards.
		if (recordId != null) {
			NavigationModel item = dbHelper.getRecordById(recordId);
			WebView contentView = (WebView) findViewById(R.id.contentView);
			contentView.setWebViewClient(new ViewerWebViewClient());
			contentView.loadDataWithBaseURL("", item.data, "text/html", "utf-8", "");
		}
		dbHelper.close();
	}

	private class ViewerWebViewClient extends WebViewClient {
		/**
		 * Returning true tells the WebView not to load the URL itself, because this method has
		 * already started another activity. Only a null URL returns false.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean urlLoaded = true;
			Log.i("WebViewClient", url);
			if (url != null) {
				if (url.startsWith("http://content")) {
					Uri uri = Uri.parse(url);
					Log.i("WebViewClient", "Detail id: " + uri.getPath().substring(1));
					DatabaseHelper dbHelper = new DatabaseHelper("content", getApplicationContext());
					NavigationModel item = dbHelper.getRecordById(uri.getPath().substring(1));
					Intent detailActivity = new Intent(RichTextActivity.this, RichTextActivity.class);
					detailActivity.putExtra(getPackageName() + ".title", item.getTitle());
					detailActivity.putExtra(getPackageName() + ".recordId", uri.getPath().substring(1));
					dbHelper.close();
					startActivity(detailActivity);
				} else if (url.startsWith("http://navigation")) {
					Log.d("WebViewClient", "Detail url: " + url);
					Uri uri = Uri.parse(url);
					DatabaseHelper dbHelper = new DatabaseHelper(
							"content", getApplicationContext());
					NavigationModel n = dbHelper.getRecordById(uri.getPath().substring(1));
					Intent intent = new Intent(RichTextActivity.this, MainActivity.class);
					intent.putExtra(getPackageName() + ".parentId", uri.getPath().substring(1));
					intent.putExtra(getPackageName() + ".title", n.getTitle());
					dbHelper.close();
					startActivity(intent);
				} else {
					// Any other link is handed to whatever app handles ACTION_VIEW for that URL,
					// so it opens outside this WebView.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			} else {
				urlLoaded = false;
			}
			return urlLoaded;
		}

	}
}
