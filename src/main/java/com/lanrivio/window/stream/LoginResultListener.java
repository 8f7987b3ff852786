/*
 * Reports whether an IpcStreamPlayer login succeeded, including reuse of an existing login.
 */
package com.lanrivio.window.stream;

public interface LoginResultListener {
    public void onLoginResult(boolean success);
}
