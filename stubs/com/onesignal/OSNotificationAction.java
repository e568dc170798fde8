// Stand-in for the OneSignal SDK (push service): how the user opened a notification, by tapping
// it (Opened) or one of its buttons (ActionTaken, with the button's id).
package com.onesignal;

public class OSNotificationAction {

    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened,
        ActionTaken
    }
}
