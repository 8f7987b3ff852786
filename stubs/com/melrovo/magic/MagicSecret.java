// Stand-in for the device's key store com.melrovo.magic.MagicSecret: one AES key (16 characters)
// per slot. Each key is made at random the first time its slot is asked for and kept in the file
// given by the system property magic.secret.file (default <working dir>/target/device/magic.keys),
// so what one run encrypts the next run decrypts.
package com.melrovo.magic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Properties;

public class MagicSecret {

    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static synchronized String getSecretKey(int slot) {
        File file = new File(System.getProperty("magic.secret.file",
                new File(System.getProperty("user.dir"), "target/device/magic.keys").getAbsolutePath()));
        Properties keys = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("key store unreadable: " + file, e);
            }
        }
        String key = keys.getProperty(String.valueOf(slot));
        if (key == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
            key = sb.toString();
            keys.setProperty(String.valueOf(slot), key);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                keys.store(out, "key store");
            } catch (IOException e) {
                throw new IllegalStateException("key store not written: " + file, e);
            }
        }
        return key;
    }
}
