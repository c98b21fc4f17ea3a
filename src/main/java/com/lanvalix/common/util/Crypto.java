package com.lanvalix.common.util;

import android.content.Context;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Diffie-Hellman key agreement and AES-128-CBC under a shared key. A cipher text is the 16-byte
 * random IV followed by the PKCS5-padded blocks; the AES key is the first 16 bytes of SHA-256 of
 * the key bytes. DH numbers travel as unsigned big-endian bytes.
 */
public class Crypto {

    private static final SecureRandom random = new SecureRandom();

    /**
     * Picks a private x, and returns the shared key y^x mod p together with the own public key
     * g^x mod p, packed as [4-byte length of the shared key][shared key][public key].
     */
    public static byte[] keyExchange(byte[] prime, byte[] generator, byte[] peerPublic) {
        BigInteger p = new BigInteger(1, prime);
        BigInteger g = new BigInteger(1, generator);
        BigInteger y = new BigInteger(1, peerPublic);
        BigInteger x = new BigInteger(p.bitLength() - 1, random);
        byte[] shared = toUnsigned(y.modPow(x, p));
        byte[] pub = toUnsigned(g.modPow(x, p));
        return ByteBuffer.allocate(4 + shared.length + pub.length).putInt(shared.length).put(shared).put(pub).array();
    }

    public static byte[] extractSharedKey(byte[] keyPair) {
        int len = ByteBuffer.wrap(keyPair).getInt();
        return Arrays.copyOfRange(keyPair, 4, 4 + len);
    }

    public static byte[] extractPublicKeyByte(byte[] keyPair) {
        int len = ByteBuffer.wrap(keyPair).getInt();
        return Arrays.copyOfRange(keyPair, 4 + len, keyPair.length);
    }

    public static byte[] encrypt(Context context, byte[] data, byte[] key) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(Context context, byte[] data, byte[] key) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, data, key);
    }

    /**
     * Base64 of the text encrypted under a key made from the app's package name; null on failure.
     */
    public static String encrypt(Context context, String text) {
        try {
            byte[] key = context.getPackageName().getBytes("UTF-8");
            return Base64.encodeBase64String(cipher(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8"), key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * As encrypt(context, text), over the text followed by the nonce.
     */
    public static String encrypt(Context context, String text, String nonce) {
        return encrypt(context, text + nonce);
    }

    static byte[] cipher(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            return ByteBuffer.allocate(16 + body.length).put(iv).put(body).array();
        }
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    private static byte[] toUnsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
