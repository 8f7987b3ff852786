/*
 * Prepares files and directories on device storage. It copies a bundled asset to a chosen path as
 * an executable file. It creates two fixed directory trees and opens up the data tree with a
 * recursive chmod through the device SDK. It also holds recursive delete and folder-copy helpers.
 * Every member is static and the only state they share is the logger; the copy methods catch and
 * log exceptions instead of throwing them, so a caller learns of a failure only through the log.
 */
package com.qualarex.devicesetting.settings;

import android.content.Context;
import android.os.Environment;

import com.melrovo.log.Logger;
import com.qualarex.devicesdk.SDKApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HikFileUpdate {
    private static final Logger LOGGER = Logger.getLogger("HikFileUpdate", "COMMON");
    private static final int BUFFER_SIZE = 1024;
    private static final String DATA_PATH = Environment.getDataDirectory().toString();

    /**
     * copy asset file
     * @param context
     * @param targetDirPath   targetDirPath
     * @param assetFileName   file name which is asset file
     * @param targetFileName target file name
     */
    public static void copyFileFromAssets(Context context, String targetDirPath, String assetFileName, String targetFileName) {
        // The asset is streamed through this buffer in chunks of at most 1 KB.
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;

        LOGGER.i("setRegisterParam to copy file =" + assetFileName);

            InputStream assetsInputStream = null;
            OutputStream targetFileOs = null;
        try {
            assetsInputStream = context.getAssets().open(assetFileName);
            File targetFile = new File(targetDirPath, targetFileName);
            // An existing target is removed first so the copy starts from an empty file; if that
            // delete fails, the FileOutputStream below still truncates the file.
            if (targetFile.exists()) {
                boolean isOK = targetFile.delete();
                LOGGER.i("delete file result:" + isOK);
            }
            LOGGER.i("create file result:" + targetFile.createNewFile());
            // Execute permission is set before any bytes are written, and the result of
            // setExecutable is not checked.
            targetFile.setExecutable(true);
            targetFileOs = new FileOutputStream(targetFile);
            // read returns -1 at end of stream; the > 0 test also ends the loop on a zero-length
            // read.
            while ((n = assetsInputStream.read(buffer)) > 0) {
                targetFileOs.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A failure here, such as a missing asset or an unwritable directory, ends the copy
            // and can leave a partly written target file.
            LOGGER.i("copy file e=" + e.toString());
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input does not stop
            // the output from being closed.
            if (assetsInputStream != null) {
                try {
                    assetsInputStream.close();
                } catch (Exception e) {
                }
            }
            if (targetFileOs != null) {
                try {
                    targetFileOs.close();
                } catch (Exception e) {
                }
            }
        }
        LOGGER.i("copy file end!");
    }

    /**
     * add file path
     */
    private static void creatDalmeDorFile() {
        // This config directory lies outside /data/dmb, so the chmod below does not change its
        // mode.
        String configPath = "/secret/dmb/config";
        creatFile(configPath);
        String dataPath = "/data/dmb/infoData";
        creatFile(dataPath);
        // Runs after both mkdirs calls so that the new infoData directory is covered by the
        // recursive 775 mode change.
        SDKApi.getApi().execCommand("chmod -R 775 /data/dmb");
    }

    private static void creatFile(String dirPath) {
        File dir = new File(dirPath);
        // If anything already exists at the path, file or directory, nothing is created; mkdirs
        // also creates any missing parents.
        if (!dir.exists()) {
          boolean mkdird = dir.mkdirs();
          LOGGER.d("mkdird" + mkdird);
        }
    }

    /**
     * Only sets up the dmb directories; the context is not passed on and no asset is copied here.
     */
    public static void exeHikServerFileCopy(Context context) {
        creatDalmeDorFile();
    }

    /**
     * Deletes depth first: children are always removed, and the delete flag decides only whether
     * the directory passed in is removed too. For example, deleteFile(dir, false) empties dir but
     * keeps it, while a plain file is deleted whatever the flag.
     */
    private static void deleteFile(File file, boolean delete) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null for an unreadable directory, and that case is handled like an
            // empty one.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    deleteFile(file1, true);
                }
            }
            if (delete) {
                LOGGER.i(file.getName() + " is deleted:" + file.delete());
            }
        } else {
            LOGGER.i(file.getName() + " is deleted:" +file.delete());
        }
    }

    /**
     * copy folder
     *  from src to dest path
     * @param oldPath    src path
     * @param newPath    dest path
     */
    private static void copyFolder(String oldPath, String newPath) {
        // Copies every entry under oldPath into newPath, recursing into subdirectories; one pair
        // of stream variables is reused across the entries.
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            File newDir = new File(newPath);
            // mkdirs returns false when newPath already exists, so a false result here does not
            // stop the copy.
            boolean boo = newDir.mkdirs();
            LOGGER.i("boo:" + boo);
            File oldFiles = new File(oldPath);
            String[] files = oldFiles.list();
            // list returns null when oldPath is not a directory or cannot be read, and then
            // nothing is copied.
            if (files == null)
                return;
            File temp;
            for (int i = 0; i < files.length; i++) {
                // A separator is added only when oldPath lacks a trailing one, so both "/a" and
                // "/a/" joined with "x" give "/a/x".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + files[i]);
                } else {
                    temp = new File(oldPath + File.separator + files[i]);
                }

                if (temp.isFile()) {
                    inputStream = new FileInputStream(temp);
                    // An existing destination file is overwritten, because FileOutputStream
                    // truncates by default.
                    output = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = inputStream.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                }
                if (temp.isDirectory()) {
                    // The recursion joins with "/", so a trailing separator on oldPath gives a
                    // doubled slash such as "/a//x", which java.io.File normalises.
                    copyFolder(oldPath + "/" + files[i], newPath + "/" + files[i]);
                }
                // The streams are closed after each entry, so each file is released before the
                // next one is opened.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // The catch sits outside the loop, so an exception on one entry skips all the entries
            // after it.
            LOGGER.i("copy folder e=" + e.toString());
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
