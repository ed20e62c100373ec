package com.valrabex.libs.a;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the app's protocol: AES/CBC/PKCS5Padding with the protocol's fixed key and IV over
 * UTF-8 text, given as Base64 without line breaks so that it travels as a form value or a text
 * body. (The method names are the protocol's own; the cipher is AES.)
 */
public class AesUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES needs a 16, 24 or 32 byte key and CBC a 16 byte IV, or init throws.
     */
    private static final byte[] KEY = "xapp-protocol-k1".getBytes(UTF8);
    private static final byte[] IV = "xapp-protocol-iv".getBytes(UTF8);

    public static String encryptDES(String plain) throws Exception {
        // Padding rounds up to 16-byte blocks: 5 bytes of text give 16 bytes, 24 Base64 chars;
        // exactly 16 bytes give 32, 44 chars.
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptDES(String cipherText) throws Exception {
        // trim and DEFAULT decoding also accept wrapped Base64; a wrong length or bad padding
        // throws.
        byte[] in = Base64.decode(cipherText.trim(), Base64.DEFAULT);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher per call, as Cipher instances hold state and are not thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
