package com.elvoria.tv.Utils;

import android.content.Context;
import android.util.Base64;

import com.elvoria.tv.SessionManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend sends each list URL as Base64 of AES/CBC/PKCS5 ciphertext; the key and IV came with
 * the login and are kept by SessionManager.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** Returns the plain URL, or "" when it cannot be decrypted. */
    public static String decryptAES2(Context context, String encrypted) {
        SessionManager session = SessionManager.getInstance(context);
        try {
            // The key is the stored string's UTF-8 bytes and must be 16, 24 or 32 bytes. The IV
            // must be 16 bytes, or init throws.
            SecretKeySpec key = new SecretKeySpec(session.getEncryptedKey().getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec iv = new IvParameterSpec(session.getEncryptedIV().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
