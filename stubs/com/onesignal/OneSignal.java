// Stand-in for the OneSignal SDK (push service): keeps the handlers given to init() and the tags
// sent. deliver() plays the push server's part: it hands a notification to the handlers.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneSignal {

    private static final Map<String, String> tags = new HashMap<>();
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;
    private static OSInFocusDisplayOption inFocusDisplayOption;
    private static boolean unsubscribeWhenNotificationsAreDisabled;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Kept only in this process, while the SDK sends the tag to the push server.
     */
    public static void sendTag(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
    }

    /** The tags sent so far, as the push server holds them for this device. */
    public static Map<String, String> getTags() {
        synchronized (tags) {
            return Collections.unmodifiableMap(new HashMap<>(tags));
        }
    }

    /**
     * Plays the push server: delivers a notification to the received handler, then reports it
     * opened to the opened handler, by tapping the button actionButtonId or, when that is null,
     * the notification itself.
     */
    public static void deliver(String title, String body, JSONObject additionalData, String actionButtonId) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = UUID.randomUUID().toString();
        payload.title = title;
        payload.body = body;
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }

        OSNotificationAction action = new OSNotificationAction();
        action.type = actionButtonId != null ? OSNotificationAction.ActionType.ActionTaken : OSNotificationAction.ActionType.Opened;
        action.actionID = actionButtonId;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        result.action = action;
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationReceivedHandler {

        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {

        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {

        private final Context context;
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;
        private OSInFocusDisplayOption inFocusDisplayOption;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        /**
         * The option is stored but changes nothing, since this stub never shows a notification.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            this.inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        /**
         * Only installs the handlers and options; unlike the SDK, it registers nothing with the
         * push service, and a later init replaces the handlers.
         */
        public void init() {
            OneSignal.receivedHandler = receivedHandler;
            OneSignal.openedHandler = openedHandler;
            OneSignal.inFocusDisplayOption = inFocusDisplayOption;
            OneSignal.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
        }
    }
}
