// Stand-in for the OneSignal SDK (push service): the notification the user opened and how.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;
}
