/*
 * Shows one presentation loaded from the presentation database by its recordId extra. The numbered
 * title goes into a text view. The author block and the abstract, joined by two line breaks, are
 * rendered as HTML in a WebView. The screen title comes from the title extra, or "Details" when
 * that extra is missing or empty.
 */
package com.zalrodor.ean2015;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;


/**
 * Displays some more details about a presentation
 */
public class PresentationActivity extends CvaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_details);

        Bundle extras = getIntent().getExtras();
        String title = extras.getString(getPackageName() + ".title");
        if (title != null && !title.equals("")) {
        	setTitle(title);
        } else setTitle("Details");

        DatabaseHelper dbHelper = new DatabaseHelper("presentation",getApplicationContext());
        Log.i("PresentationActivity", "load pres id:"+extras.getString(getPackageName() + ".recordId"));

        PresentationModel pres =  dbHelper.getPresentationRecordById(extras.getString(getPackageName() + ".recordId"));

        TextView contentTitleView = (TextView) findViewById(R.id.titleView);
        contentTitleView.setText(pres.getTitle());
        
        WebView contentView = (WebView) findViewById(R.id.contentView);        
        // Both strings are inserted as they are, so any markup inside them is rendered as HTML.
        contentView.loadDataWithBaseURL("",pres.authorblock+"<br /><br />"+pres.abstractBody, "text/html", "utf-8", "");
        
        dbHelper.close();

    }


}
