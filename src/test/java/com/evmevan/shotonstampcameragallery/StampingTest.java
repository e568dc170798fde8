/*
 * Runs the whole stamping path against ffmpeg on the host. A click on shoot or pick in
 * MainActivity opens the camera or picker, answer() feeds back a MediaStore Uri from the Media
 * provider, and the activity starts MyServiceAfterO. A ServiceController then runs that service
 * while its ffmpeg works as a child process of the test JVM. Results are checked as files,
 * notifications, dialog state and a pixel bounding box of the stamp in the output's first frame.
 * For cancel tests, the rendered stamp is swapped for a named pipe so ffmpeg blocks mid-job. The
 * pipe and out fields carry state between helpers, and MainActivity.path is shared by all tests.
 */
package com.evmevan.shotonstampcameragallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmevan.shotonstampcameragallery.otherclass.Permisn;
import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.evmevan.shotonstampcameragallery.service.MyServiceAfterO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Stamping a picked or shot video with Debian's ffmpeg, its checks, cancels and permissions. */
@RunWith(RobolectricTestRunner.class)
public class StampingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered under the "media" authority, so inserts through MediaStore.Video.Media Uris, and
     * the app's reads of those rows, land in this class.
     */
    private final Media media = Robolectric.setupContentProvider(Media.class, "media");
    /**
     * The stamp image the app renders before a job; assertStampAt reads it back, and shootOrPick
     * replaces it with a pipe.
     */
    private final File stamp = new File(app.getDir("pic_process", 0), "stampvid.jpg");
    /**
     * Writer end of the stamp pipe, kept open so ffmpeg's read waits instead of reaching end of
     * file; null when no pipe is in use.
     */
    private RandomAccessFile pipe;
    /**
     * Output video found by finish() and read afterwards by assertStampAt.
     */
    private File out;

    @Test
    public void pickedVideoIsStampedIntoShotOnVideo() throws Exception {
        // BOTTOM RIGHT is the placement that assertStampAt(true) below expects.
        names("BOTTOM RIGHT");
        File src = video(new File(MainActivity.path, "clip.mp4"));
        MainActivity a = main().get();
        a.findViewById(R.id.LinLay_1_1_2).performClick();
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK + " video/*", pick.getAction() + " " + pick.getType());
        Intent svc = answer(a, 5050, src, "GALLERY");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        ServiceController<MyServiceAfterO> sc = finish(svc, new File(MainActivity.path, "ShotOnVideo"));
        // The output name must be ShotOnVideo_ followed by a yyyy-MM-dd_HH:mm:ss stamp and .mp4.
        assertTrue(out.getName(), out.getName().matches("ShotOnVideo_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.mp4"));
        assertStampAt(true);
        assertTrue(src.exists());
        // progress reached the dialog (then closed by STAMP_ADDED) and the foreground notification
        ViewGroup v = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // The dialog's custom view holds a group whose child 0 is the ProgressBar and child 1 the
        // percent label; both must read 100 after the job.
        assertEquals("100 100/100%", ((ProgressBar) v.getChildAt(0)).getProgress() + " " + ((TextView) v.getChildAt(1)).getText());
        assertFalse(dialog.isShowing());
        Bundle fg = shadowOf(sc.get()).getLastForegroundNotification().extras;
        assertEquals("100 Stamp Added Successfully, Stamp added successfully.", fg.getInt(Notification.EXTRA_PROGRESS) + " "
                + fg.get(Notification.EXTRA_SUB_TEXT) + ", " + done().extras.get(Notification.EXTRA_TEXT));
        // Row 0 is the input inserted by answer(); row 1 is the output the service registered,
        // with the 1000 ms duration that finish() supplied.
        ContentValues row = media.rows.get(1);
        assertEquals(out + " video/mp4 1000", row.get("_data") + " " + row.get("mime_type") + " " + row.get("duration"));
    }

    @Test
    public void shotVideoGoesToCameraFolderSourceDeletedNoNotificationWhenOff() throws Exception {
        names("TOP CENTER");
        // With STAMP_NOTIFITY off, no completion notification with id 2 may appear.
        SP.putBool(app, "STAMP_NOTIFITY", false);
        File src = video(new File(MainActivity.path, "camera/VID_1.mp4"));
        MainActivity a = main().get();
        a.findViewById(R.id.LinLay_1_1_1).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
        Intent svc = answer(a, 7016, src, "CAMERA");
        // Camera jobs write into the camera folder and delete the recording after stamping; two
        // rows means input plus output.
        finish(svc, new File(MainActivity.path, "camera"));
        assertStampAt(false);
        assertFalse(src.exists());
        assertNull(done());
        assertEquals(2, media.rows.size());
    }

    @Test
    public void cancelFromNotificationOrDialogEndsFfmpegAndDeletesOnlyCameraSource() throws Exception {
        names("TOP LEFT");
        File cam = video(new File(MainActivity.path, "camera/VID_2.mp4"));
        File gal = video(new File(MainActivity.path, "clip.mp4"));
        MainActivity a = main().get();

        // shootOrPick must come before answer(), so the pipe is in place when the service starts
        // ffmpeg.
        byte[] png = shootOrPick(a, R.id.LinLay_1_1_1);
        ServiceController<MyServiceAfterO> sc = running(answer(a, 7016, cam, "CAMERA"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Action 0 of the foreground notification is Cancel; sending its PendingIntent must make
        // the service stop itself and close the dialog.
        shadowOf(sc.get()).getLastForegroundNotification().actions[0].actionIntent.send();   // "Cancel"
        idle();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        assertFalse(dialog.isShowing());
        ended(sc, png);
        // A canceled camera job still removes the recording.
        assertFalse(cam.exists());

        png = shootOrPick(a, R.id.LinLay_1_1_2);
        sc = running(answer(a, 5050, gal, "GALLERY"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling from the dialog's negative button stops the service from outside instead,
        // which shows as a stopped-service record.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(svcName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        ended(sc, png);
        // The gallery source survives, and neither canceled job adds an output row or a completion
        // notification.
        assertTrue(gal.exists());
        assertEquals(2, media.rows.size());   // only the two videos handed in
        assertNull(done());
    }

    @Test
    public void unreadableVideoEndsTheJobAndVideoWithoutFrameCountIsStamped() throws Exception {
        names("TOP CENTER");
        // A file that is not a video, placed under the camera folder so the job takes the camera
        // branch.
        File bad = new File(MainActivity.path, "camera/VID_3.mp4");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), "not a video".getBytes());
        MainActivity a = main().get();
        a.findViewById(R.id.LinLay_1_1_1).performClick();
        ServiceController<MyServiceAfterO> sc = Robolectric.buildService(MyServiceAfterO.class, answer(a, 7016, bad, "CAMERA")).create().startCommand(0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The job must end on its own: stopped by itself, out of the foreground, with the dialog
        // gone.
        await(true, () -> shadowOf(sc.get()).isStoppedBySelf());
        assertTrue(shadowOf(sc.get()).isForegroundStopped());
        assertFalse(dialog.isShowing());
        sc.destroy();
        assertTrue(bad.exists());   // the recording is kept when stamping fails

        File mkv = video(new File(MainActivity.path, "clip.mkv"));   // Matroska streams carry no nb_frames
        a.findViewById(R.id.LinLay_1_1_2).performClick();
        // Must still finish, with the stamp at top center as names() set.
        finish(answer(a, 5050, mkv, "GALLERY"), new File(MainActivity.path, "ShotOnVideo"));
        assertStampAt(false);
    }

    @Test
    public void stampTextsAndRunningJobAreCheckedFirst() {
        // Only permissions are granted and the stamp texts start unset, so both are reported empty
        // first.
        shadowOf(app).grantPermissions(Permisn.STORAGE_P, Permisn.CAMERA_P);
        MainActivity a = main().get();
        click(a, R.id.LinLay_1_1_2, R.string.empt_both);
        // The placeholders "YOUR NAME" and "DEVICE NAME" count as missing values in either field.
        SP.putStr(app, "STAMP_SHOT_BY", "ANNA");
        SP.putStr(app, "STAMP_SHOT_ON", "YOUR NAME");
        click(a, R.id.LinLay_1_1_1, R.string.empt_devicename);
        SP.putStr(app, "STAMP_SHOT_ON", "PIXEL");
        SP.putStr(app, "STAMP_SHOT_BY", "DEVICE NAME");
        click(a, R.id.LinLay_1_1_2, R.string.empt_yourname);
        // With the shot-by line switched off, only the device name is checked, and no activity
        // starts while it is missing.
        SP.putBool(app, "STAMP_SHOT_BY_SWITCH", false);
        SP.putStr(app, "STAMP_SHOT_ON", "DEVICE NAME");
        click(a, R.id.LinLay_1_1_2, R.string.empt_devicename);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        SP.putStr(app, "STAMP_SHOT_ON", "PIXEL");   // shot-by line hidden: its placeholder is fine
        click(a, R.id.LinLay_1_1_2, 0);
        assertEquals(5050, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // An entry for MyServiceAfterO in ActivityManager's running services must block a new job
        // with the ongoing message.
        ActivityManager.RunningServiceInfo job = new ActivityManager.RunningServiceInfo();
        job.service = new ComponentName(app, svcName());
        shadowOf((ActivityManager) app.getSystemService("activity")).setServices(Collections.singletonList(job));
        click(a, R.id.LinLay_1_1_1, R.string.process_ongoing);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void missingPermissionsAreRequestedThenSettingsDialogUntilGranted() {
        names("TOP LEFT");
        // With both permissions denied, the shoot click requests storage and camera together under
        // CAMERA_P_CODE.
        shadowOf(app).denyPermissions(Permisn.STORAGE_P, Permisn.CAMERA_P);
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        a.findViewById(R.id.LinLay_1_1_1).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        String[] asked = req.requestedPermissions;
        assertEquals(Permisn.CAMERA_P_CODE + "[" + Permisn.STORAGE_P + ", " + Permisn.CAMERA_P + "]", req.requestCode + Arrays.toString(asked));
        // While a rationale may still be shown, a refusal brings no settings dialog; once it may
        // not, the settings dialog appears, and its positive button opens this app's details
        // screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Permisn.CAMERA_P, true);
        a.onRequestPermissionsResult(req.requestCode, asked, new int[]{-1, -1});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());   // the system may still ask

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Permisn.CAMERA_P, false);
        a.onRequestPermissionsResult(req.requestCode, asked, new int[]{-1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.permissionstr), shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(), open.getAction() + " " + open.getData());
        // With camera still refused, the capture is not launched, and coming back to the activity
        // shows a new settings dialog.
        shadowOf(app).grantPermissions(Permisn.STORAGE_P);   // storage allowed, camera still refused
        a.onRequestPermissionsResult(req.requestCode, asked, new int[]{0, -1});
        assertFalse(MediaStore.ACTION_VIDEO_CAPTURE.equals(shadowOf(a).peekNextStartedActivityForResult().intent.getAction()));
        c.pause().resume();   // back from settings, still missing
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != settings && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        shadowOf(app).grantPermissions(Permisn.STORAGE_P, Permisn.CAMERA_P);
        // Once both are granted, the request code decides the action: STORAGE_P_CODE launches the
        // picker (5050) and CAMERA_P_CODE the camera (7016).
        a.onRequestPermissionsResult(Permisn.STORAGE_P_CODE, asked, new int[]{0, 0});
        assertEquals(5050, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onRequestPermissionsResult(Permisn.CAMERA_P_CODE, asked, new int[]{0, 0});
        assertEquals(7016, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Sets both stamp texts and the position and grants both permissions, so clicks pass every
     * check before a job.
     */
    private void names(String position) {
        SP.putStr(app, "STAMP_SHOT_ON", "PIXEL");
        SP.putStr(app, "STAMP_SHOT_BY", "ANNA");
        SP.putStr(app, "STAMP_POSITION", position);
        shadowOf(app).grantPermissions(Permisn.STORAGE_P, Permisn.CAMERA_P);
    }

    /**
     * Returns the controller without idling, so a test can pause and resume the activity.
     */
    private static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String svcName() {
        return MyServiceAfterO.class.getName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The completion notification is the one with id 2; null when none was posted.
     */
    private Notification done() {
        return shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(2);
    }

    /** Clicks a view; the snackbar shown must say the string (none for 0). */
    private static void click(MainActivity a, int id, int string) {
        a.findViewById(id).performClick();
        idle();
        TextView t = a.findViewById(R.id.snackbar_text);
        // t == null covers a click that shows no snackbar at all.
        assertEquals(string == 0 ? null : a.getString(string), t == null ? null : t.getText().toString());
        // Advancing 10 s lets this snackbar time out, so the next click does not read its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Answers the picker/camera with the MediaStore Uri of the video's row; returns the service started. */
    private Intent answer(MainActivity a, int requestCode, File video, String from) {
        // Taking the pending request also removes it, so each click is answered once.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, req.requestCode);
        ContentValues row = new ContentValues();
        row.put("_data", video.getPath());
        // The insert goes to Media, whose returned Uri ends in the row's index.
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(a).receiveResult(req.intent, MainActivity.RESULT_OK, new Intent().setData(uri));
        Intent svc = shadowOf(app).getNextStartedService();
        // Class name and IS_FROM are checked in one string, for example the class name followed
        // directly by GALLERY.
        assertEquals(svcName() + from, svc.getComponent().getClassName() + svc.getStringExtra("IS_FROM"));
        return svc;
    }

    /** Runs the service as the system would; its output gets the duration the phone would read. */
    private ServiceController<MyServiceAfterO> finish(Intent svc, File dir) throws Exception {
        for (File old : dir.listFiles((d, n) -> n.startsWith("ShotOnVideo_"))) old.delete();   // MainActivity.path is static
        ServiceController<MyServiceAfterO> sc = Robolectric.buildService(MyServiceAfterO.class, svc).create().startCommand(0, 0);
        // Waits for exactly one output without idling the main looper, so work the service posts
        // there stays queued until the metadata below is registered; the assignment to out is a
        // side effect, and the null test always passes.
        await(false, () -> {
            File[] f = dir.listFiles((d, n) -> n.startsWith("ShotOnVideo_"));
            return f.length == 1 && (out = f[0]) != null;
        });
        // Registers "1000" under key 9 for the output's file Uri; it comes back as the row's
        // duration.
        ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(out).toString(), 9, "1000");
        // Now the looper is idled, so the service can finish and stop itself.
        await(true, () -> shadowOf(sc.get()).isStoppedBySelf());
        return sc;
    }

    /** Clicks shoot/pick, then swaps the rendered stamp for an empty pipe held open, so ffmpeg waits on it. */
    private byte[] shootOrPick(MainActivity a, int id) throws Exception {
        // The click renders the stamp file; its bytes are kept to feed the pipe later.
        a.findViewById(id).performClick();
        byte[] png = Files.readAllBytes(stamp.toPath());
        assertTrue(stamp.delete());
        // mkfifo puts a named pipe at the stamp's path.
        run("mkfifo", stamp.getPath());
        // Opening the FIFO read-write returns at once on Linux even without a reader, and keeps a
        // writer attached, so ffmpeg blocks on the empty pipe rather than hitting end of file.
        pipe = new RandomAccessFile(stamp, "rw");
        return png;
    }

    /** Starts the service as the system would and waits until its ffmpeg has the stamp pipe open. */
    private ServiceController<MyServiceAfterO> running(Intent svc) throws Exception {
        ServiceController<MyServiceAfterO> sc = Robolectric.buildService(MyServiceAfterO.class, svc).create().startCommand(0, 0);
        await(true, () -> {
            try {
                // Scans each child process's /proc fd links for one resolving to the stamp path; a
                // process ending mid-scan throws, which counts as not yet.
                for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.current().children()::iterator)
                    for (File fd : new File("/proc/" + p.pid() + "/fd").listFiles())
                        if (fd.getCanonicalPath().equals(stamp.getCanonicalPath())) return true;
            } catch (Exception gone) {
            }
            return false;
        });
        return sc;
    }

    /** The system destroys the stopped service; the pipe then gets the stamp: ffmpeg must end without result. */
    private void ended(ServiceController<MyServiceAfterO> sc, byte[] png) throws Exception {
        // The service is destroyed before ffmpeg gets any input; writing the PNG and closing the
        // pipe then let ffmpeg run to its end.
        sc.destroy();
        pipe.write(png);
        closePipe();
        // Waits until no thread whose name starts with ffmpeg- is left, then drains the looper for
        // whatever the end posted.
        await(true, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("ffmpeg-")));
        idle();
    }

    /** Also after a failed test, so that no ffmpeg is left waiting on the pipe. */
    @After
    public void closePipe() throws Exception {
        // Closing the writer gives a waiting ffmpeg end of file, and the delete removes the pipe
        // or the stamp file left behind.
        if (pipe != null) pipe.close();
        pipe = null;
        stamp.delete();
    }

    /**
     * Polls every 20 ms for up to 60 s, and when idle is set, runs the main looper each round so
     * posted work can make the condition true. The condition is checked before the deadline, so
     * one already true passes at once.
     */
    private static void await(boolean idle, BooleanSupplier done) throws Exception {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60); !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
            if (idle) idle();
        }
    }

    private static byte[] run(String... cmd) throws Exception {
        // Stdout is read to the end before waitFor, so a large output such as a 76,800-byte gray
        // frame cannot fill the pipe and stall the child; stderr goes to the test's own.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
        return out;
    }

    /** A 1 s black 320x240 video with a tone, where the gallery or camera keeps it. */
    private static File video(File f) throws Exception {
        f.getParentFile().mkdirs();
        // One second of black 320x240 from lavfi plus a one-second sine tone, encoded as H.264
        // yuv420p with AAC; the container follows the file's extension, so clip.mkv becomes
        // Matroska.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=320x240:d=1", "-f", "lavfi",
                "-i", "sine=d=1", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", f.getPath());
        return f;
    }

    /** The bright pixels of the output's first frame are the stamp's, placed where the position says. */
    private void assertStampAt(boolean bottomRight) throws Exception {
        // The first frame as 8-bit gray: 320 x 240 = 76,800 bytes, with pixel i at x = i % 320, y
        // = i / 320.
        byte[] y8 = run("ffmpeg", "-v", "error", "-i", out.getPath(), "-vframes", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        byte[] png = Files.readAllBytes(stamp.toPath());
        Bitmap s = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Expected origin: bottom right leaves 10 px to the right and bottom edges, otherwise the
        // stamp is centered 10 px from the top. A 100x40 stamp goes to (210, 190) bottom right, or
        // to (110, 10) top center.
        int x0 = bottomRight ? 310 - s.getWidth() : (320 - s.getWidth()) / 2, y0 = bottomRight ? 230 - s.getHeight() : 10;
        // Boxes are {minX, minY, maxX, maxY}; 999 and -1 start outside any coordinate, so the
        // first bright pixel sets them.
        int[] want = {999, 999, -1, -1}, got = {999, 999, -1, -1};
        for (int i = 0; i < y8.length; i++) {
            int x = i % 320 - x0, y = i / 320 - y0;
            int p = x >= 0 && y >= 0 && x < s.getWidth() && y < s.getHeight() ? s.getPixel(x, y) : 0;
            // Red times alpha over 255 is the stamp's brightness over the black frame; for
            // example, red 255 at alpha 128 gives 128, which box() still counts as dark.
            box(want, i, Color.red(p) * Color.alpha(p) / 255);
            box(got, i, y8[i] & 255);
        }
        for (int i = 0; i < 4; i++) {
            // Each edge may be off by at most 2 px; the message shows both boxes.
            assertTrue(Arrays.toString(want) + " vs " + Arrays.toString(got), Math.abs(want[i] - got[i]) <= 2);
        }
    }

    /** Grows the bounding box b by frame pixel i when it is bright. */
    private static void box(int[] b, int i, int level) {
        // Only levels above 128 count, so a pixel at exactly 128 is left out.
        if (level <= 128) return;
        b[0] = Math.min(b[0], i % 320);
        b[1] = Math.min(b[1], i / 320);
        b[2] = Math.max(b[2], i % 320);
        b[3] = Math.max(b[3], i / 320);
    }

    /** The phone's MediaStore as far as the app uses it (Robolectric's own refuses legacy _data rows). */
    public static class Media extends ContentProvider {
        /**
         * A row's index doubles as its id in returned Uris, starting at 0.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            // One-column cursor with the _data of the row whose index ends the Uri; projection,
            // selection and order are ignored, and an unknown id throws.
            c.addRow(new Object[]{rows.get((int) ContentUris.parseId(uri)).get("_data")});
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert returns a Uri ending in 0, the second one ending in 1.
            return ContentUris.withAppendedId(uri, rows.size() - 1);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Deletes and updates change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
