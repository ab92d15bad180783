package com.sdk.ks.kssdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of the request and response payloads: AES/ECB/PKCS5Padding with a 128-bit key
 * made of the MD5 of the key string. Cipher text travels as URL-safe Base64 without padding, so it
 * goes into a query string as it is. Plain Java only, so the app and the backend stand-in share it.
 */
public class Encryption {

    public static String encrypt(String plain, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /**
     * Returns "" when the text is not a cipher text of this key.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            byte[] in = Base64.getUrlDecoder().decode(cipherText.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"));
        return c;
    }
}
