/*
 * Runs as a foreground service that overlays a stamp image on a video with FFmpeg, showing
 * progress in its notification and reporting status to the app by local broadcasts. onStartCommand
 * reads the source path and stamp position from preferences, posts the notification with a Cancel
 * action, probes the video's frame count, and then launches the asynchronous FFmpeg job. The
 * FFmpeg log callback turns each progress line into a percentage, and the completion callback
 * writes the result into MediaStore on success. The ABORTED flag, TOTAL_FRAME and the notification
 * builder are shared between these callbacks and onDestroy. onDestroy uses ABORTED to tell a
 * cancel from a finished job, and only on a cancel does it stop FFmpeg and remove a camera
 * recording.
 */
package com.evmevan.shotonstampcameragallery.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.evmevan.shotonstampcameragallery.MainActivity;
import com.evmevan.shotonstampcameragallery.R;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//Code of the service that will show notification until the process of adding stamp and video ends
public class MyServiceAfterO extends Service {

    private static final String CHANNEL_DESC="ShotOnVideo Notification";
    private static final String CHANNEL_NAME="ShotOnVideo";
    /**
     * ABORTED stays true unless the FFmpeg job ends by itself, in success or failure, so onDestroy
     * treats any other way of stopping as a cancel.
     */
    boolean ABORTED=true,FROM_ACT=true;
    /**
     * VIDEO_PATH is the source video taken from preferences, and IMG_PATH is the stamp image that
     * FFmpeg overlays onto it.
     */
    String VIDEO_PATH,IMG_PATH,OUTPUT_FILE_NAME;
    /**
     * TOTAL_FRAME holds the nb_frames value from execCMDProbe as text and stays null when the
     * probe yields none; IS_FROM picks the output folder and decides whether the source is
     * deleted.
     */
    String TOTAL_FRAME, STAMP_POSI, IS_FROM;
    /**
     * Not final, because ShowSuccessNotification switches it to a second channel id on API 26 and
     * above; being static, that change lasts for later starts in the same process.
     */
    private static String CHANNEL_ID="ShotOnVideo";
    /**
     * Shared by onStartCommand and the FFmpeg callbacks; each update changes this builder and
     * reposts it under id 1, so the same notification is replaced rather than duplicated.
     */
    NotificationCompat.Builder builder;

