/*
 * Shows an info screen with the installed version name, the stored update status and the last
 * update date, and offers a button that starts an update check. onCreate takes the screen title
 * from an intent extra keyed by the package name. It reads the status and date from the private
 * preferences file named by PREFS and writes all three values into one text view. The button's
 * listener sets up the shared Updater with this activity and then runs it.
 */
package com.zalrodor.ean2015;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AppinfoActivity  extends Activity {
	
	/**
	 * Name of the private preferences file whose "update" and "updateDate" keys this screen reads.
	 */
	public static final String PREFS = "CvaEAN2015";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appinfo_activity);
        
        //Setting the action bar title
        Bundle bundle = getIntent().getExtras();
        String caption = bundle.getString(getPackageName() + ".title");
        setTitle(caption);
        
        TextView contentView = (TextView) findViewById(R.id.contentView);
        
    	SharedPreferences settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
   	
    	// Falls back to "1" when no status has been stored yet.
    	String appUpdateStatus = settings.getString("update", "1");
    	
        // Stays "?" when the package lookup throws, so the text always has a version field.
        String versionName = "?";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
    	
    	Log.d("SharedPreferences","appUpdate: " + appUpdateStatus);
    	Log.d("SharedPreferences","appUpdateDate: " + settings.getString("updateDate", ""));
    	
        contentView.setText("Version: " + " " + versionName + "\nUpdate:  " + appUpdateStatus + "\nLast Update:  " + settings.getString("updateDate", ""));
        
        Button updateBtn = (Button) findViewById(R.id.updateBtn);
        updateBtn.setOnClickListener(new UpdateClickListener());
      
    }

    private class UpdateClickListener implements View.OnClickListener {
        public void onClick(View v) {
        	// The dialog flag and the current activity are set on the shared instance before run()
        	// is called.
        	Updater updater = Updater.getSharedInstance();
        	updater.showDialog = true;
        	updater.setCurrentActivity(AppinfoActivity.this);
        	updater.run();
        	Log.i("AppinfoActivity", "Check for update");
        }
    }

    
}
