/*
 * Holds one log record as mutable fields: level, tag, module name, payload object, line, process
 * id and thread name. It also holds a command code that separates a normal record from an exit
 * signal. Every setter returns this, so a record can be built in one chain of calls.
 */
package com.melrovo.log.common.entity;

import com.melrovo.log.config.DLevel;

public class DLogInfo {
    /**
     * The constructor assigns NORMAL_COMMAND. EXT_COMMAND is the only value for which isExit
     * returns true.
     */
    public static final int NORMAL_COMMAND = 1;
    public static final int EXT_COMMAND = 2;

    private String line;
    private int processId;
    private String threadName;
    /**
     * The initializer value 0 is always overwritten by the constructor. A command of 0 can only
     * come from setCommand(0).
     */
    private int mCommand = 0;
    private DLevel mLevel;
    private String model;
    private String mTag;
    private Object mExternal;

    public DLogInfo() {
        mCommand = NORMAL_COMMAND;
    }

    public DLevel getLevel() {
        return mLevel;
    }

    public DLogInfo setLevel(DLevel level) {
        mLevel = level;
        return this;
    }

    public String getModel() {
        return model;
    }

    public DLogInfo setModel(String model) {
        this.model = model;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public DLogInfo setTag(String tag) {
        mTag = tag;
        return this;
    }

    public Object getExternal() {
        return mExternal;
    }

    public DLogInfo setExternal(Object External) {
        this.mExternal = External;
        return this;
    }

    /**
     * Resets only the level, tag and payload. The line, process id, thread name, module name and
     * command keep their values, so a reused record needs those set again separately.
     */
    public void clear() {
        mLevel = null;
        mTag = null;
        mExternal = null;
    }

    public int getCommand() {
        return mCommand;
    }

    public DLogInfo setCommand(int command) {
        this.mCommand = command;
        return this;
    }

    public String getLine() {
        return line;
    }

    public DLogInfo setLine(String line) {
        this.line = line;
        return this;
    }

    public int getProcessId() {
        return processId;
    }

    public DLogInfo setProcessId(int processId) {
        this.processId = processId;
        return this;
    }

    public String getThreadName() {
        return threadName;
    }

    public DLogInfo setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    /**
     * True only for EXT_COMMAND (2). Any other value, including 0, counts as a normal record.
     */
    public boolean isExit() {
        return mCommand == EXT_COMMAND;
    }
}
