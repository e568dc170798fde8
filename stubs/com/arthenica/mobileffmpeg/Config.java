// Replacement for mobile-ffmpeg's Config, handing on to Debian's ffmpeg: the return codes and the
// log callback that receives ffmpeg's output lines.
package com.arthenica.mobileffmpeg;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile LogCallback logCallback;

    private Config() {
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    static LogCallback logCallback() {
        return logCallback;
    }
}
