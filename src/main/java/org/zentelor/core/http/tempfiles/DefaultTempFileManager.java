/*
 * Creates disk temp files under java.io.tmpdir, making that directory if it is absent, and keeps
 * each file so that clear can delete them all. Names come from DiskTempFile, and the hint is not
 * used.
 */
package org.zentelor.core.http.tempfiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.zentelor.core.http.IoUtils;

public class DefaultTempFileManager implements TempFileManager {

    private final File tmpDir;

    private final List<TempFile> files;

    public DefaultTempFileManager() {
        this.tmpDir = new File(System.getProperty("java.io.tmpdir"));
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        this.files = new ArrayList<TempFile>();
    }

    @Override
    public void clear() {
        // A failed delete is logged and skipped, so the rest are still tried, and the list is
        // emptied regardless.
        for (TempFile file : this.files) {
            try {
                file.delete();
            } catch (Exception ignored) {
                IoUtils.LOGGER.log(Level.WARNING, "could not delete file ", ignored);
            }
        }
        this.files.clear();
    }

    @Override
    public TempFile createTempFile(String filename_hint) throws IOException {
        DiskTempFile tempFile = new DiskTempFile(this.tmpDir);
        this.files.add(tempFile);
        return tempFile;
    }
}
