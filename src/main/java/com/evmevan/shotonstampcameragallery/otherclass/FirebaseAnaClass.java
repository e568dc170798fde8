/*
 * Initializes OneSignal push handling for the whole app process and reacts to each incoming or
 * opened notification. onCreate registers a received handler and an opened handler, shows
 * notifications even while the app is in the foreground, and unsubscribes the device when
 * notifications are disabled. Both handlers copy the payload's additionalData into the same eight
 * String fields. The opened handler also posts a local notification that leads to SplashScr,
 * passes each present field to SP.putStr, starts SplashScr when a type is present, and opens the
 * link for an "install-button" press.
 */
package com.evmevan.shotonstampcameragallery.otherclass;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.evmevan.shotonstampcameragallery.R;
import com.evmevan.shotonstampcameragallery.SplashScr;

import org.json.JSONObject;

public class FirebaseAnaClass extends MultiDexApplication {

    /**
     * Shared by both handlers. Every payload that carries additionalData overwrites all eight
     * fields, and a key missing from that payload becomes null, so no value carries over from an
     * earlier notification.
     */
    String type, title, link, message, price, expire_date, offer_id, image_url;

    @Override
    public void onCreate() {
        super.onCreate();

        // The builder settings take effect at init(), so the handlers and options must be chained
        // before it.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler())
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    private class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {

            // additionalData is null when the push has no custom data; everything below that reads
            // fields is guarded by the check that follows.
            JSONObject data = notification.payload.additionalData;


            Log.e("OneSignalExample", "NotificationID received: " + notification.payload.notificationID);
            Log.e("DATA", " " + data);


            if (data != null) {
                type = data.optString("type", null);
                title = data.optString("title", null);
                link = data.optString("link", null);
                message = data.optString("message", null);

                price = data.optString("price", null);
                expire_date = data.optString("expire_date", null);
                offer_id = data.optString("offer_id", null);
                image_url = data.optString("image_url", null);

                // Only the first non-null of type, title, link and message is logged, in that
                // order. For example, a payload with title and link but no type logs only "msg : "
                // plus the title; price, expire_date, offer_id and image_url are never logged
                // here.
                if (type != null) {
                    Log.e("OneSignalExample", "type : " + type);
                } else if (title != null) {
                    Log.e("OneSignalExample", "msg : " + title);
                } else if (link != null) {
                    Log.e("OneSignalExample", "link : " + link);
                } else if (message != null) {
                    Log.e("OneSignalExample", "message : " + message);
                } else {
                    Log.e("OneSignalExample", "null");
                }
            }
        }
    }

    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Separates a tap on the notification body (Opened) from a tap on an action button
            // (ActionTaken); both cases are checked at the end.
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            Intent splashIntent = new Intent(getApplicationContext(), SplashScr.class);
            // Request code 0 with FLAG_ONE_SHOT makes this PendingIntent usable for a single
            // launch.
            PendingIntent pendingIntent = PendingIntent.getActivity
                    (getApplicationContext(), 0, splashIntent, PendingIntent.FLAG_ONE_SHOT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Bitmap largeIcon;
            largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(R.mipmap.mi_noti);
            builder.setLargeIcon(largeIcon);
            builder.setContentTitle(result.notification.payload.title);
            builder.setContentText(result.notification.payload.body);
            // Default sound, vibration and lights.
            builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
            builder.setContentIntent(pendingIntent).setSound(soundUri);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Id 0 is used for every post, so each opened notification replaces the previous local
            // one instead of stacking.
            manager.notify(0, builder.build());

            link = null;
            if (data != null) {
                type = data.optString("type", null);
                title = data.optString("title", null);
                link = data.optString("link", null);
                message = data.optString("message", null);

                price = data.optString("price", null);
                expire_date = data.optString("expire_date", null);
                offer_id = data.optString("offer_id", null);
                image_url = data.optString("image_url", null);

                // SP.putStr is called only for keys present in this payload. An absent key causes
                // no call, so nothing under that key name is touched.
                if (type != null) {
                    SP.putStr(FirebaseAnaClass.this, "type", type);
                    Log.e("XYZ:type", type);
                }
                if (title != null) {
                    SP.putStr(FirebaseAnaClass.this, "title", title);
                    Log.e("XYZ:title", title);
                }
                if (link != null) {
                    SP.putStr(FirebaseAnaClass.this, "link", link);
                    Log.e("XYZ:link", link);
                }
                if (message != null) {
                    SP.putStr(FirebaseAnaClass.this, "message", message);
                    Log.e("XYZ:message", message);
                }
                if (price != null) {
                    SP.putStr(FirebaseAnaClass.this, "price", price);
                    Log.e("XYZ:price", price);
                }
                if (expire_date != null) {
                    SP.putStr(FirebaseAnaClass.this, "expire_date", expire_date);
                    Log.e("XYZ:expire_date", expire_date);
                }
                if (offer_id != null) {
                    SP.putStr(FirebaseAnaClass.this, "offer_id", offer_id);
                    Log.e("XYZ:offer_id", offer_id);
                }
                if (image_url != null) {
                    SP.putStr(FirebaseAnaClass.this, "image_url", image_url);
                    Log.e("XYZ:image_url", image_url);
                }

                // SplashScr is started immediately only when the payload has a type. CLEAR_TOP
                // closes any activities above an existing SplashScr in the task.
                if (type != null) {
                    Log.e("OneSignalExample", "type set with value: " + type);

                    if (title != null)
                        Log.e("OneSignalExample", "msg set with value: " + title);

                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(splashIntent);
                }
            }

            // link is cleared above, so it comes only from this payload's additionalData. Only
            // the button with id "install-button" opens the link.
            if (actionType == OSNotificationAction.ActionType.ActionTaken && link != null) {
                Log.e("OneSignalExample", "Button pressed with id: " + result.action.actionID);
                // Any other button id is only logged above and does nothing more.
                if (result.action.actionID.equals("install-button")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        // started from the application context, so a new task is required
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // ActivityNotFoundException is caught, so a link that no installed app can
                        // open is ignored silently.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            }
            // A plain open only logs. The local notification, the field handling and any SplashScr
            // launch have already happened above.
            if (actionType == OSNotificationAction.ActionType.Opened) {
                Log.e("OneSignalExample", "Button pressed Open");
            }
        }
    }

}
