/*
 * Robolectric tests feed pushes in with OneSignal.deliver and follow them through SplashScr into
 * MainActivity. deliverTapped() checks that a tap on the body starts SplashScr. main() builds
 * MainActivity and idles. assertAllReset() checks that all eight payload keys read NO_DATA once
 * MainActivity has acted. The payload's type decides what MainActivity does: show a message, open
 * the rate dialog, share, open InAppPurchase or view the link.
 */
package com.evmevan.shotonstampcameragallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** A delivered push runs the Application's handlers, then MainActivity acts on it once. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Payload keys the opened handler may store; after MainActivity acts, each must read NO_DATA.
     */
    private final String[] keys = {"type", "title", "link", "message", "price", "expire_date", "offer_id", "image_url"};

    /** Delivers a push tapped on its body; returns the SplashScr start it caused. */
    private Intent deliverTapped(JSONObject data) {
        // Clearing first makes the read below return this push's start, not one left by an earlier
        // delivery.
        shadowOf(app).clearNextStartedActivities();
        // A null fourth argument stands for a tap on the body, as opposed to the button ids used
        // in the last test.
        OneSignal.deliver("Push title", "Push body", data, null);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScr.class.getName(), splash.getComponent().getClassName());
        // assertEquals on the whole flag set, so exactly NEW_TASK and CLEAR_TOP are set and
        // nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, splash.getFlags());
        return splash;
    }

    private ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idling lets dialogs and starts posted from the stored push data happen before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return mc;
    }

    private void assertAllReset() {
        for (String k : keys) assertEquals(k, "NO_DATA", SP.getStr(app, k, null));
    }

    @Test
    public void openedPushStoresPayloadRepostsNotificationAndMainShowsMessageOnce() throws Exception {
        Intent splash = deliverTapped(new JSONObject().put("type", "message").put("title", "Hello there").put("offer_id", "7"));

        // received handler read the additionalData
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").stream().anyMatch(l -> l.msg.equals("type : message")));
        // opened handler: present keys stored, absent ones left unwritten
        assertEquals("message", SP.getStr(app, "type", null));
        assertEquals("Hello there", SP.getStr(app, "title", null));
        assertEquals("7", SP.getStr(app, "offer_id", null));
        assertNull(SP.getStr(app, "link", null));
        assertNull(SP.getStr(app, "price", null));
        // local notification id 0 that opens SplashScr
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Push title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Push body", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.mi_noti, n.getSmallIcon().getResId());
        // The content intent is a PendingIntent whose saved intent targets SplashScr, so tapping
        // the local notification repeats the splash path.
        assertEquals(SplashScr.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // the splash opens the main screen, which shows the message once
        ActivityController<SplashScr> sc = Robolectric.buildActivity(SplashScr.class, splash).setup();
        // Lets main-looper work timed up to three seconds ahead run; by then the splash has
        // started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<MainActivity> mc = main(shadowOf(sc.get()).getNextStartedActivity());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals("Hello there", shadowOf(shown).getMessage().toString());
        // Showing the message also clears every payload key, and the user is tagged Free while
        // IN_APP_CHK is unset.
        assertAllReset();
        assertEquals("Free", OneSignal.getTags().get("UserType"));

        shown.dismiss();
        // After the reset, a second MainActivity shows nothing new: the latest alert is still the
        // dismissed one.
        main(new Intent(app, MainActivity.class));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // the user type tag follows IN_APP_CHK on every resume
        SP.putBool(app, "IN_APP_CHK", true);
        mc.pause().resume();
        assertEquals("Paid", OneSignal.getTags().get("UserType"));
    }

    @Test
    public void mainDispatchesRateShareInappAndLinkThenResets() throws Exception {
        deliverTapped(new JSONObject().put("type", "rate"));
        main(new Intent(app, MainActivity.class));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The star views mark this as the same rate dialog the main screen tests use.
        assertNotNull(rate.findViewById(R.id.img_star_1));
        assertAllReset();

        String[] types = {"share", "inapp", "link"};
        for (String type : types) {
            // Each type gets the same link, so only the link type opens it, while share and inapp
            // ignore it.
            deliverTapped(new JSONObject().put("type", type).put("link", "https://example.org/p"));
            MainActivity m = main(new Intent(app, MainActivity.class)).get();
            Intent next = shadowOf(m).getNextStartedActivity();
            if (type.equals("share")) {
                assertEquals(Intent.ACTION_SEND, next.getAction());
                assertEquals(m.getString(R.string.ShareMsg), next.getStringExtra(Intent.EXTRA_TEXT));
            } else if (type.equals("inapp")) {
                assertEquals(InAppPurchase.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://example.org/p", next.getDataString());
            }
            assertAllReset();
        }
    }

    @Test
    public void installButtonOpensLinkOtherButtonAndNoTypeStartNothing() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        // The other-button action starts nothing, but the link is still stored.
        OneSignal.deliver("t", "b", new JSONObject().put("link", "https://example.org/app"), "other-button");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("https://example.org/app", SP.getStr(app, "link", null));

        OneSignal.deliver("t", "b", new JSONObject().put("link", "https://example.org/app"), "install-button");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/app", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The install button starts only the ACTION_VIEW, with no SplashScr start after it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
