// Stand-in for the old IM SDK's Base64 utility: not served here; see README.
package ixdevik.sdk.utils;

/**
 * Standard Base64 without line breaks, through android.util.Base64.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
