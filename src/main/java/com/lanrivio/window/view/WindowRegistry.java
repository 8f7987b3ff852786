/*
 * Holds a static map from window id to ProgramLayout in a lazily created singleton. Ids 1, 2 and 3
 * serve as the main, second and third windows. destroy empties the map and drops the instance, so
 * the next call starts a new, empty registry and layouts must be registered again.
 */
package com.lanrivio.window.view;

import java.util.HashMap;
import java.util.Map;

public class WindowRegistry {
    private static WindowRegistry instance;
    private Map<Integer, ProgramLayout> windows = new HashMap<>();

    private WindowRegistry(){

    }

    private static WindowRegistry getInstance() {
        if (instance == null) {
            instance = new WindowRegistry();
        }
        return instance;
    }

    /**
     * This returns null for an id that was never registered or was registered before destroy.
     */
    public static ProgramLayout getWindow(int windowId) {
        return getInstance().windows.get(windowId);
    }

    public static ProgramLayout getMainWindow(){
        return getWindow(1);
    }


    public static ProgramLayout getSecondWindow(){
        return getWindow(2);
    }

    public static ProgramLayout getThirdWindow(){
        return getWindow(3);
    }

    /**
     * Putting an id that is already present replaces its layout.
     */
    public static void putWindow(int windowId, ProgramLayout programLayout){
        getInstance().windows.put(windowId, programLayout);
    }

    private void release() {
        windows.clear();
        windows = null;
    }

    public static void destroy() {
        if (instance == null) {
            return;
        }
        instance.release();
        instance = null;
    }
}
