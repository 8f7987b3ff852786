/*
 * Single-method mapping from an input value to an output value.
 */
package org.zentelor.util;

public interface Function<I, O> {
    O apply(I input);
}
