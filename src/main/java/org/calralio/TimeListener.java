/*
 * Callback that is handed a remaining amount as a long.
 */
package org.calralio;

public interface TimeListener {
    void onTime( long remaining);

}
