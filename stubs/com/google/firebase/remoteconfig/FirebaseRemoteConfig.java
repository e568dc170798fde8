// Stand-in for Firebase Remote Config (the real client's dependencies are not served). Defaults
// come from an XML resource (<defaultsMap><entry><key/><value/></entry>...). The "server" is a
// local JSON file (a flat object of key -> string value) named by the system property
// remoteconfig.file: fetchAndActivate makes its values active; with no such file it fails and the
// defaults stay. Tasks are the real play-services-tasks ones.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** System property naming the JSON file that plays the Remote Config server. */
    private static final String SERVER_FILE_PROPERTY = "remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * getInstance() is given no Context, so the resources are those of the running application,
     * found through ActivityThread.currentApplication() (a framework method; Robolectric serves it).
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = (key != null ? key : "") + parser.getText();
                    } else if ("value".equals(tag)) {
                        value = (value != null ? value : "") + parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /** Reads the server's values and makes them active; fails when no server is set or readable. */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return Tasks.forException(new IOException("No Remote Config server: system property " + SERVER_FILE_PROPERTY + " is not set"));
        }
        Map<String, String> fetched = new HashMap<>();
        try {
            JSONObject json = new JSONObject(readFile(path));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fetched.put(key, String.valueOf(json.get(key)));
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            active.clear();
            active.putAll(fetched);
        }
        return Tasks.forResult(true);
    }

    /** The active value: fetched, else the default, else "". */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    private static String readFile(String path) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            char[] buffer = new char[4096];
            for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }
}
