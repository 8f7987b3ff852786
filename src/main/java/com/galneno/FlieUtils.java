/*
 * Static helpers on files and folders: listing with optional filter and recursion, recursive
 * delete, recursive size, and copy or move with a replace prompt. Failures come back as false, -1
 * or null instead of exceptions. deleteAllInDir and deleteFile call each other to empty folders
 * from the bottom up, and copy and move share copyOrMove, which tries a rename first when moving
 * and otherwise streams the bytes.
 */
package com.galneno;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File and folder operations of the schedule folders: listing, sizes, delete, copy and move.
 */
public class FlieUtils {

    /** Asked when the destination of a copy or move exists: true replaces it. */
    public interface OnReplaceListener {
        /**
         * Returning false makes copyOrMove skip the work and still return true; returning true
         * replaces the destination.
         */
        boolean onReplace();
    }

    /** The files of a folder, null when it is no folder. */
    public static List<File> listFilesInDir(String dirPath) {
        return listFilesInDir(dirPath, false);
    }

    public static List<File> listFilesInDir(String dirPath, boolean isRecursive) {
        return listFilesInDirWithFilenameFilter(dirPath, null, isRecursive);
    }

    public static List<File> listFilesInDirWithFilenameFilter(String dirPath, FilenameFilter filter,
            boolean isRecursive) {
        // A null or non-folder path gives null, while an existing empty folder gives an empty
        // list.
        if (dirPath == null || !new File(dirPath).isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        collect(new File(dirPath), filter, isRecursive, list);
        return list;
    }

    /**
     * Depth-first: each entry is added before its contents. The filter only decides what is added,
     * so a rejected subfolder is still searched; with a filter for ".mp4", dir/sub/x.mp4 is listed
     * though sub is not.
     */
    private static void collect(File dir, FilenameFilter filter, boolean isRecursive, List<File> list) {
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error; that folder then contributes nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (filter == null || filter.accept(file.getParentFile(), file.getName())) {
                list.add(file);
            }
            if (isRecursive && file.isDirectory()) {
                collect(file, filter, true, list);
            }
        }
    }

    /** Deletes what the folder holds and keeps the folder; true also when there is no folder. */
    public static boolean deleteAllInDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Stops at the first failure, so entries deleted before it stay deleted and the rest
            // remain.
            for (File file : files) {
                if (!deleteFile(file)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    /** Deletes a file or a whole folder; true when it is gone. */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // A path that does not exist counts as already deleted.
        if (!file.exists()) {
            return true;
        }
        // A folder is emptied first, since File.delete fails on a folder that still has contents.
        if (file.isDirectory() && !deleteAllInDir(file.getPath())) {
            return false;
        }
        return file.delete();
    }

    /** Bytes of all files under the folder, -1 when it is no folder. */
    public static long getDirLength(String dirPath) {
        return dirPath == null ? -1 : getDirLength(new File(dirPath));
    }

    public static long getDirLength(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return -1;
        }
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders add their own recursive total: a folder with a 100-byte file and a
                // subfolder holding a 50-byte file gives 150; an empty folder gives 0.
                len += file.isDirectory() ? getDirLength(file) : file.length();
            }
        }
        return len;
    }

    /** Bytes of the file, -1 when it is no file. */
    public static long getFileLength(String filePath) {
        return filePath == null ? -1 : getFileLength(new File(filePath));
    }

    public static long getFileLength(File file) {
        if (file == null || !file.isFile()) {
            return -1;
        }
        return file.length();
    }

    public static boolean copyFile(File srcFile, File destFile, OnReplaceListener listener) {
        return copyOrMove(srcFile, destFile, listener, false);
    }

    public static boolean moveFile(String srcFilePath, String destFilePath, OnReplaceListener listener) {
        if (srcFilePath == null || destFilePath == null) {
            return false;
        }
        return copyOrMove(new File(srcFilePath), new File(destFilePath), listener, true);
    }

    private static boolean copyOrMove(File src, File dest, OnReplaceListener listener, boolean move) {
        // The source must be an existing file, not a folder; copying a path onto itself fails.
        if (src == null || dest == null || !src.isFile() || src.equals(dest)) {
            return false;
        }
        if (dest.exists()) {
            // With no listener an existing destination is replaced without asking.
            if (listener != null && !listener.onReplace()) {
                return true;
            }
            // If the destination is a non-empty folder this delete fails and so does the copy.
            if (!dest.delete()) {
                return false;
            }
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // A move first tries a rename; if that fails, it falls back to copying the bytes and
        // deleting the source.
        if (move && src.renameTo(dest)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            // Copies in 8192-byte chunks: a 20000-byte file takes reads of 8192, 8192 and 3616
            // bytes.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
        // A copy succeeds here; a move succeeds only if the source is deleted, and if that fails
        // both files remain and the result is false.
        return !move || src.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
