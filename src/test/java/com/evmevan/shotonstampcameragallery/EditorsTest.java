/*
 * Robolectric tests that open each stamp editor with the extra its caller passes, act through the
 * real views, then check both the screen and the preferences it writes. The static helpers open a
 * screen, click, read text or colours, press back, answer the save prompt and sample drawn pixels.
 * Each helper runs the main looper so posted work finishes before the next assertion. Within a
 * test, preferences carry over from one opened screen to the next, so later steps depend on what
 * earlier steps saved or discarded.
 */
package com.evmevan.shotonstampcameragallery;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.widget.RelativeLayout.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevan.shotonstampcameragallery.otherclass.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** The stamp editors (logo, texts, preview modes, colours), opened with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect Pumpkin on the selected choice and Black on the others.
     */
    final int pumpkin = app.getColor(R.color.Pumpkin), black = app.getColor(R.color.Black);

    /**
     * Runs the tasks already due on the main looper without moving the clock; later() moves it
     * five seconds.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    <T extends Activity> T open(Class<T> c, String key, Object value) {
        Intent in = new Intent(app, c);
        // A null value matches neither type, so no extra is added and the screen opens in its
        // default mode.
        if (value instanceof String) in.putExtra(key, (String) value);
        if (value instanceof Integer) in.putExtra(key, (Integer) value);
        return open(c, in);
    }

    static <T extends Activity> T open(Class<T> c, Intent in) {
        // setup drives the activity through create, start, resume and visible, so its views exist
        // before the looper runs.
        T a = Robolectric.buildActivity(c, in).setup().get();
        idle();
        return a;
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static int colour(Activity a, int id) { return ((TextView) a.findViewById(id)).getCurrentTextColor(); }

    /** Presses and releases the back key on the screen. */
    static void back(Activity a) {
        // Both halves are sent because the activity acts on back when the key comes up after a
        // tracked press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The save prompt is up over the still open screen; answers it. */
    static void answer(Activity a, int button) {
        // The latest dialog must be an appcompat AlertDialog, or this cast fails.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("prompt shown", d != null && d.isShowing());
        assertFalse("screen kept behind the prompt", a.isFinishing());
        assertEquals("Do you want to save the changes?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Positive saves after the screen's own checks pass, and negative discards; both then
        // close the screen.
        d.getButton(button).performClick();
        idle();
    }

    /**
     * A screen with no changes must close at once on back. The dialog check still allows an older
     * prompt that is no longer showing.
     */
    static void leftWithoutPrompt(Activity a) {
        back(a);
        assertTrue(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Moves the clock five seconds and runs the delayed tasks due by then, which is long enough
     * here for a snackbar to time out.
     */
    static void later() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); }

    static View item(RecyclerView rv, int pos) {
        // Scrolling first makes the row bound, because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The colour a view draws at (x, middle row). */
    static int px(View v, int x) {
        // The view must be laid out with a non-zero size, or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // For a view 100 px tall this samples row 50.
        return b.getPixel(x, v.getHeight() / 2);
    }

    static Bitmap bmp(Drawable d) { return ((BitmapDrawable) d).getBitmap(); }

    static Bitmap logo(Activity a) { return bmp(((ImageView) a.findViewById(R.id.selected_logo)).getDrawable()); }

    /**
     * x = 1 lands on the left edge of the item's container, where the selected border shows
     * Pumpkin.
     */
    static int stroke(RecyclerView grid, int i) { return px(item(grid, i).findViewById(R.id.ll_logo_list_item_c), 1); }

    static String snack(Activity a) {
        TextView t = a.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null means no snackbar is on screen, which the size test uses to see that one has timed
        // out.
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void logoGridDefaultSelectSaveAndPromptOnlyAfterChange() {
        // sameAs compares pixels, so the decoded resources match the shown logo even though they
        // are different Bitmap objects.
        Bitmap dual = bmp(app.getDrawable(R.mipmap.dual_camera)), samsung = bmp(app.getDrawable(R.mipmap.samsung));
        SetLogoActivity a = open(SetLogoActivity.class, "", null);
        RecyclerView grid = a.findViewById(R.id.logo_list);
        assertEquals(55, grid.getAdapter().getItemCount());
        assertTrue(logo(a).sameAs(dual));
        // With nothing saved, the first logo is shown and bordered.
        assertEquals(pumpkin, stroke(grid, 0));
        leftWithoutPrompt(a);

        // The first pass answers no and the second yes; the samsung entry checked after the loop
        // comes from the yes.
        for (int answer : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            a = open(SetLogoActivity.class, "", null);
            grid = a.findViewById(R.id.logo_list);
            item(grid, 45).performClick();
            idle();
            assertTrue(logo(a).sameAs(samsung));
            assertEquals(pumpkin, stroke(grid, 45));
            assertNotEquals(pumpkin, stroke(grid, 0));
            back(a);
            answer(a, answer);
            assertTrue(a.isFinishing());
        }
        // The logo is stored as an android.resource URI built from the package name and the mipmap
        // id, and its grid index is stored as STAMP_POS.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.mipmap.samsung, SP.getStr(app, "STAMP_URI", null));
        assertEquals(45, SP.getInt(app, "STAMP_POS", 0));

        a = open(SetLogoActivity.class, "", null);
        assertTrue(logo(a).sameAs(samsung));
        item(a.<RecyclerView>findViewById(R.id.logo_list), 0).performClick();
        click(a, R.id.relative_set_logo_ic_mark);
        assertTrue(a.isFinishing());
        // the first logo is saved under the id the preview and the main screen fall back to
        assertEquals("android.resource://com.evmevan.shotonstampcameragallery/2131623948", SP.getStr(app, "STAMP_URI", null));
        // The default of -5 shows that 0 was written, not left absent.
        assertEquals(0, SP.getInt(app, "STAMP_POS", -5));
    }

    @Test
    public void shotOnRejectsBlankAndPlaceholdersPreviewsUnsavedSavesTrimmed() {
        // activity_type 1 opens the Shot On editor and 2 opens the Shot By editor.
        SetShotOnByActivity a = open(SetShotOnByActivity.class, "activity_type", 1);
        EditText ed = a.findViewById(R.id.edtxtshotonby);
        assertEquals("Shot On", text(a, R.id.set_shotonby_action_bar_txt));
        assertEquals("DEVICE NAME", ed.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.switch_en_ds_shotby).getVisibility());
        // Blank text and both placeholders must fail whatever the case, the padding or the spacing
        // between words.
        for (String bad : new String[]{"DEVICE NAME", "", "   ", "your name", "  Device Name ", "DEVICE   NAME", " YOUR  name  "}) {
            ed.setText(bad);
            // Clearing the error first proves that each click sets it again.
            ed.setError(null);
            click(a, R.id.relative_set_shotonby_ic_mark);
            // The failing input appears in brackets in the assertion message.
            assertEquals("[" + bad + "]", app.getString(R.string.empt_devicename), String.valueOf(ed.getError()));
            assertFalse(a.isFinishing());
        }
        // back after an edit asks; YES runs the same check and keeps the screen with the error
        ed.setError(null);
        back(a);
        answer(a, BUTTON_POSITIVE);
        assertFalse(a.isFinishing());
        assertEquals(app.getString(R.string.empt_devicename), String.valueOf(ed.getError()));

        // The inner double space must survive, because only the ends are trimmed on save.
        ed.setText("  Pixel  7 Pro ");
        click(a, R.id.fab_prev_logo_shotonby);
        // getNextStartedActivity returns the intent the editor fired, and opening it builds the
        // preview with the same extras.
        StampPreview p = open(StampPreview.class, shadowOf(a).getNextStartedActivity());
        assertEquals("Shot On", text(p, R.id.stamp_prev_act_bar_txt));
        // The preview shows the untrimmed text, so its leading spaces follow "SHOT ON ".
        assertEquals("SHOT ON   Pixel  7 Pro ", text(p, R.id.video_stamp_prev_on));
        assertEquals("SHOT BY YOUR NAME", text(p, R.id.video_stamp_prev_by));
        leftWithoutPrompt(p);
        // Previewing does not save.
        assertNull(SP.getStr(app, "STAMP_SHOT_ON", null));

        click(a, R.id.relative_set_shotonby_ic_mark);
        assertTrue(a.isFinishing());
        assertEquals("Pixel  7 Pro", SP.getStr(app, "STAMP_SHOT_ON", null));
    }

    @Test
    public void shotBySwitchSavedAtOncePreviewFabAndNoDiscards() {
        // An untouched Shot By screen closes without a prompt.
        leftWithoutPrompt(open(SetShotOnByActivity.class, "activity_type", 2));
        SetShotOnByActivity a = open(SetShotOnByActivity.class, "activity_type", 2);
        EditText ed = a.findViewById(R.id.edtxtshotonby);
        Switch sw = a.findViewById(R.id.switch_en_ds_shotby);
        assertEquals("YOUR NAME", ed.getText().toString());
        assertTrue(sw.isChecked() && sw.getVisibility() == View.VISIBLE);
        // The switch writes STAMP_SHOT_BY_SWITCH as soon as it flips; the default of true proves
        // that false was stored.
        sw.performClick();
        assertFalse(SP.getBool(app, "STAMP_SHOT_BY_SWITCH", true));

        ed.setText("   ");
        click(a, R.id.fab_prev_logo_shotonby);
        assertEquals(app.getString(R.string.empt_yourname), String.valueOf(ed.getError()));
        // Blank text blocks the preview, giving an error and no started activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        ed.setText(" Ann ");
        click(a, R.id.fab_prev_logo_shotonby);
        StampPreview p = open(StampPreview.class, shadowOf(a).getNextStartedActivity());
        assertEquals("Shot By", text(p, R.id.stamp_prev_act_bar_txt));
        assertEquals("SHOT BY  Ann ", text(p, R.id.video_stamp_prev_by));
        // The name is set but the line is hidden, because the switch saved earlier is off.
        assertEquals(View.GONE, p.findViewById(R.id.video_stamp_prev_by).getVisibility());

        back(a);
        // Discarding drops the name, yet the switch stays off because it was already saved.
        answer(a, BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertNull(SP.getStr(app, "STAMP_SHOT_BY", null));
        assertFalse(SP.getBool(app, "STAMP_SHOT_BY_SWITCH", true));
    }

    @Test
    public void stampPositionSixPlacesShownSavedRestoredAndNoDiscards() {
        // Indices 0 to 2 are the top row and 3 to 5 the bottom row; i % 3 picks the column from
        // across.
        String[] names = {"TOP LEFT", "TOP CENTER", "TOP RIGHT", "BOTTOM LEFT", "BOTTOM CENTER", "BOTTOM RIGHT"};
        int[] rows = {R.id.ll_top_left, R.id.ll_top_center, R.id.ll_top_right, R.id.ll_bottom_left, R.id.ll_bottom_center, R.id.ll_bottom_right};
        int[] labels = {R.id.txt_top_left, R.id.txt_top_center, R.id.txt_top_right, R.id.txt_bottom_left, R.id.txt_bottom_center, R.id.txt_bottom_right};
        int[] across = {ALIGN_PARENT_LEFT, CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT};
        StampPreview p;
        // Counting down leaves TOP LEFT as the last saved place, which the discard check at the
        // end expects to survive.
        for (int i = 5; i >= 0; i--) {
            p = open(StampPreview.class, "ACT_FOR", "STAMP_POSITION");
            assertEquals("Stamp Position", text(p, R.id.stamp_prev_act_bar_txt));
            click(p, rows[i]);
            for (int j = 0; j < 6; j++)
                assertEquals(names[j], i == j ? pumpkin : black, colour(p, labels[j]));
            click(p, R.id.relative_set_logo_ic_mark_stamp_prev);
            assertTrue(p.isFinishing());
            assertEquals(names[i], SP.getStr(app, "STAMP_POSITION", null));

            p = open(StampPreview.class, "ACT_FOR", "STAMP_POSITION");
            assertEquals(names[i], pumpkin, colour(p, labels[i]));
            // getRules is indexed by rule verb, and RelativeLayout.TRUE marks a boolean rule that
            // is set.
            int[] rules = ((LayoutParams) p.findViewById(R.id.video_stamp_prev).getLayoutParams()).getRules();
            // For BOTTOM CENTER, i = 4: across[1] is CENTER_HORIZONTAL, and 4 >= 3 selects
            // ALIGN_PARENT_BOTTOM.
            assertEquals(names[i], TRUE, rules[across[i % 3]]);
            assertEquals(names[i], TRUE, rules[i < 3 ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM]);
            leftWithoutPrompt(p);
        }
        // Choosing BOTTOM RIGHT and then answering no must keep TOP LEFT.
        p = open(StampPreview.class, "ACT_FOR", "STAMP_POSITION");
        click(p, R.id.ll_bottom_right);
        back(p);
        answer(p, BUTTON_NEGATIVE);
        assertTrue(p.isFinishing());
        assertEquals("TOP LEFT", SP.getStr(app, "STAMP_POSITION", null));
    }

    @Test
    public void logoPositionShownAndSavedFromBackPrompt() {
        StampPreview p = open(StampPreview.class, "ACT_FOR", "LOGO_POSITION");
        LinearLayout stamp = p.findViewById(R.id.video_stamp_prev);
        assertEquals("Logo Position", text(p, R.id.stamp_prev_act_bar_txt));
        // By default LEFT TO TEXT is selected, with the logo beside the text in a horizontal row.
        assertEquals(pumpkin, colour(p, R.id.txt_left_to_text));
        assertEquals(LinearLayout.HORIZONTAL, stamp.getOrientation());
        click(p, R.id.ll_top_to_text);
        // TOP TO TEXT stacks the logo over the text by switching the row to vertical.
        assertEquals(LinearLayout.VERTICAL, stamp.getOrientation());
        assertEquals(black, colour(p, R.id.txt_left_to_text));
        back(p);
        answer(p, BUTTON_POSITIVE);
        assertTrue(p.isFinishing());
        assertEquals("TOP TO TEXT", SP.getStr(app, "LOGO_POSITION", null));

        p = open(StampPreview.class, "ACT_FOR", "LOGO_POSITION");
        assertEquals(pumpkin, colour(p, R.id.txt_top_to_text));
        assertEquals(LinearLayout.VERTICAL, p.<LinearLayout>findViewById(R.id.video_stamp_prev).getOrientation());
        click(p, R.id.ll_left_to_text);
        click(p, R.id.relative_set_logo_ic_mark_stamp_prev);
        assertEquals("LEFT TO TEXT", SP.getStr(app, "LOGO_POSITION", null));
    }

    @Test
    public void stampSizeStaysIn11To35WithLimitSnackbarAndSavesDerivedSizes() {
        StampPreview p = open(StampPreview.class, "ACT_FOR", "STAMP_SIZE");
        String limit = app.getString(R.string.stamp_size_limit);
        TextView on = p.findViewById(R.id.video_stamp_prev_on);
        View logo = p.findViewById(R.id.video_stamp_prev_img);
        assertEquals("Stamp Size", text(p, R.id.stamp_prev_act_bar_txt));
        // The size starts at 20 when nothing is saved.
        assertEquals("20", text(p, R.id.txt_current_stamp_size));
        // Eight presses take the size from 20 down to 12 without the limit message.
        for (int i = 0; i < 8; i++) click(p, R.id.img_dec_stamp_size);
        assertEquals("12", text(p, R.id.txt_current_stamp_size));
        assertNull(snack(p));
        // The ninth press already shows the limit message. The value is checked only after the
        // tenth, and it must be 11, not lower.
        click(p, R.id.img_dec_stamp_size);
        assertEquals(limit, snack(p));
        // Letting the first snackbar time out makes sure the next message is a new one.
        later();
        assertNull(snack(p));
        click(p, R.id.img_dec_stamp_size);
        assertEquals("11", text(p, R.id.txt_current_stamp_size));
        assertEquals(limit, snack(p));
        // At 11 the preview text is 8 px and the logo is 20 px wide.
        assertEquals(8f, on.getTextSize(), 0f);
        assertEquals(20, logo.getLayoutParams().width);
        later();

        // 23 presses take the size from 11 up to 34, still under the limit, so no message appears.
        for (int i = 0; i < 23; i++) click(p, R.id.img_inc_stamp_size);
        assertNull(snack(p));
        // Two more presses must stop at 35 and show the message.
        click(p, R.id.img_inc_stamp_size);
        click(p, R.id.img_inc_stamp_size);
        assertEquals("35", text(p, R.id.txt_current_stamp_size));
        assertEquals(limit, snack(p));
        assertEquals(56f, on.getTextSize(), 0f);
        assertEquals(116, logo.getLayoutParams().height);

        back(p);
        answer(p, BUTTON_POSITIVE);
        assertTrue(p.isFinishing());
        assertEquals(35, SP.getInt(app, "STAMP_SIZE", 0));
        // At 35 the saved text and image sizes, 61 and 121, are each 5 above the preview's 56 and
        // 116.
        assertEquals(61f, SP.getFloat(app, "STAMPSIZE_TXTSIZE", 0f), 0f);
        assertEquals(121, SP.getInt(app, "STAMPSIZE_IMGHW", 0));
    }

    @Test
    public void fontStyleTwentyTwoFontsShownAndSaved() {
        StampPreview p = open(StampPreview.class, "ACT_FOR", "FONT_STYLE");
        RecyclerView list = p.findViewById(R.id.rcv_font_style_list);
        assertEquals("Font Style", text(p, R.id.stamp_prev_act_bar_txt));
        // There are 22 fonts; with nothing saved, index 0 is highlighted.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(pumpkin, item(list, 0).<TextView>findViewById(R.id.txt_font_list_item).getCurrentTextColor());
        View last = item(list, 21);
        assertEquals("Allerta Stencil", ((TextView) last.findViewById(R.id.txt_font_list_item)).getText().toString());
        last.performClick();
        idle();
        // assertSame relies on ResourcesCompat handing back its cached Typeface for the same font.
        assertSame(ResourcesCompat.getFont(app, R.font.allerta_stencil), p.<TextView>findViewById(R.id.video_stamp_prev_on).getTypeface());
        click(p, R.id.relative_set_logo_ic_mark_stamp_prev);
        // The index, the display name and the font resource id are all saved.
        assertEquals(21, SP.getInt(app, "FONT_STYLE", 0));
        assertEquals("Allerta Stencil", SP.getStr(app, "FONT_STYLE_NAME", null));
        assertEquals(R.font.allerta_stencil, SP.getInt(app, "FONT_STYLE_RES", 0));

        p = open(StampPreview.class, "ACT_FOR", "FONT_STYLE");
        list = p.findViewById(R.id.rcv_font_style_list);
        // On reopening, the saved font is applied to both stamp lines and its row is highlighted.
        assertSame(ResourcesCompat.getFont(app, R.font.allerta_stencil), p.<TextView>findViewById(R.id.video_stamp_prev_by).getTypeface());
        assertEquals(pumpkin, item(list, 21).<TextView>findViewById(R.id.txt_font_list_item).getCurrentTextColor());
        // Index 3 is Changa Regular, saved through the yes answer to the back prompt.
        item(list, 3).performClick();
        back(p);
        answer(p, BUTTON_POSITIVE);
        assertEquals(3, SP.getInt(app, "FONT_STYLE", 0));
        assertEquals("Changa Regular", SP.getStr(app, "FONT_STYLE_NAME", null));
        assertEquals(R.font.changa_regular, SP.getInt(app, "FONT_STYLE_RES", 0));
    }

    @Test
    public void previewAllShowsSavedStampOverLoopingSampleVideo() {
        // These are saved before opening, and the preview shows them as soon as it starts.
        SP.putStr(app, "STAMP_SHOT_ON", "Pixel");
        SP.putBool(app, "STAMP_SHOT_BY_SWITCH", false);
        StampPreview p = open(StampPreview.class, "ACT_FOR", "PREV_ALL");
        assertEquals("Preview", text(p, R.id.stamp_prev_act_bar_txt));
        // Preview mode has no confirm tick.
        assertEquals(View.GONE, p.findViewById(R.id.relative_set_logo_ic_mark_stamp_prev).getVisibility());
        ImageView logo = p.findViewById(R.id.video_stamp_prev_img);
        // With no saved logo, the default dual camera image is used.
        assertTrue(bmp(logo.getDrawable()).sameAs(bmp(app.getDrawable(R.mipmap.dual_camera))));
        assertEquals("SHOT ON Pixel", text(p, R.id.video_stamp_prev_on));
        assertEquals(View.GONE, p.findViewById(R.id.video_stamp_prev_by).getVisibility());

        ShadowVideoView video = shadowOf((VideoView) p.findViewById(R.id.vid1));
        // The sample video plays from an android.resource URI; the next line checks that the id is
        // a raw resource.
        assertEquals("android.resource://" + app.getPackageName() + "/2131689473", video.getVideoURIString());
        assertEquals("raw", app.getResources().getResourceTypeName(2131689473));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        MediaPlayer mp = new MediaPlayer();
        // The shadow never prepares the video, so the prepared listener is fired by hand with a
        // fresh MediaPlayer to check that it turns looping on.
        video.getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isLooping());

        back(p); // online: interstitial stand-in answers no fill, then the preview closes
        assertTrue(p.isFinishing());
    }

    @Test
    public void fontColourPresetAndLogoColourFromRealPicker() {
        String[] list = app.getResources().getStringArray(R.array.listcolors);
        // The font gets preset colour 2, and the logo gets a custom colour typed into the picker.
        int[] colours = {Color.parseColor(list[2]), 0xFF336699};
        for (int act = 1; act <= 2; act++) {
            SetFontLogoColor a = open(SetFontLogoColor.class, "SetColorAct", act);
            // The keys are FONT_COLOR and LOGO_COLOR, with _POS added for the chosen index.
            String what = act == 1 ? "Font" : "Logo", key = what.toUpperCase() + "_COLOR";
            assertEquals(what + " Color", text(a, R.id.txt_appbar_fontlogo_color));
            RecyclerView grid = a.findViewById(R.id.color_list);
            assertEquals(list.length, grid.getAdapter().getItemCount());
            View swatch = a.findViewById(R.id.relative_color_set_logo_c);
            // The swatch is white before any choice.
            assertEquals(Color.WHITE, px(swatch, swatch.getWidth() / 2));
            int c = colours[act - 1];
            if (act == 1) {
                item(grid, 2).performClick();
                idle();
            } else {
                click(a, R.id.select_from_custom);
                // The picker's dialog fragment is expected to be the only fragment.
                DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
                AlertDialog d = (AlertDialog) picker.getDialog();
                EditText hex = d.findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
                hex.requestFocus();
                // The hex is typed with no leading #, alpha first.
                hex.setText("FF336699");
                d.getButton(BUTTON_POSITIVE).performClick();
                idle();
            }
            assertEquals(c, px(swatch, swatch.getWidth() / 2));

            click(a, R.id.fab_prev_color);
            StampPreview p = open(StampPreview.class, shadowOf(a).getNextStartedActivity());
            assertEquals(what + " Color", text(p, R.id.stamp_prev_act_bar_txt));
            TextView on = p.findViewById(R.id.video_stamp_prev_on);
            ImageView logo = p.findViewById(R.id.video_stamp_prev_img);
            assertEquals(colours[0], on.getCurrentTextColor()); // unsaved in step 1, saved by step 2
            // Step 1 expects a white MULTIPLY tint, which leaves the logo's colours as they are;
            // step 2 expects the picked colour.
            assertEquals(new PorterDuffColorFilter(act == 2 ? c : Color.WHITE, PorterDuff.Mode.MULTIPLY), logo.getColorFilter());
            // The default of -7 shows that opening the preview saved nothing.
            assertEquals(-7, SP.getInt(app, key, -7));

            if (act == 1) {
                back(a);
                answer(a, BUTTON_POSITIVE);
            } else click(a, R.id.relative_set_color_ic_mark);
            assertTrue(a.isFinishing());
            assertEquals(c, SP.getInt(app, key, 0));
            // The index is 2 for the preset and -1 for a custom colour.
            assertEquals(act == 1 ? 2 : -1, SP.getInt(app, key + "_POS", 0));
        }
        // Reopened with the saved logo colour and left unchanged, the editor closes without a
        // prompt.
        leftWithoutPrompt(open(SetFontLogoColor.class, "SetColorAct", 2));
    }
}
