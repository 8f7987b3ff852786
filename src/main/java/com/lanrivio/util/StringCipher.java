package com.lanrivio.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The text encoding of the platform's fields: Base64 of the UTF-8 bytes. encrypt/encode give the
 * form FileUtil.verifyEncodedInfo reads back; decrypt/decode turn it into text again, and give text
 * that is not in that form back as it is.
 */
public class StringCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String encode(String text) {
        return encrypt(text);
    }

    public static String decode(String text) {
        return decrypt(text);
    }
}
