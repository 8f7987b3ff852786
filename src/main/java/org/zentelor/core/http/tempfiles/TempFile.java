/*
 * A temporary file that reports its path and can delete itself.
 */
package org.zentelor.core.http.tempfiles;

public interface TempFile {
    void delete() throws Exception;
    String getPath();
}
