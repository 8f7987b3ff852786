/*
 * Supplies a new DefaultTempFileManager on each call; get delegates to create.
 */
package org.zentelor.core.http.tempfiles;

import org.zentelor.util.Supplier;

/**
 * Factory to create temp file managers.
 */
public class TempFileManagerFactory implements Supplier<TempFileManager> {

    @Override
    public TempFileManager get() {return create();}
    public TempFileManager create() {
        return new DefaultTempFileManager();
    }
}
