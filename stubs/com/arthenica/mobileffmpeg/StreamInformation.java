// Replacement for mobile-ffmpeg, handing on to Debian's ffprobe: one stream of a media file.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

public class StreamInformation {

    private final JSONObject properties;

    public StreamInformation(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getAllProperties() {
        return properties;
    }
}
