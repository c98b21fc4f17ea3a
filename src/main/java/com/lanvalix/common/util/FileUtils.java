/*
 * Copies an asset stream into a memory buffer, then decodes all the collected bytes as UTF-8 at
 * once.
 */
package com.lanvalix.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Reads an asset as UTF-8 text; null when it cannot be read.
     */
    public static String getFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Bytes are gathered before decoding, so a UTF-8 character split across two 4 KB reads
            // still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failed close leaves the result unchanged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