    //deleting file and folder using this
    public void deleteDir(File dir) {
        dir.delete();
        if (dir.exists()) {
            try {
                dir.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (dir.exists())
                deleteFile(dir.getName());
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(dir));
        sendBroadcast(intent);
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Expected to be "CAMERA" or "GALLERY"; any other value leaves OUTPUT_PATH null in
        // AddStampToVideo.
        IS_FROM=intent.getStringExtra("IS_FROM");

        // On API 26 and above the channel has to exist before the foreground notification below is
        // posted on it.
        createNotificationChannel(CHANNEL_ID);
        //Service start Notification code
        Intent notificationIntent=new Intent(this,MainActivity.class);
        FROM_ACT=false;
        // These extras reach MainActivity only when the user taps the progress notification.
        notificationIntent.putExtra("FROM_ACT",FROM_ACT);
        notificationIntent.putExtra("SHOWDIALOG",true);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
        // given the new extras.
        PendingIntent pendingIntent= PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        //Button notification
        Intent notiButIntent=new Intent();
        notiButIntent.setAction("CANCEL");
        // The Cancel button sends a broadcast with action "CANCEL", which the receiver registered
        // below catches.
        PendingIntent n_but=PendingIntent.getBroadcast(this,0,notiButIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // Styling Notification based on Manufacturer
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Google") || Build.MANUFACTURER.equalsIgnoreCase("Asus")) {
            // Listed manufacturers get the mi_noti icon and an orange accent, the rest get the
            // plain icon; progress starts at 0 of 100, and setOnlyAlertOnce keeps the many later
            // reposts silent.
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setOnlyAlertOnce(true)
                    .setSubText("Processing...")
                    .setProgress(100, 0, false)
                    .setContentIntent(pendingIntent)
                    .addAction(0, "Cancel", n_but)
                    .setColor(Color.parseColor("#ff7e0f"))
                    .setSmallIcon(R.mipmap.mi_noti);
        } else {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setOnlyAlertOnce(true)
                    .setSubText("Processing...")
                    .setProgress(100, 0, false)
                    .setContentIntent(pendingIntent)
                    .addAction(0, "Cancel", n_but)
                    .setSmallIcon(R.mipmap.icon);
        }
        // Id 1 is reused by every progress and completion update so they all replace this one
        // notification.
        startForeground(1,builder.build());
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("CANCEL");
        BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stopping here leads to onDestroy, where ABORTED is still true, so the FFmpeg job
                // is cancelled and a camera recording is deleted; "ABORT" tells the activity the
                // job ended.
                stopForeground(true);
                stopSelf();
                sendDataToAct("ABORT");
            }
        };
        registerReceiver(broadcastReceiver,intentFilter);
        // The fallback is the field's current value, which is null on a first start.
        VIDEO_PATH=SP.getStr(this,"VID_REAL_PATH",VIDEO_PATH);
        IMG_PATH=new File(getDir("pic_process",MODE_PRIVATE),"stampvid.jpg").getAbsolutePath();
        // TOP LEFT is the default when no position has been saved.
        STAMP_POSI=SP.getStr(this,"STAMP_POSITION","TOP LEFT");
        // The probe runs synchronously before the job starts so TOTAL_FRAME is ready when progress
        // lines begin to arrive.
        execCMDProbe();
        AddStampToVideo();
        // START_NOT_STICKY means the system will not recreate this service if it kills it while
        // the job is running.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ABORTED is cleared only by the success and failure branches of the FFmpeg callback, so a
        // Cancel tap or any other stop takes this branch.
        if(ABORTED)
        {
            stopForeground(true);
            stopSelf();
            FFmpeg.cancel();
            //deleting the video recorded by the camera
            if(IS_FROM.equals("CAMERA"))
                deleteDir(new File(VIDEO_PATH));
        }
    }

    //CREATING CHANNEL ACCORDING TO THE ANDROID VERSION
    private void createNotificationChannel(String chid) {
// Create the NotificationChannel, but only on API 26+ because
// the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this again with an id that already exists does not create a second channel.
            int importance = android.app.NotificationManager.IMPORTANCE_DEFAULT;
            String name = "Foreground Service Channel";
            NotificationChannel channel = new NotificationChannel(chid, name, importance);
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Registers the finished file in the external video table using its absolute path, MIME type
     * and duration in milliseconds, so media apps can list it; it returns the inserted row's Uri.
     */
    public Uri addVideo(File newVideo, String ad_path) {

        ContentValues values = new ContentValues(4);
        values.put("title", "My video title");
        values.put("mime_type", "video/mp4");
        values.put("_data", newVideo.getAbsolutePath());
        values.put("duration", this.medDuration(newVideo));
        ContentResolver contentResolver = this.getContentResolver();

        Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uri = contentResolver.insert(videoTable, values);

        return uri;
    }

    /**
     * Reads the container duration in milliseconds; a missing value makes parseLong fail, and that
     * or any other error is rethrown unchecked to the caller, here the FFmpeg success callback.
     */
    public long medDuration(File newVideo) {

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.fromFile(newVideo));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    //rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through undeclared; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) even though it
        // never returns normally.
        throw (T) thrown;
    }

    /**
     * Builds the FFmpeg argument list for the overlay, starts it asynchronously, and then installs
     * the log callback that drives progress.
     */
    public void AddStampToVideo()
    {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        String formattedDate = sdfDate.format(date);
        // The expressions place the stamp with a 10 pixel margin, using the video size main_w by
        // main_h and the stamp size overlay_w by overlay_h. For example, a 1920x1080 video with a
        // 300x100 stamp at BOTTOM RIGHT gives 1920-300-10=1610 and 1080-100-10=970. An unlisted
        // position leaves overlay null.
        String overlay=null;
        if(STAMP_POSI.equals("TOP LEFT"))
            overlay="overlay=10:10";
        else if(STAMP_POSI.equals("TOP CENTER"))
            overlay="overlay=(main_w-overlay_w)/2:10";
        else if(STAMP_POSI.equals("TOP RIGHT"))
            overlay="overlay=main_w-overlay_w-10:10";
        else if(STAMP_POSI.equals("CENTER"))
            overlay="overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2";
        else if(STAMP_POSI.equals("BOTTOM LEFT"))
            overlay="overlay=10:main_h-overlay_h-10";
        else if(STAMP_POSI.equals("BOTTOM CENTER"))
            overlay="overlay=(main_w-overlay_w)/2:main_h-overlay_h-10";
        else if(STAMP_POSI.equals("BOTTOM RIGHT"))
            overlay="overlay=main_w-overlay_w-10:main_h-overlay_h-10";
        // The name follows the pattern ShotOnVideo_yyyy-MM-dd_HH:mm:ss.mp4, so two jobs started
        // within the same second share a name, and -y lets the later one overwrite the earlier.
        String outputFileName="ShotOnVideo_"+formattedDate+"_"+sdf.format(cal.getTime())+".mp4";
        String str[];
        List<String> list=new LinkedList<>();
        String OUTPUT_PATH=null;
        // Camera recordings go to the camera folder and gallery picks to the ShotOnVideo folder
        // under MainActivity.path.
        if(IS_FROM.equals("CAMERA"))
            OUTPUT_PATH=MainActivity.path+"/camera/"+outputFileName;
        else if(IS_FROM.equals("GALLERY"))
            OUTPUT_PATH=MainActivity.path+"/ShotOnVideo/"+outputFileName;
        // -y overwrites without prompting, -vsync vfr keeps variable frame timing, -filter_complex
        // lays input 2 over input 1, yuv420p suits common players, -c:a copy passes the audio
        // unchanged, +faststart moves the index to the front, and ultrafast trades file size for
        // speed.
        list.add("-y");
        list.add("-i");
        list.add(VIDEO_PATH);
        list.add("-i");
        list.add(IMG_PATH);
        list.add("-vsync");
        list.add("vfr");
        list.add("-filter_complex");
        list.add(overlay);
        list.add("-pix_fmt");
        list.add("yuv420p");
        list.add("-c:a");
        list.add("copy");
        list.add("-movflags");
        list.add("+faststart");
        list.add("-preset");
        list.add("ultrafast");
        list.add(OUTPUT_PATH);
        str=new String[list.size()];
        str=list.toArray(str);

        if(str.length>0&&list.size()>0)
        {
            // The anonymous callback can only capture an effectively final local, hence this copy.
            final String finalOUTPUT_PATH = OUTPUT_PATH;
            FFmpeg.executeAsync(str, new ExecuteCallback() {
                public void apply(final long executionId, final int rc) {
                    // ABORTED is cleared before stopSelf so onDestroy neither cancels the finished
                    // job nor deletes the source a second time; the camera source is removed only
                    // after the output exists, and the output is then registered in MediaStore.
                    if (rc == Config.RETURN_CODE_SUCCESS)
                    {
                        builder.setSubText("Stamp Added Successfully");
                        Toast.makeText(MyServiceAfterO.this, "Stamp Added Successfully", Toast.LENGTH_SHORT).show();
                        startForeground(1,builder.build());
                        sendDataToAct("STAMP_ADDED");
                        ABORTED=false;
                        if(SP.getBool(MyServiceAfterO.this,"STAMP_NOTIFITY",true))
                            ShowSuccessNotification();
                        if(IS_FROM.equals("CAMERA"))
                            deleteDir(new File(VIDEO_PATH));
                        addVideo(new File(finalOUTPUT_PATH),outputFileName);
                        stopSelf();
                    }
                    else if (rc == Config.RETURN_CODE_CANCEL) {
                        // Reached when FFmpeg.cancel() stops the job, as onDestroy does; the
                        // service is already going down, so the result is only logged.
                        Log.e("DDDD", "FFMPEG FAILED");
                    }
                    else {
                        // A failed job ends the service and closes the dialog like a cancel, but
                        // keeps the camera recording.
                        ABORTED=false;
                        stopForeground(true);
                        stopSelf();
                        sendDataToAct("ABORT");
                    }
                }
            });

            // Each log line is split on '='. For a progress line such as "frame=  150 fps= 30
            // q=...", the pieces are "frame", "  150 fps", " 30 q" and so on; the piece ending in
            // "fps" gives the frame count 150 once the text "fps" is removed. The callback is
            // registered after the job is launched.
            Config.enableLogCallback(new LogCallback() {
                @Override
                public void apply(LogMessage logMessage) {
                    Log.e("KO",logMessage.getText());
                    String[] f=logMessage.getText().split("=");
                    for(int i=0;i<f.length;i++)
                    {
                        if(f[i].trim().endsWith("fps")&&TOTAL_FRAME!=null)
                        {
                            String frame=f[i].trim().replace("fps","").trim();
                            // TOTAL_FRAME is set by execCMDProbe, which runs before the FFmpeg
                            // job starts; without a frame count no progress is shown. Integer
                            // division, e.g. 150 frames of 600 gives 25.
                            int percentage=(Integer.parseInt(frame)*100)/Integer.parseInt(TOTAL_FRAME);
                            // The activity receives text such as "25/100%" under the Status extra.
                            sendDataToAct(percentage+"/100%");
                            Log.e("100P","--"+frame+"--"+TOTAL_FRAME+"--"+percentage);
                            builder.setProgress(100,percentage,false);
                            builder.setContentText(percentage+"/100%");
                            startForeground(1,builder.build());
                        }
                    }
                }
            });
        }
        else
        {
            Toast.makeText(this, "String Array NULL.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Status messages go out by local broadcast with action "VideoStampUpdates", so they stay
     * inside the app's process; the values used are progress text, "STAMP_ADDED" and "ABORT".
     */
    private void sendDataToAct(String msg)
    {
        Intent intent = new Intent("VideoStampUpdates");
        intent.putExtra("Status",msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Runs FFprobe synchronously on VIDEO_PATH and keeps nb_frames from the first stream it lists;
     * if that key is missing, the JSONException is logged and TOTAL_FRAME stays null, so no
     * progress is shown.
     */
    public void execCMDProbe()
    {
        MediaInformation mi = FFprobe.getMediaInformation(VIDEO_PATH);
        if(mi!=null)
        {
            Log.e("FFFF","not null");
        }
        else
        {
            // Unreadable video: FFmpeg then fails on it too, and that ends the job.
            return;
        }
        int propertyCount=mi.getAllProperties().length();
        if(propertyCount>1)
            Log.e("FFFF",""+propertyCount);
        JSONObject object=mi.getStreams().get(0).getAllProperties();
        try
        {
            Log.e("SSSS",""+ object.getLong("nb_frames"));
            TOTAL_FRAME=object.getString("nb_frames");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts a separate notification under id 2, so it stays visible after the foreground
     * notification with id 1 is removed when the service stops; tapping it opens MainActivity with
     * no extras.
     */
    public void ShowSuccessNotification()
    {
        NotificationCompat.Builder builder2;
        Intent intent1=new Intent(this,MainActivity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A second channel is created for this completion message on API 26 and above.
            CHANNEL_ID="ShotOnVideoNoti";
            createNotificationChannel("ShotOnVideoNoti");
//Notification for Samsun and other device
            builder2=new NotificationCompat.Builder(this,CHANNEL_ID);
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Google") || Build.MANUFACTURER.equalsIgnoreCase("Asus"))
            {
                builder2.setSmallIcon(R.mipmap.mi_noti)
                        .setContentText("Stamp added successfully.")
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#ff7e0f"))
                        .setContentIntent(pendingIntent);
            }
            else
            {
                builder2.setSmallIcon(R.mipmap.icon)
                        .setContentText("Stamp added successfully.")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(2, builder2.build());
        }
        else
        {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Google") || Build.MANUFACTURER.equalsIgnoreCase("Asus"))
            {
                // Below API 26 the builder takes no channel, and the shared builder field is
                // reassigned for this message.
                builder = new NotificationCompat.Builder(this)
                        .setContentText("Stamp added successfully.")
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#ff7e0f"))
                        .setSmallIcon(R.mipmap.mi_noti);
            }
            else
            {
                builder = new NotificationCompat.Builder(this)
                        .setContentText("Stamp added successfully.")
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.icon);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(2, builder.build());
        }
    }

}
