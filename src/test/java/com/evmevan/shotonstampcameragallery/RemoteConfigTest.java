/*
 * Serves Remote Config values from a JSON file and checks how MainActivity and MoreAppAct react to
 * them: the update and transfer prompts, the other-apps list and exit dialog, the banner strip and
 * the Back key. Each test first calls serve with key/value pairs, then builds an activity with
 * main(). main() runs setup and drains the main looper, so work posted during start-up has
 * happened before any assertion. Dialogs are found through Robolectric's latest-dialog records,
 * started intents through the activity's shadow, and stored flags through SP. Teardown serves an
 * empty object again, so one test's values do not reach the next.
 */
package com.evmevan.shotonstampcameragallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.evmevan.shotonstampcameragallery.otherclass.StringCrypto;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.StringJoiner;

/** Remote Config "server" values (update, transfer, other apps, banners) and Back on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Robolectric's application, used for SP writes, system services and the package name in
     * resource Uris.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void picasso() {
        // Registers Picasso's content provider before each test, so image loading in the
        // activities under test has a context to start from.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The stand-in is one instance per run: serve nothing so later tests see the defaults again. */
    @After
    public void noServer() throws Exception {
        // The empty object is written before the fetch, so the activation below takes no keys; the
        // property is cleared only afterwards.
        serve();
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        System.clearProperty("remoteconfig.file");
    }

    /**
     * Writes the alternating keys and values as one JSON object to a temporary file and publishes
     * its path in the remoteconfig.file system property. Every value stays a string holding JSON
     * text, so serve("update_1", update("7", "1")) stores under update_1 the text
     * {"update":[{"version_code":"7",...}]}. An odd number of arguments throws on kv[i + 1], and
     * no arguments writes {}.
     */
    private static void serve(String... kv) throws Exception {
        JSONObject o = new JSONObject();
        // Single quotes become double quotes only in values, which lets the helpers below write
        // JSON text without escaping; keys are put as given.
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1].replace('\'', '"'));
        File f = File.createTempFile("remote", ".json");
        // Each call makes a new file, and deleteOnExit removes them when the JVM ends rather than
        // when the test does.
        f.deleteOnExit();
        Files.write(f.toPath(), o.toString().getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", f.getPath());
    }

    private static String update(String vc, String type) {
        // Builds a one-entry update list; tests vary only version_code and update_type, while the
        // title "Update" and the text "New version" stay fixed.
        return "{'update':[{'version_code':'" + vc + "','update_type':'" + type + "','update_text':'New version','update_title':'Update'}]}";
    }

    private static String transfer(String enable) {
        // One transfer entry whose enable flag tests set to "0" or "1"; the link is what the
        // positive button must open.
        return "{'transfer':[{'enable':'" + enable + "','transfer_title':'Moved','transfer_text':'We moved','link':'https://x.test/new'}]}";
    }

    private static String apps(String icon, String... names) {
        StringJoiner s = new StringJoiner(",", "{'otherapps':[", "]}");
        for (String n : names) s.add("{'app_name':'" + n + "','app_desc':'About " + n + "','app_package_name':'p." + n
                + "','app_short_url':'https://x.test/" + n + "','app_icon_url':'" + icon + "','app_feature_garphic':'" + icon + "'}");
        return s.toString();
    }

    /** Banners as "type/user" pairs; the last-modified date is "d-" + type. */
    private static String banners(String... typeUser) {
        StringJoiner s = new StringJoiner(",", "{'banner_data':[", "]}");
        for (String tu : typeUser) {
            // The type is the text before the slash and the user group the text after it, so
            // "message/paid" gives type message and user paid; an entry without a slash throws on
            // the [1] lookup below.
            String t = tu.split("/")[0];
            s.add("{'id':'1','type':'" + t + "','user':'" + tu.split("/")[1] + "','is_banner':'1','banner_text':'Do " + t
                    + "','image_url':'','link':'','redirection':'','banner_color':'#112233','text_color':'#FFFFFF','last_modified_date':'d-" + t + "'}");
        }
        return s.toString();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work has finished before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // setup() drives create, start and resume; the idle after it runs whatever the activity
        // posted while starting.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static AlertDialog shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the latest alert dialog only while it is still showing, so a prompt that has
        // been dismissed reads as none.
        return d != null && d.isShowing() ? d : null;
    }

    private static void click(AlertDialog d, int button) {
        // Clicks the button and then drains the looper, so the button's handler, such as a started
        // intent or finish(), has taken effect.
        d.getButton(button).performClick();
        idle();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; a partial match
     * does not count.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void updatePromptByTypeAndVersionCode() throws Exception {
        // Type "1" should give a cancelable prompt with a "No" button, and its positive button
        // opens the app's own Play Store page.
        serve("update_1", update("7", "1"));
        MainActivity a = main();
        AlertDialog d = shown();
        assertEquals("Update", shadowOf(d).getTitle().toString());
        assertEquals("New version", shadowOf(d).getMessage().toString());
        assertTrue(shadowOf(d).isCancelable());
        assertEquals("No", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());

        // Type "2" is not cancelable, and its negative button closes the activity.
        serve("update_1", update("7", "2"));
        a = main();
        d = shown();
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("Update", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        // Neither the lower code 6 nor the non-numeric "seven" may prompt; passing vc as the
        // message names the failing case.
        for (String vc : new String[]{"6", "seven"}) {
            serve("update_1", update(vc, "2"));
            main();
            assertNull(vc, shown());
        }
    }

    @Test
    public void transferPromptUnlessDisabled() throws Exception {
        // Enable "0" must show nothing; "1" shows a non-cancelable notice with EXIT, and its
        // positive button views the served link.
        serve("transfer_1", transfer("0"));
        main();
        assertNull(shown());

        serve("transfer_1", transfer("1"));
        MainActivity a = main();
        AlertDialog d = shown();
        assertEquals("We moved", shadowOf(d).getMessage().toString());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("EXIT", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(d, AlertDialog.BUTTON_POSITIVE);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://x.test/new", open.getDataString());
    }

    @Test
    public void moreAppsListsServedApps() throws Exception {
        // An icon Picasso can decode here (its file:// handler needs the support ExifInterface, not on the class path).
        serve("our_apps_1", apps("android.resource://" + app.getPackageName() + "/" + R.mipmap.dual_camera, "Alpha", "Beta"));
        // MoreAppAct is built apart from main(), so the looper is idled here by hand.
        MoreAppAct m = Robolectric.buildActivity(MoreAppAct.class).setup().get();
        idle();
        RecyclerView list = m.findViewById(R.id.rcv_more_apps);
        // Both served apps are listed, and row 1 shows Beta, the second served entry.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.more_apps_name)).getText().toString());
        assertEquals("About Beta", ((TextView) row.findViewById(R.id.more_apps_desc)).getText().toString());
        row.performClick();
        assertEquals("https://x.test/Beta", shadowOf(m).getNextStartedActivity().getDataString());

        // Picasso decodes on its own thread and delivers on the main looper.
        ImageView img = row.findViewById(R.id.more_apps_img);
        // Up to 200 rounds of 25 ms real sleep and 50 ms of looper time, about 5 s of wall clock,
        // before the drawable must be a decoded bitmap.
        for (int i = 0; i < 200 && img.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void backOnlineFreeOffersAnotherApp() throws Exception {
        // With the network online and no purchase flag, Back should offer the served app in the
        // exit dialog instead of closing.
        serve("our_apps_1", apps("file:///none.png", "Alpha"));
        MainActivity a = main();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Alpha", ((TextView) d.findViewById(R.id.dialog_exit_txt_app_name)).getText().toString());
        assertEquals("About Alpha", ((TextView) d.findViewById(R.id.dialog_exit_txt_app_desc)).getText().toString());
        // Install opens the app's short URL and dismisses the dialog; the second Back then quits
        // through the dialog's quit button.
        d.findViewById(R.id.dialog_exit_btn_install).performClick();
        assertEquals("https://x.test/Alpha", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_btn_quit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOfflineOrPaidNeedsTwoPressesWithin2s() throws Exception {
        serve("our_apps_1", apps("file:///none.png", "Alpha"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the second half can restore a connected one of the same
        // type.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what makes the activity see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = main();
        a.onBackPressed();
        idle();
        // Offline, the first Back only shows the hint text somewhere in the window: no dialog and
        // no finish.
        assertTrue(hasText(a.getWindow().getDecorView(), "Please click BACK again to exit"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        // Moving the clock 2.1 s past the first press lets the window run out, so the next press
        // counts as a first press again and only the one right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                online.getType(), 0, true, NetworkInfo.State.CONNECTED));
        // Back online but with IN_APP_CHK set, Back still needs two presses and shows no exit
        // dialog.
        SP.putBool(app, "IN_APP_CHK", true);
        a = main();
        a.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerStripShowsTapsAndRemembersClose() throws Exception {
        // Four banners with COUNT_HEADER at 3; the strip is expected to keep only share and inapp.
        serve("banner_data_1", banners("share/all", "rate/all", "message/paid", "inapp/all"));
        SP.putInt(app, SP.COUNT_HEADER, 3);
        MainActivity a = main();
        LinearLayout strip = a.findViewById(R.id.linearlayout_multi_header);
        assertEquals(2, strip.getChildCount()); // rate skipped; "paid" hidden while the pro button shows
        // Each strip entry is a LinearLayout whose child 0 is the tappable text and child 1 the
        // close control.
        LinearLayout share = (LinearLayout) strip.getChildAt(0);
        TextView text = (TextView) share.getChildAt(0);
        assertEquals("Do share", text.getText().toString());
        text.performClick();
        // The share text starts a send intent, and the inapp entry opens InAppPurchase.
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
        ((LinearLayout) strip.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(InAppPurchase.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Closing asks for confirmation, with YES on the negative button; confirming removes the
        // entry and writes both an encrypted date under an encrypted key built from the offer_date
        // string plus the type, and a plain "share" flag.
        share.getChildAt(1).performClick();
        AlertDialog d = shown();
        assertEquals("YES", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, strip.getChildCount());
        // The stored value is the encrypted form of "d-share", the last-modified date that
        // banners() served for type share.
        assertEquals(StringCrypto.setEncryptedString("d-share", false),
                SP.getStr(a, StringCrypto.setEncryptedString(a.getString(R.string.offer_date) + "share", false), null));
        assertTrue(SP.getBool(a, "share", false));
    }

    @Test
    public void bannerRulesCountPaidUserAndMessage() throws Exception {
        // With COUNT_HEADER at 2 the paid message banner is not shown; at 3 with IN_APP_CHK set it
        // is.
        serve("banner_data_1", banners("message/paid"));
        SP.putInt(app, SP.COUNT_HEADER, 2);
        MainActivity a = main();
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.linearlayout_multi_header)).getChildCount());

        SP.putInt(app, SP.COUNT_HEADER, 3);
        SP.putBool(app, "IN_APP_CHK", true);
        a = main();
        LinearLayout strip = a.findViewById(R.id.linearlayout_multi_header);
        assertEquals(1, strip.getChildCount());
        View text = ((LinearLayout) strip.getChildAt(0)).getChildAt(0);
        text.performClick();
        assertNull(shown()); // a message opens only after a notification
        SP.putBool(app, SP.isfromnotification, true);
        text.performClick();
        assertEquals("Do message", shadowOf(shown()).getMessage().toString());
        // Opening the message clears the notification flag; the default of true makes a missing
        // key fail as well.
        assertFalse(SP.getBool(app, SP.isfromnotification, true));
    }

    @Test
    public void malformedKeyEmptiesListsWithoutCrash() throws Exception {
        // Only update_1 is broken JSON, yet the test expects no prompt and no banners, while the
        // other-apps list, read separately, still gives the exit dialog.
        serve("update_1", "{'update':[", "transfer_1", transfer("1"), "banner_data_1", banners("share/all"),
                "our_apps_1", apps("file:///none.png", "Alpha"));
        SP.putInt(app, SP.COUNT_HEADER, 3);
        MainActivity a = main();
        assertNull(shown());
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.linearlayout_multi_header)).getChildCount());
        a.onBackPressed(); // the other-apps list is parsed on its own
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A broken other-apps value must leave Back doing nothing visible: the latest dialog is
        // still the earlier one and the activity stays open.
        serve("our_apps_1", "{'otherapps':[{'app_name':");
        a = main();
        Dialog before = ShadowDialog.getLatestDialog();
        a.onBackPressed();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }
}
