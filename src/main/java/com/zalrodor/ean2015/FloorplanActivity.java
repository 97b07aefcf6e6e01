/*
 * Shows a PDF asset in a PDFView. The asset name comes either from a navigation record in the
 * content database, when a non-empty record id extra is given, or directly from a pdf extra. An
 * optional location extra fills the title text view. Page changes reported by the viewer feed back
 * into pageNumber and the screen title.
 */
package com.zalrodor.ean2015;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class FloorplanActivity extends CvaActivity implements OnPageChangeListener {	
	
	PDFView pdfView;
	String image;
	/**
	 * Starts at 1 and is passed as the default page. After that, onPageChanged keeps it at the
	 * viewer's current page.
	 */
	Integer pageNumber = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floorplan_activity);
        Bundle extras = getIntent().getExtras();
        String title = extras.getString(getPackageName() + ".title");
        setTitle(title);

        DatabaseHelper dbHelper = new DatabaseHelper("content",getApplicationContext());
        String recordId = extras.getString(getPackageName() + ".recordId");
        
        //load by record id or image name
        if (recordId != null && !recordId.equals("")) {
        	// The record id takes priority over the pdf extra. The record's data field is used as
        	// the asset name, and the record's title replaces the title from the extras.
        	NavigationModel item = dbHelper.getRecordById(recordId);     
        	image =  item.getDataPdfName();
        	setTitle(item.title); 
        } else {
        	image = extras.getString(getPackageName() + ".pdf");
        	Log.d("FloorplanActivity", "load pdf "+image);
        }
        
        String locationInfo = extras.getString(getPackageName() + ".location");
        Log.d("FloorplanActivity", "locationInfo: "+locationInfo);
        // Show location info if given
        if (locationInfo != null) {
        	TextView contentView = (TextView) findViewById(R.id.title);        	
            contentView.setText(locationInfo);
        }
        
        // Any exception from finding the view or loading the asset is logged, so onCreate still
        // completes with an empty viewer.
        try {
	        pdfView = (PDFView)findViewById(R.id.pdfView);
	        pdfView.fromAsset(image)
	        .defaultPage(pageNumber)
	        .showMinimap(true)
	        .onPageChange(this)
	        .load();
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.d("FloorplanActivity", "ERROR"+e);
        }
        // The helper is only needed for the lookup above; the asset name is already copied into
        // image.
        dbHelper.close();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // Each page change replaces the record or extra title set in onCreate, for example with
        // "Page:3".
        setTitle("Page:"+pageNumber);
    }
    
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
}
