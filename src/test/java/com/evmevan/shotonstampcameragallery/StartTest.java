/*
 * Launches the app as a launcher tap would and checks the path from the splash screen to the main
 * screen under Robolectric. The splash is built from the manifest's launch intent and checked for
 * its version label and a stored counter. The main looper is then advanced three seconds so that
 * the splash can start MainActivity and finish. MainActivity is built from the captured intent,
 * its tabs are switched, and its window is drawn into a PNG under target.
 */
package com.evmevan.shotonstampcameragallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as the launcher does; also the README's start command (saves target/main-screen.png). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashOpensMainScreenWithThreeTabs() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the test follows whichever activity is
        // declared as the launcher instead of naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // layout is inflated before the checks.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals("VERSION 1.1", ((TextView) splash.findViewById(R.id.txt_version)).getText().toString());
        // Expects the splash to have stored 1 under this key during its first launch.
        assertEquals(1, SP.getInt(splash, SP.COUNT_HEADER, 0));

        // idleFor moves the main looper's clock three seconds ahead and runs each posted task due
        // by then; the start of MainActivity must happen within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the intent it returns, so a later call reports only
        // activities started after this point.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ((SplashScr) splash).LoadMainAct();   // the fallback timer or a late ad answer arriving afterwards
        // A second LoadMainAct call must start nothing, so that method has to guard against
        // running twice.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        // Tab index 2 is the third tab; the idle after it lets the tab change reach the views
        // before fab_prev is checked.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.fab_prev).getVisibility());
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        // The bitmap takes the size of the decor view, which setup() has already laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
