/*
 * Gson adapter for String fields that stores them encrypted. serialize AES-encrypts the value with
 * the key from MagicSecret.getSecretKey(1) and writes the result as a JSON string. deserialize
 * decrypts a stored value with the same key. Neither method throws: failures are printed,
 * serialize then returns a null element and deserialize returns an empty string.
 */
package com.melrovo.storage.adapter;

import com.melrovo.magic.MagicSecret;
import com.util.debug.AesUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class Encryption implements JsonDeserializer<String>, JsonSerializer<String> {

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        JsonElement jsonElement = null;
        try {
            // Encryption and decryption must use the same key index, 1, or stored values will not
            // read back.
            String dec = AesUtils.aesEncrypt(src, MagicSecret.getSecretKey(1));
            jsonElement = context.serialize(dec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonElement;
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String result = "";
        try {
            // Any failure, including an element that is not a string or a decryption error, leaves
            // result as "".
            result = AesUtils.aesDecrypt(json.getAsString(), MagicSecret.getSecretKey(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
