/*
 * Base for download tasks: it holds the download type, a cancel flag, a server type and a
 * listener, and leaves the actions to subclasses.
 */
package com.galneno.download;

public abstract class DataDownload {
    /**
     * Has the same value, 2, as DTYPE_INSERT_PROGRAM, so the two cannot be told apart by value.
     */
    public static final int DTYPE_INSERT = 2;
    private static final int DTYPE_SCHEDULE = 1;
    public static final int DTYPE_INSERT_PROGRAM = 2;

    public static final int STATUS_DOWNLOAD_ERR = -1000;
    protected int dType;
    /**
     * Starts false; only subclasses can change it, and callers read it through isCancel().
     */
    protected boolean isCancel = false;
    protected int serverType;

    public void setdType(int dType) {
        this.dType = dType;
    }

    public int getdType() {
        return dType;
    }

    public boolean isCancel() {
        return isCancel;
    }

    protected IDownLoadListener iDownLoadListener;

    public void setExecuteListener(IDownLoadListener listener) {
        iDownLoadListener = listener;
    }

    public abstract Object onNext();

    //公用方法
    public abstract String startDownload(Object object, int downloadType);

    public abstract boolean stop(String id, boolean callback);

    public abstract boolean cancel(String id, boolean online);
}
