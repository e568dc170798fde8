/*
 * Lists other apps read from the Firebase Remote Config key "our_apps_1", whose value is a JSON
 * object with an "otherapps" array. Each resume with network access fetches and activates the
 * config, with a one-hour minimum fetch interval and XML defaults as fallback. When the fetch
 * completes, the array is parsed into mOtherAppGetSet and a new OtherAppAdapter is attached to the
 * RecyclerView. Without a network connection, nothing is fetched and the list keeps whatever it
 * last showed.
 */
package com.evmevan.shotonstampcameragallery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evmevan.shotonstampcameragallery.Retro.Apiapp;
import com.evmevan.shotonstampcameragallery.Retro.appclass;
import com.evmevan.shotonstampcameragallery.adapter.MoreAppsAdapter;
import com.evmevan.shotonstampcameragallery.adapter.OtherAppAdapter;
import com.evmevan.shotonstampcameragallery.model.OtherAppGetSet;
import com.evmevan.shotonstampcameragallery.otherclass.GeneralPurpose;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class MoreAppAct extends AppCompatActivity {
    RelativeLayout relative_more_apps_ic_back;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;


    Apiapp apiService;
    Call<appclass> call;

    MoreAppsAdapter moreAppsAdapter;
    private OtherAppAdapter mOtherAppAdapter;
    /**
     * One list is reused across fetches: it is cleared and refilled on each completion, then
     * handed to a new adapter.
     */
    private ArrayList<OtherAppGetSet> mOtherAppGetSet = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        relative_more_apps_ic_back = findViewById(R.id.relative_more_apps_ic_back);

        mLayoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.rcv_more_apps);
        // Fixed size lets the RecyclerView skip relayout of itself when its item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        relative_more_apps_ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline resumes skip the fetch entirely, so no adapter is set on the first visit without
        // network.
        if (GeneralPurpose.isNetworkAvailable(this)) {
            firebaseconf();
        }

    }

    private void setOtherAppsData() {
        // A new adapter is created each time, always wrapping the same shared list.
        mOtherAppAdapter = new OtherAppAdapter(this, mOtherAppGetSet);
        recyclerView.setAdapter(mOtherAppAdapter);
    }

    public void firebaseconf() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, fetches within an hour of the last successful one
        // are served from cached values instead of the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults supply "our_apps_1" when nothing has been fetched or activated yet.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    // The task result is not checked, so the list is rebuilt after both success
                    // and failure, from whatever values are active or defaulted. Because the
                    // listener is bound to the activity, it is dropped if the activity stops
                    // first.
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        displayData();
                        setOtherAppsData();
                    }

                    private void displayData() {

                        if (mFirebaseRemoteConfig != null) {
                            String otherappsval = mFirebaseRemoteConfig.getString("our_apps_1");
                            if (mOtherAppGetSet == null)
                                mOtherAppGetSet = new ArrayList<OtherAppGetSet>();

                            // Clearing first stops repeated resumes from appending duplicate
                            // entries.
                            if (mOtherAppGetSet != null && mOtherAppGetSet.size() > 0)
                                mOtherAppGetSet.clear();

                            // Expects {"otherapps":[{"app_name", "app_desc", "app_package_name",
                            // "app_short_url", "app_icon_url", "app_feature_garphic"}, ...]}. The
                            // first missing key or malformed entry ends the loop, and entries
                            // parsed before it stay in the list.
                            try {
                                JSONArray jsonArray = new JSONObject(otherappsval).getJSONArray("otherapps");
                                Log.e("cvcv", "" + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String Application_name = jsonObject.getString("app_name");
                                    String Description = jsonObject.getString("app_desc");
                                    String Application_packagename = jsonObject.getString("app_package_name");
                                    String Application_shortcode = jsonObject.getString("app_short_url");
                                    String Application_icon = jsonObject.getString("app_icon_url");
                                    String Application_featuregrafic = jsonObject.getString("app_feature_garphic");
                                    Log.e("SSSS", Application_name + "***" + Application_packagename);
                                    // The first argument is the entry's index in the JSON array.
                                    OtherAppGetSet data = new OtherAppGetSet(i, Application_name, Description, Application_packagename, Application_shortcode, Application_icon, Application_featuregrafic);
                                    mOtherAppGetSet.add(data);
                                    // get(i) returns the entry just added, because the list was
                                    // cleared before the loop and gains exactly one item per pass.
                                    Log.e("DEMI" + i, mOtherAppGetSet.get(i).getApp_name());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
}
