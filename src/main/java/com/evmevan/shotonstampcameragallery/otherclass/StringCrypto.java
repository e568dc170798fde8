package com.evmevan.shotonstampcameragallery.otherclass;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a string as Base64 of its UTF-8 bytes. This is an encoding only, not encryption.
 */
public class StringCrypto {

    /**
     * urlSafe chooses the URL and file-name safe alphabet ('-' and '_' in place of '+' and '/').
     * Either way the result is one line with no trailing newline.
     */
    public static String setEncryptedString(String text, boolean urlSafe) {
        int flags = urlSafe ? Base64.NO_WRAP | Base64.URL_SAFE : Base64.NO_WRAP;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }
}
