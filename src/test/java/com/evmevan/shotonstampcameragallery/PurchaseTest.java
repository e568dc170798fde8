/*
 * Robolectric tests check how the pro product is bought, detected and enforced. A TestStore is
 * reset before and after every test and is set up per test with listed or owned products. paid()
 * reads IN_APP_CHK through SP to tell whether the app now counts as paid. The tests drive
 * MainActivity, InAppPurchase, StampPreview and SetLogoActivity, and use offline() to drop the
 * active network so that the no-internet snackbar paths run. Each action is followed by idle(), so
 * that posted work finishes before the asserts.
 */
package com.evmevan.shotonstampcameragallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.PurchaseHelper;
import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** The purchase and the pro gates of the logo and stamp position editors. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The product id the app sells: setting up the store with this id makes the app paid, and any
     * other id must leave it unpaid.
     */
    private static final String PRODUCT = GeneralPurpose.product_id_pckg;
    /**
     * Application context, so paid state and saved values are read apart from any activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so store state set up in one test cannot reach the
     * next.
     */
    @Before
    @After
    public void unpaidStore() {
        TestStore.reset();
    }

    @Test
    public void proButtonOpensPurchaseScreenWherePaidPurchaseOffersRestart() throws Exception {
        // Listed at $1.99 with true, under which the buy click in this test completes and marks
        // the app paid.
        TestStore.list(PRODUCT, "$1.99", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.relative_main_pro).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InAppPurchase.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so the screen starts the same way MainActivity would
        // start it.
        InAppPurchase iap = Robolectric.buildActivity(InAppPurchase.class, open).setup().get();
        idle();
        assertFalse(paid());
        assertEquals("$1.99", ((TextView) iap.findViewById(R.id.in_app_price)).getText().toString());

        iap.findViewById(R.id.ll_in_app_buy_now).performClick();
        idle();
        assertTrue(paid());
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(restart.isShowing());
        // Accepting the restart dialog starts SplashScr in a fresh task, with both NEW_TASK and
        // CLEAR_TASK set, and finishes the purchase screen.
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent splash = shadowOf(iap).getNextStartedActivity();
        assertEquals(SplashScr.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(iap.isFinishing());
    }

    @Test
    public void purchaseScreenUnpaidPathsAndConnectionEndsOnDestroy() throws Exception {
        // Store lists nothing: no price, buy button not wired.
        InAppPurchase iap = Robolectric.buildActivity(InAppPurchase.class).setup().get();
        idle();
        // With nothing listed, the buy button gets no listener, so clicking it does nothing.
        assertFalse(iap.findViewById(R.id.ll_in_app_buy_now).hasOnClickListeners());

        // Listed, buyer cancels: stays unpaid, no dialog; offline: snackbar, no flow.
        TestStore.list(PRODUCT, "$1.99", false);
        ActivityController<InAppPurchase> c = Robolectric.buildActivity(InAppPurchase.class).setup();
        iap = c.get();
        idle();
        View buy = iap.findViewById(R.id.ll_in_app_buy_now);
        buy.performClick();
        idle();
        assertFalse(paid());
        // Robolectric resets its shadows between tests, so null here means no alert dialog opened
        // in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Offline, the same button shows the no_internet snackbar instead of starting a purchase
        // flow.
        offline();
        buy.performClick();
        assertEquals(app.getString(R.string.no_internet), snackbar(iap));

        // The helper is taken from the live activity; after destroy, both its connected flag and
        // the private billingClient, read by reflection, must report not ready.
        PurchaseHelper helper = iap.purchaseInAppHelper;
        assertTrue(helper.isServiceConnected());
        c.pause().stop().destroy();
        assertFalse(helper.isServiceConnected());
        Field client = PurchaseHelper.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        assertFalse(((BillingClient) client.get(helper)).isReady());
    }

    @Test
    public void purchaseHistoryMarksOnlyTheOwnedProductPaid() throws Exception {
        // An owned product with a different id must not count as paid.
        TestStore.own("other.product");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(paid());
        // Owning the real product is picked up on resume as well as at create.
        TestStore.own(PRODUCT);
        c.pause().resume();
        idle();
        assertTrue(paid());

        // The purchase screen's own query marks an owned product too.
        SP.putBool(app, "IN_APP_CHK", false);
        Robolectric.buildActivity(InAppPurchase.class).setup();
        idle();
        assertTrue(paid());
    }

    @Test
    public void unpaidCenterAndGalleryLogoOpenPurchaseOrSnackbarAndChangeNothing() {
        // Unpaid, STAMP_POSITION mode shows the pro ribbon, and both the center choice and the
        // gallery logo send the user to InAppPurchase.
        StampPreview prev = preview("STAMP_POSITION");
        assertEquals(View.VISIBLE, prev.findViewById(R.id.txt_pro_ribbon).getVisibility());
        prev.findViewById(R.id.ll_center).performClick();
        assertEquals(InAppPurchase.class.getName(), shadowOf(prev).getNextStartedActivity().getComponent().getClassName());
        SetLogoActivity logo = Robolectric.buildActivity(SetLogoActivity.class).setup().get();
        assertEquals(View.VISIBLE, logo.findViewById(R.id.select_from_gal_pro_btn).getVisibility());
        logo.findViewById(R.id.select_from_gal).performClick();
        assertEquals(InAppPurchase.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

        // Offline, the same clicks show the no_internet snackbar and start nothing.
        offline();
        prev.findViewById(R.id.ll_center).performClick();
        assertEquals(app.getString(R.string.no_internet), snackbar(prev));
        assertNull(shadowOf(prev).getNextStartedActivity());
        // Confirming after the blocked center choice keeps the default TOP LEFT, so center was
        // never selected.
        prev.findViewById(R.id.relative_set_logo_ic_mark_stamp_prev).performClick();
        assertEquals("TOP LEFT", SP.getStr(app, "STAMP_POSITION", null));
        logo.findViewById(R.id.fab_prev_logo).performClick();
        assertEquals(app.getString(R.string.no_internet), snackbar(logo));
        assertNull(shadowOf(logo).getNextStartedActivity());
        // Confirming here stores STAMP_POS 0, not the -1 that a gallery pick stores in the paid
        // test.
        logo.findViewById(R.id.relative_set_logo_ic_mark).performClick();
        assertEquals(0, SP.getInt(app, "STAMP_POS", 99));
    }

    @Test
    public void paidUnlocksCenterAndGalleryLogoHidesProViewsSkipsInterstitial() {
        SP.putBool(app, "IN_APP_CHK", true);
        // Only create() runs, so the pro button must already be hidden by the end of creation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.GONE, main.findViewById(R.id.relative_main_pro).getVisibility());
        // The preview's back skips the interstitial: it finishes at once.
        StampPreview all = preview("PREV_ALL");
        all.findViewById(R.id.relative_set_logo_ic_back_stamp_prev).performClick();
        assertTrue(all.isFinishing());

        StampPreview prev = preview("STAMP_POSITION");
        assertEquals(View.GONE, prev.findViewById(R.id.txt_pro_ribbon).getVisibility());
        // Paid, center can be chosen, and confirming saves CENTER.
        prev.findViewById(R.id.ll_center).performClick();
        prev.findViewById(R.id.relative_set_logo_ic_mark_stamp_prev).performClick();
        assertEquals("CENTER", SP.getStr(app, "STAMP_POSITION", null));

        SetLogoActivity logo = Robolectric.buildActivity(SetLogoActivity.class).setup().get();
        assertEquals(View.GONE, logo.findViewById(R.id.select_from_gal_pro_btn).getVisibility());
        // The gallery button now starts the image picker for a result instead of InAppPurchase.
        logo.findViewById(R.id.select_from_gal).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(logo).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());

        // The picker is built from the captured intent and starts its own ACTION_PICK; a
        // MediaStore row inserted by the test supplies the URI handed back as the pick.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "own-logo.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri image = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(picker.isFinishing());

        // Robolectric does not carry results between activities, so the picker's result code and
        // data are passed back to the logo screen by hand.
        shadowOf(logo).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        logo.findViewById(R.id.relative_set_logo_ic_mark).performClick();
        String saved = SP.getStr(app, "STAMP_URI", null);
        // STAMP_URI must hold an absolute path containing the picked name, not the content URI,
        // and STAMP_POS becomes -1.
        assertTrue(saved, saved.startsWith("/") && saved.contains("/own-logo"));
        assertEquals(-1, SP.getInt(app, "STAMP_POS", 0));
    }

    private StampPreview preview(String actFor) {
        // ACT_FOR picks the preview's mode, as the main screen's rows set it.
        Intent i = new Intent(app, StampPreview.class).putExtra("ACT_FOR", actFor);
        return Robolectric.buildActivity(StampPreview.class, i).setup().get();
    }

    private boolean paid() {
        return SP.getBool(app, "IN_APP_CHK", false);
    }

    /**
     * A null active network is how every offline path in these tests is triggered.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Idles first so the snackbar is attached; returns null when no snackbar text view is found in
     * the window.
     */
    private static String snackbar(Activity a) {
        idle();
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
