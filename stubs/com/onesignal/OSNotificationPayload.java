// Stand-in for the OneSignal SDK (push service): what a delivered notification carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
}
