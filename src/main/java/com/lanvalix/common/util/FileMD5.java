/*
 * Streams the file through MD5Util's digest and formats it with MD5Util's hex helper, so the
 * result equals MD5Util.md5 over the same bytes.
 */
package com.lanvalix.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file's content as 32 lowercase hex characters.
 */
public class FileMD5 {

    /**
     * Null when the file cannot be read.
     */
    public static String md5sumFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MD5Util.newDigest();
            byte[] buffer = new byte[8192];
            int len;
            // Reading 8 KB at a time hashes large files without loading them whole, and only the
            // len bytes actually read reach the digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return MD5Util.toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
