/*
 * Contract through which a player drives a schedule: start and stop it, load its programs, ask
 * which span plays now, and ask when the next one begins.
 */
package com.lanrivio.entity.sdkxml.schedule;

public interface ISController {
    /**
     * 检测是否加载完成。
     */
    boolean isLoaded();

    /**
     * 是否停止了。
     */
    boolean isStop();

    /**
     * 停止
     */
    void stop();

    /**
     * 开始。
     */
    void start();

    /**
     * 加载播放程序数据
     */
    void asyncLoadProgram();

    /**
     * 当前播放
     */
    PlaySpan getPlaySpan();

    /**
     * 下次开始播放的时间，0 表示立即。
     */
    long getEmptyTime();

    String getFolderPath();
}
