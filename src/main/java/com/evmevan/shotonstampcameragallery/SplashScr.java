/*
 * Splash screen that counts launches and, after a 3-second delay, either loads a full-screen
 * interstitial ad or goes straight to MainActivity. The ad path runs only when a network is
 * available and the "IN_APP_CHK" flag is false. A 6-second countdown started alongside the delay
 * acts as a fallback. Ad events, the timer and onPause all go through cancelTimer, and leaving the
 * screen stops both the timer and the pending delay, which onResume starts again.
 */
package com.evmevan.shotonstampcameragallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;
import com.evmevan.shotonstampcameragallery.otherclass.SP;

public class SplashScr extends AppCompatActivity {
    CountDownTimer mCountDownTimer;
    GeneralPurpose generalPurpose;
    TextView txt_version;
    InterstitialAd moInterstitialAd;
    ProgressBar prg_loading;


    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_scr);

        generalPurpose = new GeneralPurpose(this);


        prg_loading = findViewById(R.id.prg_loading);
        txt_version = findViewById(R.id.txt_version);
        txt_version.setText("VERSION 1.1");

        // Counts launches up to a cap of 4: a stored 0 to 3 is incremented, so 3 becomes 4, and
        // from then on the value stays 4.
        int val = SP.getInt(this, SP.COUNT_HEADER, 0);
        if (val < 4) {
            val++;
            SP.putInt(this, SP.COUNT_HEADER, val);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler is created on each resume, and onPause removes its pending runnable, so a
        // paused splash does not load the ad or open the main screen later.
        handler=new Handler();
        if (handler!=null)
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GeneralPurpose.isNetworkAvailable(SplashScr.this) && !SP.getBool(SplashScr.this, "IN_APP_CHK", false)) {
                        LoadGoogleAds();
                    } else {
                        LoadMainAct();
                    }
                }
            },3000);
        }

        // Fallback: continue to the main screen if the ad never arrives
        mCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LoadMainAct();
            }
        };
        mCountDownTimer.start();

    }

    private void LoadGoogleAds() {
        prg_loading.setVisibility(View.VISIBLE);
        moInterstitialAd = new InterstitialAd(SplashScr.this);
        moInterstitialAd.setAdUnitId(getString(R.string.sov_splash_fs));
        moInterstitialAd.loadAd(new AdRequest.Builder().build());
        moInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                cancelTimer();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After a shown ad is closed, the user moves on to the main screen.
                LoadMainAct();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (moInterstitialAd.isLoaded()) {
                    // The fallback is stopped before the ad is shown, so it cannot leave the
                    // splash while the ad is on screen. An ad that reports loaded but isn't goes
                    // straight on instead.
                    cancelTimer();
                    if (!isFinishing()) {
                        moInterstitialAd.show();
                    }
                } else {
                    LoadMainAct();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load moves on at once instead of waiting for the timer.
                LoadMainAct();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Stops the fallback countdown and hides the loading spinner. The null checks let it run
     * before either exists, for example from onPause.
     */
    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (prg_loading != null) {
            prg_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Every route out of the splash ends here. Cancelling the timer first stops the fallback from
     * starting MainActivity a second time, and a route arriving once the splash is finishing
     * (a late ad answer) starts nothing.
     */
    public void LoadMainAct() {
        cancelTimer();
        if (isFinishing())
            return;
        Intent in = new Intent(SplashScr.this, MainActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public void onBackPressed() {
    }



    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
    }
}
