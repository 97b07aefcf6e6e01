/*
 * Shows one level of the navigation tree stored in the content database. Rows whose parent is
 * parentId ("0" for the top level, otherwise taken from the intent) become table items, and a
 * click starts a screen chosen by the row's type. "List" rows reopen this same activity, passing
 * the row id as the new parentId, so menus nest to any depth. On create it also builds a
 * "GCM_NOTIFY" intent filter and, when the Play Services check passes and the stored registration
 * id is empty, starts a background registration task.
 */
package com.zalrodor.ean2015;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UITableView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;

public class MainActivity extends CvaActivity {

    static final String TAG = "GCMCVA";
    GoogleCloudMessaging gcm;
    String regid;
    protected UITableView tableView;
    protected DatabaseHelper dbHelper;
    protected String parentId = "0";
    /**
     * Rows are kept in table order, so the click listener uses the click index directly as a list
     * index.
     */
    protected ArrayList<NavigationModel> navigation;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Layout
        setContentView(R.layout.main);        
        tableView = (UITableView) findViewById(R.id.tableView);
        //Get context
		context = getApplicationContext();		
		   
		mMessageIntentFilter = new IntentFilter();
		// This is the same action that GcmIntentService broadcasts after a push message arrives.
		mMessageIntentFilter.addAction("GCM_NOTIFY");
		// Check device for Play Services APK. If check succeeds, proceed with
		//  GCM registration.
		
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            
            regid = getRegistrationId(context);
            // Registration runs asynchronously with "1.0" as its argument, so the regid logged
            // below is still empty on this pass.
            if (regid.isEmpty()) {
    			RegisterGCM task = new RegisterGCM();
    			task.execute("1.0");
            }
            Log.i(TAG, "regid: "+regid);
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
        
