// Replacement for mobile-ffmpeg's FFmpeg: runs Debian's ffmpeg as a process on a background
// thread. Each line of its stderr (split on \r and \n) goes to the log callback enabled at that
// moment, and the return code to the ExecuteCallback; both are posted to the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final AtomicLong nextExecutionId = new AtomicLong(1);
    private static final Map<Long, Process> running = new HashMap<>();
    private static final Set<Long> cancelled = new HashSet<>();

    private FFmpeg() {
    }

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = nextExecutionId.getAndIncrement();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = execute(executionId, arguments);
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, returnCode);
                    }
                });
            }
        }, "ffmpeg-" + executionId);
        thread.setDaemon(true);
        thread.start();
        return executionId;
    }

    /** Ends every running execution; each then reports RETURN_CODE_CANCEL. */
    public static void cancel() {
        synchronized (running) {
            for (Map.Entry<Long, Process> entry : running.entrySet()) {
                cancelled.add(entry.getKey());
                entry.getValue().destroy();
            }
        }
    }

    private static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        int returnCode;
        try {
            Process process;
            synchronized (running) {
                process = new ProcessBuilder(command)
                        .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                        .start();
                running.put(executionId, process);
            }
            process.getOutputStream().close();
            StringBuilder line = new StringBuilder();
            try (Reader reader = new InputStreamReader(process.getErrorStream(), "UTF-8")) {
                for (int c = reader.read(); c != -1; c = reader.read()) {
                    if (c == '\r' || c == '\n') {
                        log(line);
                    } else {
                        line.append((char) c);
                    }
                }
            }
            log(line);
            returnCode = process.waitFor();
        } catch (Exception e) {
            // Could not start ffmpeg, or cancel() closed its output while it was being read.
            returnCode = 1;
        }
        synchronized (running) {
            running.remove(executionId);
            if (cancelled.remove(executionId)) {
                returnCode = Config.RETURN_CODE_CANCEL;
            }
        }
        return returnCode;
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts a finished line (if any) to the log callback enabled when it is delivered. */
    private static void log(StringBuilder line) {
        if (line.length() == 0) {
            return;
        }
        final LogMessage message = new LogMessage(line.toString());
        line.setLength(0);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                LogCallback callback = Config.logCallback();
                if (callback != null) {
                    callback.apply(message);
                }
            }
        });
    }
}
