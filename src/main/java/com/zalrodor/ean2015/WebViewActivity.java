package com.zalrodor.ean2015;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page whose URL comes either from a "content" record's data field or from the ".url"
 * extra.
 */
public class WebViewActivity extends CvaActivity {

	WebView webview;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);

		Bundle extras = getIntent().getExtras();
		String title = extras.getString(this.getPackageName() + ".title");
		setTitle(title);
		
		String url = null;
		
		DatabaseHelper dbHelper = new DatabaseHelper("content", this.getApplicationContext());
		
		String recordId = extras.getString(this.getPackageName() + ".recordId");
		// A non-empty recordId takes priority over ".url", and the record's title replaces the
		// extra's title.
		if(recordId != null && !recordId.equals("")) {
			NavigationModel n = dbHelper.getRecordById(recordId);
			url = n.data;
			setTitle(n.title);
		}
		else {
			url = extras.getString(this.getPackageName() + ".url");
		}
		Log.i("cva", "Webview with url: " + url);
		
		webview = (WebView) findViewById(R.id.contentView);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser.
		webview.setWebViewClient(new WebViewClient());
		WebSettings settings = webview.getSettings();
		// Pages loaded here are allowed to run JavaScript.
		settings.setJavaScriptEnabled(true);
		webview.loadUrl(url);

		// Close the DB connection
		dbHelper.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}
}