        //Start either the first or a sub menu
        Bundle extras = getIntent().getExtras();
        // When extras exist but carry no parentId, parentId becomes null, and createTableView
        // falls back to "0".
        if (extras != null) {
          //Extras from MainActivity
          parentId = extras.getString(getPackageName() + ".parentId");
          String title = extras.getString(getPackageName() + ".title");
          setTitle(title);
        } else {
          parentId = "0";
          setTitle(R.string.main_title);
        }    
        //Get a reference to the TableView, and attach the CustomClickListener class
        createTableView();
        // Items only appear once they are committed, after createTableView has added all of them.
        tableView.commit();
    }
    
    /**
     * Get the navigation entries from CVAcontent Database
     */
    private void createTableView() {
    	CustomClickListener listener = new CustomClickListener();
    	tableView.setClickListener(listener);   	
    	dbHelper = new DatabaseHelper("content", getApplicationContext());
		// For example, parentId "12" lists the rows whose parent is record 12.
		if (parentId != null) navigation = dbHelper.getNavigation(parentId);
		else navigation = dbHelper.getNavigation("0");
        				
		try{
			Log.i("createTableView", "Number of entries " + navigation.size());
			 for (int i=0;i< navigation.size();i++)           
			 {
				  			  
				  BasicItem item = new BasicItem(navigation.get(i).getTitle());
				  // Rows with a null or empty icon get no drawable. getIcon strips the extension,
				  // for example "map.png" becomes "map", because getIdentifier expects a bare
				  // resource name.
				  if (navigation.get(i).icon != null && !navigation.get(i).icon.equals("")) {					
					int drawableID = getResources().getIdentifier(navigation.get(i).getIcon(), "drawable", getPackageName());
					item.setDrawable(drawableID);
				  }
				  tableView.addBasicItem(item);				
			  }  
			} catch(Exception e) {
			e.printStackTrace();
		}
		// The helper is closed here, so click branches that need a record open a fresh helper and
		// close it themselves.
		dbHelper.close();
	}
	
	/**
	 * Choose and start activity depending on clicked element
	 */
	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {	        
			Log.d("MainActivity", "item clicked: ("+index+") "+navigation.get(index).title+" "+navigation.get(index).type);
			
			try {
				
				 ConnectivityManager cm;
				 
				 // A row with a null type throws at this first comparison, and the catch below
				 // only logs it, so nothing starts.
				 if (navigation.get(index).type.equals("List")) {
					   Log.d("startActivity","List");
					   Intent intent = new Intent(MainActivity.this, MainActivity.class); 	
					   // The row id becomes the child screen's parentId, so row 12 opens a screen
					   // that lists the children of 12.
					   intent.putExtra(getPackageName() + ".parentId", String.valueOf(navigation.get(index).id));
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   startActivity(intent); 
				   
				 } else if (navigation.get(index).type.equals("Session")) {
					   Log.d("startActivity","Sessions");
					   Intent intent = new Intent(MainActivity.this, SessionActivity.class);
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   dbHelper = new DatabaseHelper("content", getApplicationContext());
					   // The record's data field is handed to the session screen as its options
					   // string.
					   intent.putExtra(getPackageName() + ".options", dbHelper.getRecordById(String.valueOf(navigation.get(index).id)).data);
					   dbHelper.close();
					   startActivity(intent); 
				   
				 } else if (navigation.get(index).type.equals("Detail")) {
					   Log.d("startActivity","Detail id: "+navigation.get(index).id);					   
					   Intent intent = new Intent(MainActivity.this, RichTextActivity.class);
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   intent.putExtra(getPackageName() + ".recordId", String.valueOf(navigation.get(index).id));
					   startActivity(intent); 
					   
	            } else if (navigation.get(index).type.equals("Exhibitor")) {	
					   Log.d("startActivity","Detail id: "+navigation.get(index).id);
					   Intent intent = new Intent(MainActivity.this, ExhibitorActivity.class); 
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   startActivity(intent); 
				} else if (navigation.get(index).type.equals("Webview")) {	 
					   Log.d("startActivity", "Webview");	
					   // getActiveNetworkInfo returns null when no network is active, and then a
					   // toast is shown instead of opening the web screen.
					   cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					   NetworkInfo netInfo = cm.getActiveNetworkInfo();
				 	   if (netInfo != null) {		           	  
						   Intent intent = new Intent(MainActivity.this, WebViewActivity.class); 
						   intent.putExtra(getPackageName() + ".recordId", String.valueOf(navigation.get(index).id));
						   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
						   startActivity(intent); 
					   } else {
						   CharSequence text = "No Internet Connection";
						   Toast toast = Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG);
						   toast.show();
					   }	 
	           
				} else if (navigation.get(index).type.equals("Pdf")) {		   	   
					   Log.d("startActivity", "Floorplans");
					   Intent intent = new Intent(MainActivity.this, FloorplanActivity.class);
					   // Only the record id is passed here; FloorplanActivity reads the asset name
					   // from that record's data.
					   intent.putExtra(getPackageName() + ".recordId", String.valueOf(navigation.get(index).id));
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   startActivity(intent);
	            } else if (navigation.get(index).type.equals("Plist")) {
					   Log.d("startActivity", "ListView");
					   Intent intent = new Intent(MainActivity.this, ListViewActivity.class);
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   dbHelper = new DatabaseHelper("content", getApplicationContext());
					   // The record's data names the raw JSON resource, which ListViewActivity
					   // lowercases before looking it up.
					   intent.putExtra(getPackageName() + ".plist", dbHelper.getRecordById(String.valueOf(navigation.get(index).id)).data);
					   dbHelper.close();
					   startActivity(intent);
	            } else if (navigation.get(index).type.equals("AppInfo")) {	          
					   Log.d("startActivity","AppInfo");
					   // Types that match none of these branches fall through, and the click does
					   // nothing.
					   Intent intent = new Intent(MainActivity.this, AppinfoActivity.class);
					   intent.putExtra(getPackageName() + ".title", navigation.get(index).title);
					   startActivity(intent);
	           }
		
		} catch(Exception e) {
			e.printStackTrace();
		}
			
	 }
 }
}
