/*
 * Declares per-package task helpers (protection, closing, task info) plus DMB startup flags, a
 * check that the underlying platform interface is usable, and property lookup.
 */
package com.qualarex.devicesdk.sdkInterface;

import com.hikvision.dmb.TaskInfo;

public interface IUtil {
    //启动任务
    void enableProtection(String packageName,boolean enable);
    //关闭任务
    void closeDown(String packageName);
    //获取任务信息
    TaskInfo getTaksInfo(String packageName);
    //判断是否存在启动的任务
    boolean isStartup();
    //判断是否DMB已经启动过。
    boolean isStartDMB();
    //设置DMB已开机启动过标识
    boolean setStartDMBFlag();
    //判断底层接口是否生效，返回true表示NB底层接口可用
    boolean isAvailable();
    //获取底层属性
    String getProperty(String key);
}
