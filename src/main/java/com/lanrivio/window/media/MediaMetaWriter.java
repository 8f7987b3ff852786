package com.lanrivio.window.media;

import android.util.Log;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.util.xml.XMLHandler;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Single consumer thread that appends queued items to media_meta_data.xml inside the directory
 * path. It starts itself in the constructor and runs until it takes the flush marker.
 */
public class MediaMetaWriter extends Thread {
    private Logger logger = Logger.getLogger("MediaMetaWriter", "DECODE"); // 获取日志工具实例
    private ArrayBlockingQueue<MediaMetaData> queue = null; // 媒体元数据队列
    private volatile boolean closed = false; // 标记是否已关闭
    private String path = null; // 元数据文件存储路径

    // 构造方法，初始化路径和队列，并启动线程
    public MediaMetaWriter(String path) {
        this.path = path;
        // The queue is bounded at 200. enqueue uses offer, so items beyond that are dropped
        // without notice.
        queue = new ArrayBlockingQueue<MediaMetaData>(200); // 初始化队列，容量为200
        start(); // 启动线程
    }

    @Override
    public void run() {
        // An interrupt does not end this loop. Only the marker branch below sets closed.
        while (!closed) {
            try {
                MediaMetaData metaData = queue.take(); // 从队列中取出元数据
                if (metaData.isFlushMarker()) { // 检查是否为结束标记
                    closed = true; // 标记为关闭
                    clearQueue(); // 清空队列
                    break; // 退出循环
                }
                writeEntry(metaData); // 写入元数据
                metaData.reset(); // 重置元数据
            } catch (InterruptedException e) {
                e.printStackTrace(); // 打印异常栈信息
            }
        }
        Log.i("MediaMetaWriter", "file log exit"); // 日志：线程退出
    }

    // 将元数据写入文件
    private void writeEntry(MediaMetaData data) {
        // The whole file is read and rewritten for every item, so each write costs more as stored
        // entries grow.
        MediaMetaParam mediaMetaParam = XMLHandler.parseMediaMeta(path); // 解析现有元数据文件
        if (mediaMetaParam == null) { // 如果解析失败
            mediaMetaParam = new MediaMetaParam(); // 创建新的元数据对象
        }
        mediaMetaParam.addItem(data); // 添加新的元数据项
        String temp = path + File.separator + "media_meta_data.xml"; // 构建存储路径
        logger.i("write meta data :  " + mediaMetaParam.getItems().size()); // 日志：输出元数据项数量
        boolean isSuccess = mediaMetaParam.save(temp, "MediaMeta"); // 保存元数据到文件
        if (!isSuccess) { // 如果保存失败
            Log.e("MediaMetaWriter", "writeinternal mediaMetaParam error!"); // 日志：保存错误
        }
    }

    // 将元数据放入队列
    public void enqueue(MediaMetaData mediaMetaData) {
        // Once the marker has been consumed, further items are ignored.
        if (closed) { // 如果已关闭，直接返回
            return;
        }
        try {
            queue.offer(mediaMetaData); // 将元数据放入队列
        } catch (Exception e) {
            // 忽略入队异常
        }
    }

    // 插入结束标记到队列中，使写入线程退出
    public void enqueueFlushMarker() {
        // A new item is made as the marker, so pending items stay queued and are written first.
        // put may block while the queue is full.
        MediaMetaData mediaMetaData = new MediaMetaData(); // 创建结束标记
        mediaMetaData.setStatus(2); // 设置状态为写入结束
        try {
            queue.put(mediaMetaData); // 将结束标记放入队列
        } catch (InterruptedException e) {
            // 忽略中断异常
        }
    }

    // 清空队列
    private void clearQueue() {
        queue.clear(); // 清空队列中的所有元素
    }
}
