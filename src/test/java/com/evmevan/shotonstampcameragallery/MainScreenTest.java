/*
 * Robolectric tests drive MainActivity through its three tabs, the preview FAB, the settings rows
 * and the dialogs that an app-open counter brings up. Each test builds the activity with open()
 * and switches pages with tab(). It clicks rows with click(), which returns the intent they
 * started, and checks that intent with opens() or preview(). Saved values are written through SP
 * and then a pause and resume follows, so the screens must show them after resume. Every acting
 * helper idles the main looper before returning, because the checked views, dialogs and intents
 * appear only after posted work runs.
 */
package com.evmevan.shotonstampcameragallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Main screen: tabs, their rows and previews, the FAB, settings and the app-open counter. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Keys that every StampPreview row must set to true when clicked; preview() puts each one
     * false before the click and reads them back after it.
     */
    private static final String[] SV = {"SV_LOGO", "SV_SHOT_ON", "SV_SHOT_BY", "SV_LOGO_COLOR", "SV_FONT_COLOR", "SV_STAMP_SHOT_BY_SWITCH"};
    /**
     * Application context, used for SP writes that must happen before any activity exists, as in
     * the settings and counter tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric runs main-looper tasks only when asked, so this drains everything queued;
     * without it, posted UI work and dialogs would not yet be visible to the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * lets work posted during those steps run, such as the counter dialogs.
     */
    private static ActivityController<MainActivity> open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    /**
     * Selecting and then idling lets the page swap finish before the caller looks up that page's
     * views.
     */
    private static void tab(MainActivity m, int pos) {
        ((TabLayout) m.findViewById(R.id.tablayout)).getTabAt(pos).select();
        idle();
    }

    /**
     * Returns the next intent the activity started, or null if the click started nothing; the
     * shadow removes the intent it returns, so each call sees only newer starts.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Compares class names of the intent's component, so only explicit intents can pass.
     */
    private static void opens(Intent i, Class<?> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    /** A row opening StampPreview in a mode, with every SV_ flag set again first. */
    private static void preview(Activity a, int id, String actFor) {
        // Putting each SV_ key false first means the true reads below can only come from this
        // click, not from an earlier step.
        for (String k : SV) SP.putBool(a, k, false);
        Intent i = click(a, id);
        opens(i, StampPreview.class);
        assertEquals(actFor, i.getStringExtra("ACT_FOR"));
        for (String k : SV) assertTrue(k, SP.getBool(a, k, false));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Works only for drawables backed by a bitmap; any other drawable fails the cast.
     */
    private static Bitmap bmp(Drawable d) {
        return ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals s exactly; used where
     * the text sits in a dialog or snackbar with no known id.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    @Test
    public void homeTabShowsSavedValuesOnResumeAndRowsAndFabOpenEditors() {
        ActivityController<MainActivity> c = open();
        MainActivity m = c.get();
        ImageView logo = m.findViewById(R.id.ll_home_frag_1_prev);
        // Before anything is saved, the rows show their built-in defaults.
        assertEquals("DEVICE NAME", text(m, R.id.ll_logo_right_prev_2));
        assertEquals("YOUR NAME", text(m, R.id.ll_home_frag_3_prev));
        assertEquals("TOP LEFT", text(m, R.id.ll_home_frag_4_prev));
        // The view's drawable and a fresh load are different objects, so their pixels are compared
        // with Bitmap.sameAs.
        assertTrue(bmp(logo.getDrawable()).sameAs(bmp(m.getDrawable(R.mipmap.dual_camera))));

        SP.putStr(m, "STAMP_SHOT_ON", "PIXEL 7");
        SP.putStr(m, "STAMP_SHOT_BY", "ANNA");
        SP.putStr(m, "STAMP_POSITION", "BOTTOM RIGHT");
        // A resource URI built from the package name and a mipmap id, so the logo row must accept
        // android.resource URIs as well as files.
        SP.putStr(m, "STAMP_URI", "android.resource://" + m.getPackageName() + "/" + R.mipmap.acer);
        // The values are written while the activity is live, so only a pause and a resume can make
        // the rows read them again.
        c.pause().resume();
        idle();
        assertEquals("PIXEL 7", text(m, R.id.ll_logo_right_prev_2));
        assertEquals("ANNA", text(m, R.id.ll_home_frag_3_prev));
        assertEquals("BOTTOM RIGHT", text(m, R.id.ll_home_frag_4_prev));
        assertTrue(bmp(logo.getDrawable()).sameAs(bmp(m.getDrawable(R.mipmap.acer))));

        opens(click(m, R.id.ll_home_frag_1), SetLogoActivity.class);
        // The shot-on and shot-by rows open the same editor; activity_type 1 or 2 picks which, and
        // a missing extra would read as the default 0.
        Intent i = click(m, R.id.ll_home_frag_2);
        opens(i, SetShotOnByActivity.class);
        assertEquals(1, i.getIntExtra("activity_type", 0));
        i = click(m, R.id.ll_home_frag_3);
        opens(i, SetShotOnByActivity.class);
        assertEquals(2, i.getIntExtra("activity_type", 0));
        // The position row and the FAB both open StampPreview and are told apart by ACT_FOR.
        preview(m, R.id.ll_home_frag_4, "STAMP_POSITION");
        preview(m, R.id.fab_prev, "PREV_ALL");
    }

    @Test
    public void advanceTabShowsSavedValuesOnResumeAndRowsOpenEditors() {
        ActivityController<MainActivity> c = open();
        MainActivity m = c.get();
        // Going to settings and back to the advance page also checks that the FAB is still visible
        // on the advance page.
        tab(m, 2);
        tab(m, 1);
        assertEquals(View.VISIBLE, m.findViewById(R.id.fab_prev).getVisibility());
        TextView font = m.findViewById(R.id.ll_advance_frag_3_prev);
        TextView color = m.findViewById(R.id.ll_advance_frag_4_prev);
        ImageView logo = m.findViewById(R.id.ll_advance_frag_5_prev);
        assertEquals("LEFT TO TEXT", text(m, R.id.ll_advance_frag_1_prev));
        assertEquals("20", text(m, R.id.ll_advance_frag_2_prev));
        assertEquals("Roboto", font.getText().toString());
        // The font and color previews must take the typeface and the text color, not only the
        // name.
        assertEquals(ResourcesCompat.getFont(m, R.font.roboto), font.getTypeface());
        assertEquals("YOUR NAME", color.getText().toString());
        assertEquals(Color.WHITE, color.getCurrentTextColor());
        // PorterDuffColorFilter compares by color and mode, so a fresh filter can be matched
        // against the logo's tint; white with MULTIPLY is the default.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY), logo.getColorFilter());

        SP.putStr(m, "LOGO_POSITION", "RIGHT TO TEXT");
        // STAMP_SIZE is stored as an int and shown as its decimal text, 31 here.
        SP.putInt(m, "STAMP_SIZE", 31);
        SP.putStr(m, "FONT_STYLE_NAME", "Chewy");
        SP.putInt(m, "FONT_STYLE_RES", R.font.chewy);
        // The color row previews the shot-by name, so it follows STAMP_SHOT_BY as well as
        // FONT_COLOR.
        SP.putStr(m, "STAMP_SHOT_BY", "ANNA");
        SP.putInt(m, "FONT_COLOR", Color.RED);
        SP.putInt(m, "LOGO_COLOR", Color.GREEN);
        c.pause().resume();
        idle();
        assertEquals("RIGHT TO TEXT", text(m, R.id.ll_advance_frag_1_prev));
        assertEquals("31", text(m, R.id.ll_advance_frag_2_prev));
        assertEquals("Chewy", font.getText().toString());
        assertEquals(ResourcesCompat.getFont(m, R.font.chewy), font.getTypeface());
        assertEquals("ANNA", color.getText().toString());
        assertEquals(Color.RED, color.getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY), logo.getColorFilter());

        preview(m, R.id.ll_advance_frag_1, "LOGO_POSITION");
        preview(m, R.id.ll_advance_frag_2, "STAMP_SIZE");
        preview(m, R.id.ll_advance_frag_3, "FONT_STYLE");
        // SetColorAct 1 comes from the font color row and 2 from the logo color row.
        Intent i = click(m, R.id.ll_advance_frag_4);
        opens(i, SetFontLogoColor.class);
        assertEquals(1, i.getIntExtra("SetColorAct", 0));
        i = click(m, R.id.ll_advance_frag_5);
        opens(i, SetFontLogoColor.class);
        assertEquals(2, i.getIntExtra("SetColorAct", 0));
    }

    @Test
    public void settingsTabNotificationMoreAppsShareVersionAndPrivacyPolicy() {
        // Written on the application context before the activity exists, so the switch starts
        // unchecked.
        SP.putBool(app, "STAMP_NOTIFITY", false);
        MainActivity m = open().get();
        tab(m, 2);
        assertEquals("1.1", text(m, R.id.ll_settings_frag_6_prev));
        Switch sw = m.findViewById(R.id.ll_settings_frag_1_stamp_noti);
        assertFalse(sw.isChecked());
        // Clicking the row, not only the switch, toggles it and saves the new state; the switch's
        // own click then turns it back off.
        m.findViewById(R.id.ll_settings_frag_1).performClick();
        assertTrue(sw.isChecked());
        assertTrue(SP.getBool(m, "STAMP_NOTIFITY", false));
        sw.performClick();
        assertFalse(SP.getBool(m, "STAMP_NOTIFITY", true));

        // The share row fires an ACTION_SEND text intent carrying ShareMsg.
        Intent i = click(m, R.id.ll_settings_frag_4);
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals(m.getString(R.string.ShareMsg), i.getStringExtra(Intent.EXTRA_TEXT));
        opens(click(m, R.id.ll_settings_frag_2), MoreAppAct.class);

        // While online, the privacy row opens PrivacyPolicyAct, which is then built from the
        // captured intent to check its loading state.
        i = click(m, R.id.ll_settings_frag_5);
        opens(i, PrivacyPolicyAct.class);
        PrivacyPolicyAct p = Robolectric.buildActivity(PrivacyPolicyAct.class, i).setup().get();
        WebView web = p.findViewById(R.id.webv_pri_pol);
        View spinner = p.findViewById(R.id.prg_loading_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://policy.example/privacy", url);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Until the page reports finished, the spinner shows and the web view does not.
        assertNotEquals(View.VISIBLE, web.getVisibility());
        // Robolectric never loads pages, so the registered client's onPageFinished is called by
        // hand to end loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // With no active network, the privacy and more-apps rows start nothing and the no_internet
        // text appears somewhere in the window.
        shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(click(m, R.id.ll_settings_frag_5));
        assertTrue(shows(m.getWindow().getDecorView(), m.getString(R.string.no_internet)));
        assertNull(click(m, R.id.ll_settings_frag_2));
    }

    /**
     * Drawables inflated from the same resource share one ConstantState unless mutated, so
     * matching states mean the star now shows ic_star_filled.
     */
    private static boolean filled(Dialog d, int star) {
        Drawable f = d.getContext().getDrawable(R.drawable.ic_star_filled);
        return ((ImageView) d.findViewById(star)).getDrawable().getConstantState() == f.getConstantState();
    }

    @Test
    public void fifthOpenShowsRateDialogStarsLeadToThanksOrPlayStoreAndLaterResetsCount() {
        // The count is 4 before launch; the launch raises it to 5, which brings up the rate
        // dialog, as the 5 read from SP later confirms.
        SP.putInt(app, "APP_OPEN_CNT", 4);
        MainActivity m = open().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View rate = d.findViewById(R.id.ll_rate_now);
        // RATE NOW with no star chosen keeps the dialog open and shows a hint.
        rate.performClick();
        idle();
        assertTrue(d.isShowing());
        assertTrue(shows(d.getWindow().getDecorView(), "Choose the shining star and tap on 'RATE NOW'"));
        int[] stars = {R.id.img_star_1, R.id.img_star_2, R.id.img_star_3, R.id.img_star_4, R.id.img_star_5};
        d.findViewById(R.id.img_star_3).performClick();
        // After star 3, exactly stars 1 to 3 are filled, since s < 3 holds for indexes 0, 1 and 2;
        // clicking star 1 then leaves only the first one filled.
        for (int s = 0; s < 5; s++) assertEquals("star " + (s + 1), s < 3, filled(d, stars[s]));
        d.findViewById(R.id.img_star_1).performClick();
        for (int s = 0; s < 5; s++) assertEquals("star " + (s + 1), s < 1, filled(d, stars[s]));
        // With one star, the rate dialog closes and a thanks alert opens instead of the store
        // prompt.
        rate.performClick();
        idle();
        assertFalse(d.isShowing());
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thank you for your valuable rating.", shadowOf(thanks).getMessage().toString());

        // the Settings row opens the same dialog without the counter: 5 stars -> Play Store prompt
        tab(m, 2);
        click(m, R.id.ll_settings_frag_3);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.img_star_5).performClick();
        for (int s = 0; s < 5; s++) assertTrue(filled(d, stars[s]));
        d.findViewById(R.id.ll_rate_now).performClick();
        idle();
        assertFalse(d.isShowing());
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog would still return the thanks alert if no new alert had shown, so
        // the two must differ.
        assertNotSame(thanks, store);
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store prompt's positive button views the store listing for this package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + m.getPackageName(), i.getDataString());
        // Later from Settings leaves the count alone; Later on the counter's dialog starts it again
        click(m, R.id.ll_settings_frag_3);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_later).performClick();
        // Later in the dialog opened from settings keeps the 5 left by this test's launch.
        assertEquals(5, SP.getInt(m, "APP_OPEN_CNT", 0));
        // Back to 4, so the next launch reaches 5 and shows the counter's dialog, whose Later sets
        // the count to 0.
        SP.putInt(m, "APP_OPEN_CNT", 4);
        open();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ll_later).performClick();
        assertFalse(d.isShowing());
        assertEquals(0, SP.getInt(app, "APP_OPEN_CNT", -1));
    }

    @Test
    public void ninthOpenShowsShareDialogAndRemindMeLaterResetsCount() {
        // The count is 8 before launch; the launch makes it 9, which brings up the share prompt
        // instead of the rate dialog.
        SP.putInt(app, "APP_OPEN_CNT", 8);
        MainActivity m = open().get();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(share.isShowing());
        assertEquals("Share App", shadowOf(share).getTitle().toString());
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals(m.getString(R.string.ShareMsg), i.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the count at 9, so the next launch moves on to 10.
        assertEquals(9, SP.getInt(m, "APP_OPEN_CNT", 0));

        open(); // 10th open: no prompt
        // The latest alert is unchanged, so the 10th launch showed no new one.
        assertSame(share, ShadowAlertDialog.getLatestAlertDialog());
        SP.putInt(app, "APP_OPEN_CNT", 8);
        open();
        share = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button sets the count to 0, so the cycle starts over.
        share.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, SP.getInt(app, "APP_OPEN_CNT", -1));
    }
}
