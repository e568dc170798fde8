// Replacement for mobile-ffmpeg, handing on to Debian's ffmpeg: told when an execution ends.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
