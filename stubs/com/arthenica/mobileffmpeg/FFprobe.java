// Replacement for mobile-ffmpeg's FFprobe: runs Debian's ffprobe on the file and parses its JSON.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FFprobe {

    private FFprobe() {
    }

    /** Runs ffprobe synchronously; null when it fails or its output is not JSON. */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", path)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    output.write(buffer, 0, n);
                }
            }
            if (process.waitFor() != 0) {
                return null;
            }
            return new MediaInformation(new JSONObject(output.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
