/*
 * Single-method callback through which a login result is delivered.
 */
package com.lanrivio.window.stream;

public interface StreamListener {
    void onStreamEvent(LoginResult result);
}
