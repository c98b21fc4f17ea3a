package com.lanvalix.common.util;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The socket handshake's crypto: the Base64 secret from sign-in, encrypted as Crypto does under
 * the DH shared key, and the HMAC-SHA256 digest.
 */
public class NewCrypto {

    /**
     * Null when the text is not a cipher text under this key.
     */
    public static byte[] decrypt(String base64Text, byte[] key) {
        try {
            return Crypto.cipher(Cipher.DECRYPT_MODE, Base64.decodeBase64(base64Text), key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the digest cannot be made.
     */
    public static byte[] encryptHMAC(byte[] data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
