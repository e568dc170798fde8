// Replacement for mobile-ffmpeg, handing on to Debian's ffprobe: what ffprobe reports of a media
// file (its JSON output with format and streams).
package com.arthenica.mobileffmpeg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MediaInformation {

    private final JSONObject properties;

    public MediaInformation(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getAllProperties() {
        return properties;
    }

    public List<StreamInformation> getStreams() {
        List<StreamInformation> streams = new ArrayList<>();
        JSONArray array = properties.optJSONArray("streams");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject stream = array.optJSONObject(i);
                if (stream != null) {
                    streams.add(new StreamInformation(stream));
                }
            }
        }
        return streams;
    }
}
