package com.lanrivio.face;

import android.content.Context;

import com.lanrivio.entity.sdkxml.material.NormalIPC;

/**
 * 描述: 部署图片接口 <br>
 */
public interface DeployDevice {
    /**
     * 描述:初始化 <br>
     */
    int init(Context context);

    /**
     * 描述:部署 <br>
     */
    int deploy(NormalIPC ipcInfo, CaptureResultListener listener, boolean subscribe);

    /**
     * 描述:停止部署 <br>
     */
    int stop();

    /**
     * 描述: 释放外部回调 <br>
     */
    void release();

    /**
     * 获取部署类型
     */
    int getType();
}
