// Replacement for mobile-ffmpeg, handing on to Debian's ffmpeg: receives each line ffmpeg logs.
package com.arthenica.mobileffmpeg;

public interface LogCallback {

    void apply(LogMessage message);
}
