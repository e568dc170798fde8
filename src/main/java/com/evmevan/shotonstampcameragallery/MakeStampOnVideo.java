/*
 * Previews a chosen video on loop and hands the job of stamping it to the foreground service
 * MyServiceAfterO. The video path and stamp position come from SP keys "VID_REAL_PATH" and
 * "STAMP_POSITION" (default "TOP LEFT"). The stamp image always sits at a fixed file in a private
 * app directory. A CustomProgressDialog built around the same service intent is shown while the
 * service works. That dialog also opens straight away when the activity is started with FROM_ACT
 * set to false. The lifecycle callbacks pause and resume the preview and dismiss the dialog on
 * destroy.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;

import com.evmevan.shotonstampcameragallery.otherclass.CustomProgressDialog;
import com.evmevan.shotonstampcameragallery.otherclass.SP;
import com.evmevan.shotonstampcameragallery.service.MyServiceAfterO;

public class MakeStampOnVideo extends AppCompatActivity {

    RelativeLayout relative_add_stamp_ic_mark, relative_add_stamp_ic_back;
    VideoView add_stamp_video_prev;
    CustomProgressDialog customProgressDialog;

    String VIDEO_PATH,STAMP_POSI,IMG_PATH;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_stamp_on_video);
        regView();
    }

    private void regView() {
        relative_add_stamp_ic_mark = findViewById(R.id.relative_add_stamp_ic_mark);
        relative_add_stamp_ic_back = findViewById(R.id.relative_add_stamp_ic_back);

        VIDEO_PATH = SP.getStr(this,"VID_REAL_PATH",VIDEO_PATH);
        // The stamp image is read from a fixed name, stampvid.jpg, inside the private
        // "pic_process" directory from getDir.
        IMG_PATH = new File(getDir("pic_process", MODE_PRIVATE), "stampvid.jpg").getAbsolutePath();
        STAMP_POSI = SP.getStr(this,"STAMP_POSITION","TOP LEFT");

        add_stamp_video_prev = findViewById(R.id.add_stamp_video_prev);
        add_stamp_video_prev.setVideoURI(Uri.parse(VIDEO_PATH));
        add_stamp_video_prev.start();

        // Once the player is prepared it loops, so the preview repeats until the activity pauses
        // it.
        add_stamp_video_prev.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        Intent serviceIntent = new Intent(this, MyServiceAfterO.class);
        // The dialog holds the same intent object that later receives the extras, so it refers to
        // the intent actually sent to the service.
        customProgressDialog = new CustomProgressDialog(this, serviceIntent);

        // The default is true, so the dialog opens on arrival only when a caller explicitly passes
        // false.
        final boolean checkExtra = getIntent().getBooleanExtra("FROM_ACT", true);
        if (checkExtra == false) {
            customProgressDialog.BuildDialog();
            customProgressDialog.ConfigDialog();
        }
        relative_add_stamp_ic_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!IMG_PATH.equals(null) && !VIDEO_PATH.equals(null) && !STAMP_POSI.equals(null)) {
                    customProgressDialog.BuildDialog();
                    customProgressDialog.ConfigDialog();
                    serviceIntent.putExtra("IMG_PATH", IMG_PATH);
                    serviceIntent.putExtra("VIDEO_PATH", VIDEO_PATH);
                    serviceIntent.putExtra("STAMP_POSI", STAMP_POSI);
                    // On API 26+ ContextCompat uses startForegroundService, and on earlier
                    // versions plain startService.
                    ContextCompat.startForegroundService(MakeStampOnVideo.this, serviceIntent);
                }
            }
        });

        relative_add_stamp_ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Resumes playback that onPause or onStop paused.
        add_stamp_video_prev.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        add_stamp_video_prev.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        add_stamp_video_prev.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity window.
        customProgressDialog.DismissDialog();
    }

}
