/*
 * Source of values whose get may throw the declared exception type.
 */
package org.zentelor.util;

public interface ThrowingSupplier<T,E extends Throwable> {
    T get () throws E;
}
