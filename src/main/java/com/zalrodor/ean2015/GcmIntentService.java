package com.zalrodor.ean2015;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles incoming GCM intents, posts a notification and rebroadcasts regular messages as
 * "GCM_NOTIFY".
 */
public class GcmIntentService extends IntentService {
	
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    public static int CURRENT_NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;

    static final String TAG = "GCMCVAService";

	public GcmIntentService() {		
        super("GcmIntentService");
    }

	@Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        
        // The getMessageType() intent parameter must be the intent you received
        // This extracts message data out of the GCM server
        
        String messageType = gcm.getMessageType(intent);
        // Calling isEmpty forces the Bundle to unparcel before its values are read.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            	 sendNotification("Send error", "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {   
            	 sendNotification("Deleted messages", "Deleted messages on server: "
                        + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {           
                // If it's a regular GCM message, do some work.               
                try {
                    // Waits one second before the notification is posted; an interrupt only cuts
                    // the wait short.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // The title and message extras are cast to String, so a sender must send them as
                // strings.
                String title = (String) extras.get("title");
                String msg = (String) extras.get("message");
                sendNotification(title, msg);
                Log.i(TAG, "Received: " + extras.toString());                 
                // Emitting Broadcast Intent messages
                Intent pushIntent = new Intent();
            	pushIntent.setAction("GCM_NOTIFY");
                pushIntent.putExtra("message", msg);
                pushIntent.putExtra("title", title);
                // Optional "n" and "cid" values are passed on as strings only when present.
                if (extras.get("n")!= null) pushIntent.putExtra("n", extras.get("n").toString());
                if (extras.get("cid")!= null) pushIntent.putExtra("cid", extras.get("cid").toString());
                sendBroadcast(pushIntent);     
            }
        }
        
        // Releases the wake lock that the BroadcastReceiver is holding
        // once the launched service is finished.        
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    // Post a notification with the given title and message.
    private void sendNotification(String title, String msg) {
        // The manager is fetched again on every call.
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the latest notification
        // keeps a valid tap target.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setTicker("EAN 2015 Notification")
        .setSmallIcon(R.drawable.icon)
        .setContentTitle(title)
        .setStyle(new NotificationCompat.BigTextStyle()
        .bigText(msg))
        .setContentText(msg)
        .setAutoCancel(true);
        		
        mBuilder.setContentIntent(contentIntent);
        // All notifications share NOTIFICATION_ID, so a new one replaces the one shown before.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
