/*
 * Receives StartInitThread's completion code once its startup sequence ends.
 */
package com.lanrivio.activity;

/**
 * 
 * 定义软件初始化完成后显示当前状态还是进入视频播放
 * */
public interface OnInitResultListener {
    
    void onInitResult(int result);
}
