// Replacement for mobile-ffmpeg, handing on to Debian's ffmpeg: one line ffmpeg logged.
package com.arthenica.mobileffmpeg;

public class LogMessage {

    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
