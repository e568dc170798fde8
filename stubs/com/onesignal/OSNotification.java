// Stand-in for the OneSignal SDK (push service): a delivered notification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
