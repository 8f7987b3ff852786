package com.hikvision.isup5;

/**
 * 上传报警结果回调函数
 */
public interface AlarmCallback {
    /**
     * 异常处理函数
     */
    void onException(int errorCode);
}
