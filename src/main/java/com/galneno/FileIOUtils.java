/*
 * Writes a byte array to a file path, creating missing parent folders, and reports success as a
 * boolean instead of throwing.
 */
package com.galneno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes received bytes to a file, creating its folder.
 */
public class FileIOUtils {

    /**
     * Overwrites: any earlier content of the file is replaced.
     */
    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        return writeFileFromBytesByStream(filePath, bytes, false);
    }

    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes, boolean append) {
        // Null path or null bytes fail at once, without touching the disk; an empty array still
        // creates or truncates the file and returns true.
        if (filePath == null || bytes == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Makes folders only when the parent is missing; for "a/b/c.bin" it creates a/b, and fails
        // if a/b exists as a plain file.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            // append true adds after the existing bytes; false truncates the file first.
            os = new FileOutputStream(file, append);
            os.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                // A failure while closing is ignored, so the result reflects only opening and
                // writing.
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
