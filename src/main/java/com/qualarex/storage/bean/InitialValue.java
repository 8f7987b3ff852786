/*
 * Mutable holder for two int values, status bar and navigation bar, each 0 until set; it has
 * getters and setters only.
 */
package com.qualarex.storage.bean;

public class InitialValue {
    private int statusBar;
    private int navigationBar;

    public int getStatusBar() {
        return statusBar;
    }

    public void setStatusBar(int statusBar) {
        this.statusBar = statusBar;
    }

    public int getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(int navigationBar) {
        this.navigationBar = navigationBar;
    }
}
