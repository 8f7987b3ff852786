/*
 * Single-method source of values, with no checked exceptions.
 */
package org.zentelor.util;

public interface Supplier<T> {
    T get();
}
