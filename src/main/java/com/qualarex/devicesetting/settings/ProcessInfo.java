/*
 * Tracks one process by pid through the Linux /proc filesystem. isExists checks for the
 * /proc/<pid> directory, and updateStatus reads /proc/<pid>/status to cache the one-letter state
 * code that getStatus returns. The status stays null until a State line has been found, and it
 * keeps its last value when a later read fails.
 */
package com.qualarex.devicesetting.settings;

import com.melrovo.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessInfo {

    private static final Logger LOGGER = Logger.getLogger("ProcessInfo", "COMMON");

    private int mPid;
    private String mName;
    private String mStatus;

    public ProcessInfo(int pid, String name) {
        this.mPid = pid;
        this.mName = name;

    }

    public int getPid() {
        return mPid;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

    public boolean isExists() {
        // The directory exists only while the process does, so the answer holds only at the moment
        // of the call.
        File dir = new File("/proc/" + mPid);
        if (!dir.exists()) {
            return false;
        }
        return true;
    }

    public void updateStatus() {
        init();
    }

    private void init() {
        BufferedReader reader = null;

        try {
            String path = "/proc/" + mPid + "/status";
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                int pos = line.indexOf("State:");
                if (pos >= 0) {
                    // Keeps only the first character after the label: "State:\tS (sleeping)"
                    // becomes "\tS (sleeping)" after substring(6), then "S" after trim and
                    // charAt(0).
                    mStatus = "" + line.substring(6).trim().charAt(0);
                    // Returning here still runs the finally block, so the reader is closed.
                    return;
                }
            }

        } catch (Exception e) {
            LOGGER.e("init process e="+ e.toString());
        } finally {

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
