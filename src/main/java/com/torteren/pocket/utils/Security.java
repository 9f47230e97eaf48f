/*
 * Turns strings into Base64 ciphertext and back with one AES key built from the UTF-8 bytes of a
 * string resource. Each call creates its own Cipher, so calls never share cipher state. encrypt
 * wraps any failure in IllegalStateException. decrypt passes checked exceptions to its caller, for
 * example bad padding from a wrong key or altered text.
 */
package com.torteren.pocket.utils;

import android.content.Context;
import android.util.Base64;

import com.torteren.pocket.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the data exchanged with the server, as Base64 text.
 */
public class Security {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private final SecretKeySpec key;

    public Security(Context context) {
        // The key is the resource's UTF-8 bytes, which must number 16, 24 or 32 for AES; any other
        // length fails at init with InvalidKeyException.
        key = new SecretKeySpec(context.getString(R.string.security_key).getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Text that is not valid Base64 throws IllegalArgumentException before any decryption
        // starts.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
