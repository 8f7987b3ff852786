/*
 * Creates a uniquely named file with the prefix in the given directory and opens an output stream
 * to it when constructed. delete closes that stream before removing the file, and throws if the
 * file could not be removed.
 */
package org.zentelor.core.http.tempfiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.zentelor.core.http.IoUtils;

public class DiskTempFile implements TempFile{
    private final File file ;
    private final OutputStream outputStream;

    public DiskTempFile(File tmpdir) throws IOException {
        this.file =   File.createTempFile("NanoHTTPD-", "", tmpdir);
        this.outputStream = new FileOutputStream(this.file);
    }
    @Override
    public void delete() throws Exception {
        IoUtils.closeQuietly(this.outputStream);
        if (!file.delete()) {
            throw new Exception("could not delete temporary file: " + this.file.getAbsolutePath());
        }
    }
    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

}
