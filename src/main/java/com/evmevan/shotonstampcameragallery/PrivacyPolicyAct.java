/*
 * Shows the privacy policy web page in a JavaScript-enabled WebView, with a progress bar until the
 * page finishes loading; the back control closes the activity.
 */
package com.evmevan.shotonstampcameragallery;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyAct extends AppCompatActivity {
    WebView webv_pri_pol;
    RelativeLayout relative_pripol_ic_back;
    ProgressBar prg_loading_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        relative_pripol_ic_back = findViewById(R.id.relative_pripol_ic_back);
        prg_loading_webview = findViewById(R.id.prg_loading_webview);
        webv_pri_pol = findViewById(R.id.webv_pri_pol);

        webv_pri_pol.loadUrl("https://policy.example/privacy");
        WebSettings webSettings = webv_pri_pol.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView. Its onPageFinished
        // swaps the loading spinner for the page.
        webv_pri_pol.setWebViewClient(new WebViewClient()
        {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                prg_loading_webview.setVisibility(View.GONE);
                webv_pri_pol.setVisibility(View.VISIBLE);
            }
        });

        relative_pripol_ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
