package org.zentelor.core.http.tempfiles;

import java.io.IOException;

/**
 * Strategy for creating and cleaning up temporary files.
 */
public interface TempFileManager {
    TempFile createTempFile(String filename_hint) throws IOException;

    /**
     * Removes every file this manager has created so far.
     */
    void clear();
}
