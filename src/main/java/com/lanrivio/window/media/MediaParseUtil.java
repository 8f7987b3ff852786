/*
 * Reads video descriptors named "material_*" in a directory, probes each referenced video file for
 * codec, size and frame rate, and stores the results as items in that directory's
 * media_meta_data.xml. parseAsync hands the work to a single-task executor. An index of zero or
 * less goes to parseAll, which rebuilds and saves the whole file itself and reports through the
 * callback. A positive index goes to parseOne, which probes one file and queues the result on a
 * static MediaMetaWriter thread bound to that directory. The static writer, its path and the
 * parsing flag are guarded by the class monitor, which the synchronized static methods and
 * parseAll's block share.
 */
package com.lanrivio.window.media;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.util.ThreadPoolManager;
import com.galneno.FlieUtils;

import java.io.File;
import java.io.IOException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class MediaParseUtil {
    private static final Logger log = Logger.getLogger("MediaParseUtil", "DECODE"); // 日志记录器，用于记录日志
    /**
     * Created by parseOne and replaced when parseOne is given a different path.
     */
    private static MediaMetaWriter writer = null; // 媒体元数据写入工具实例
    /**
     * The directory the current writer saves into; parseOne compares it with its path argument to
     * decide whether the writer must be replaced.
     */
    private static String writerPath = null;
    /**
     * Set for the run of parseAll and parseOne, and reset on each of their return paths;
     * parseAsync reads it to turn a request away while a parse is running.
     */
    private static boolean parsing = false; // 标记当前是否正在解析

    /**
     * 将源文件的媒体元数据复制到目标文件所在目录
     *
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copyMetaData(final File src, final File dst) {
        // 使用线程池管理器在单独的线程中执行任务 
        ThreadPoolManager.getInstance().executeSingle(new Runnable() {
            // Runs later on the executor, after copyMetaData has returned. Items are keyed by the
            // source file name, so the destination directory receives the entry under src's name
            // even when dst has a different name.
            @Override
            public void run() {
                // 记录日志，包括目标和源文件的父目录 
                log.d("dst is :" + dst.getParent() + "src: " + src.getParent());
                // 获取源文件的父目录和文件名 
                String sPath = src.getParent();
                String sId = src.getName();
                // 解析源文件目录中的媒体元数据 
                MediaMetaParam param = XMLHandler.parseMediaMeta(sPath);
                if (null == param) {
                    // 如果源元数据为空，记录警告信息 
                    log.w("src meta param is null");
                    return;
                }
                // 在源元数据中查找与源文件名ID匹配的数据 
                MediaMetaData sData = param.findById(sId);
                if (null == sData) {
                    // 如果找不到源文件的元数据，记录警告信息 
                    log.w("src material meta param is null");
                    return;
                }
                // 获取目标文件的父目录 
                String dPath = dst.getParent();
                // When no destination set is returned, an empty one is started and the save below
                // writes a new media_meta_data.xml in dPath; an entry already present under the
                // same id is left as it is and nothing is saved.
                MediaMetaParam dParam = XMLHandler.parseMediaMeta(dPath);
                if (null == dParam) {
                    // 如果目标元数据为空，创建一个新的元数据参数对象 
                    log.i("new meta param");
                    dParam = new MediaMetaParam();
                }
                // 检查目标元数据中是否存在与源文件匹配的数据 
                if (null == dParam.findById(sId)) {
                    // 如果不存在，添加源文件的元数据到目标元数据中 
                    dParam.addItem(sData);
                    // 记录日志，表示正在保存新的元数据 
                    log.d("save meta param size:" + dParam.getItems().size());
                    // 将更新后的元数据保存到目标文件中 
                    dParam.save(dPath + File.separator + "media_meta_data.xml", "MediaMeta");
                } else {
                    // 如果目标元数据中已存在匹配数据，记录警告信息 
                    log.w("dst meta param not null");
                }
            }
        });
    }

    public interface ParseCallback {
        public void onSuccess(String filePath, int size); // 解析成功的回调方法

        public void onError(int code); // 解析失败的回调方法
    }

    /**
     * 异步解析指定路径下的媒体文件，并通过回调接口返回解析结果。
     * @param path 媒体文件所在的路径
     * @param index 要解析的媒体文件的索引，如果小于等于0，则解析所有文件
     * @param callback 解析结果的回调接口
     */
    public static synchronized void parseAsync(final String path, final int index, final ParseCallback callback) {
        // 如果当前正在解析，则直接返回
        if (parsing) {
            // A request that arrives while a parse is running is dropped, not queued, and its
            // callback is never called.
            log.i("videoParse isParsing:" + parsing);
            return;
        }
        // 使用线程池管理器在单独的线程中执行解析任务
        ThreadPoolManager.getInstance().executeSingle(new Runnable() {
            @Override
            public void run() {
                // 如果索引无效，则调用 parseAll 解析所有文件；否则，调用 parseOne 解析指定文件
                if (index <= 0) {
                    // Only this branch receives the callback; parseOne reports nothing back and
                    // hands its result to the writer thread.
                    parseAll(path, callback);
                } else {
                    parseOne(path, index);
                }
            }
        });
    }

    /**
     * 解析指定路径下的所有视频媒体文件，并将元数据保存到文件中。
     * @param path 媒体文件所在的路径
     * @param callback 解析结果的回调接口
     */
    private static void parseAll(String path, ParseCallback callback) {
        // Holds the same monitor as the static synchronized methods, so parseOne, flushWriter and
        // parseAsync wait until the whole scan, including the callback calls below, has finished.
        synchronized (MediaParseUtil.class) {
            parsing = true; // 设置解析状态为正在解析
            // 记录解析开始时间
            long startTime = SystemClock.elapsedRealtime();
            log.d("START===" + startTime + ", parse path:" + path);
            // 列出指定路径下的所有视频媒体文件
            List<Material> materials = listVideoMaterials(path);
            // 尝试加载现有的媒体元数据，如果没有则创建一个新的
            MediaMetaParam param = XMLHandler.parseMediaMeta(path);
            if (param == null) {
                param = new MediaMetaParam();
            }
            // 遍历所有材料，提取并保存元数据
            for (Material material : materials) {
                // 检查材料是否已经在元数据中
                if (!containsMaterial(material, param)) {
                    // 如果文件不存在，则尝试在其他路径中查找
                    String realPath = null;
                    File file = new File(path, material.getId());
                    // When the video is not in path, the last character of path is swapped by
                    // swapDriveDigit and the same file name is used there; for example "/mnt/usb1"
                    // becomes "/mnt/usb0". The other directory is used without checking that the
                    // file exists in it, and the result is still saved under path.
                    if (!file.exists()) {
                        String lastPath = path.substring(path.length() - 1);
                        String swapPath = swapDriveDigit(lastPath);
                        realPath = path.substring(0, path.length() - 1) + swapPath;
                        log.d("need to find material in other path:" + realPath);
                    } else {
                        realPath = path;
                    }
                    // 提取视频信息并保存到元数据中
                    file = new File(realPath, material.getId());
                    log.d("parse path:" + file.getAbsolutePath());
                    // extractVideoInfo returns an object in every case, so a file that cannot be
                    // probed is still recorded, with width and height 0 and null codec and frame
                    // rate. Because its id is then present, later runs skip it.
                    MediaMetaData metaData = extractVideoInfo(file.getAbsolutePath());
                    if (metaData != null) {
                        metaData.setId(material.getId());
                        param.addItem(metaData);
                    }
                }
            }
            // 记录解析结果
            log.d(param.toString());
            // 保存元数据到文件
            boolean isSuccess = param.save(path + File.separator + "media_meta_data.xml", "MediaMeta");
            // 记录解析结束时间
            log.i("END=" + (SystemClock.elapsedRealtime() - startTime));
            // 根据保存结果调用回调接口
            if (isSuccess) {
                // The callbacks run on the executor thread while the class lock is held; success
                // reports the directory and 1, and a failed save reports -1010.
                if (callback != null) {
                    callback.onSuccess(path, 1);
                }
            } else {
                if (callback != null) {
                    callback.onError(-1010);
                }
            }
            // Cleared only after the callbacks have returned.
            parsing = false;
        }
    }

    /**
     * 解析指定路径下的单个视频媒体文件，并将元数据交给写入线程保存。
     * @param path 媒体文件所在的路径
     * @param index 要解析的媒体文件的索引
     */
    public static synchronized void parseOne(String path, int index) {
        // 设置解析状态为正在解析
        parsing = true;
        // 记录解析开始时间
        long startTime = SystemClock.elapsedRealtime();
        // 初始化媒体元数据写入工具
        if (writer == null || !path.equals(writerPath)) {
            // A writer is bound to one path. A call with a different path ends the old writer
            // and starts a new one for that path.
            if (writer != null) {
                // The marker goes behind any queued items, so the old writer still saves them to
                // its own directory before its thread exits; put may block here while that queue
                // is full.
                writer.enqueueFlushMarker();
            }
            // The constructor starts the writer thread, so it is already running before the first
            // item is enqueued.
            writer = new MediaMetaWriter(path);
            writerPath = path;
        }
        // 记录解析开始
        log.i("START===" + startTime);
        log.d("parse path:" + path);
        // 加载指定索引的媒体文件
        Material material = loadVideoMaterial(path, index);
        if (material == null) {
            log.d("the material is null ,parse error or the material is not video: ");
            parsing = false;
            return;
        }
        // 检查材料是否已经在元数据中
        MediaMetaParam param = XMLHandler.parseMediaMeta(path);
        if (param == null) {
            param = new MediaMetaParam();
        }
        // An id already present in the saved file ends the call without probing the video.
        if (containsMaterial(material, param)) {
            log.d("this material was paresd.");
            parsing = false;
            return;
        }
        // 如果文件不存在，则尝试在其他路径中查找
        File file = new File(path, material.getId());
        // Same fallback as in parseAll: the last character of path is swapped and the file is
        // looked up in that directory.
        if (!file.exists()) {
            String lastPath = path.substring(path.length() - 1);
            String swapPath = swapDriveDigit(lastPath);
            String realPath = path.substring(0, path.length() - 1) + swapPath;
            log.d("need to find material in other path:" + realPath);
            file = new File(realPath, material.getId());
        }
        // 提取视频信息并交给写入线程
        log.d("parse path:" + file.getAbsolutePath());
        MediaMetaData metaData = extractVideoInfo(file.getAbsolutePath());
        if (metaData != null) {
            metaData.setId(material.getId());
            // enqueue uses offer, so the item is dropped without error when the writer is closed
            // or its 200-slot queue is full; the file itself is written later on the writer
            // thread.
            writer.enqueue(metaData);
        }
        // 记录解析结束时间
        log.i("END=" + (SystemClock.elapsedRealtime() - startTime));
        parsing = false;  
    }

    /**
     * 检查指定的媒体材料是否已经在媒体元数据中
     * @param material 要检查的媒体材料
     * @param param 媒体元数据参数对象
     * @return 如果材料已经在元数据中，则返回 true；否则返回 false
     */
    private static boolean containsMaterial(Material material, MediaMetaParam param) {
        ArrayList<MediaMetaData> items = param.getItems();
        // A set without an item list counts as not containing the material.
        if (items == null) {
            return false;
        }
        boolean isContain = false;
        // Compares each item's id with the material id by equals; the loop goes on after a match,
        // and the result is true if any item matches.
        for (MediaMetaData item : items) {
            if (item.getId().equals(material.getId())) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * 提取视频文件的元数据信息
     * @param path 视频文件的路径
     * @return 视频元数据对象
     */
    private static MediaMetaData extractVideoInfo(String path) {
        MediaMetaData metaData = new MediaMetaData();
        String width = null;
        String height = null;
        String codecType = null;
        String duration = null;
        String frameRate = null;
        FFmpegMediaMetadataRetriever mmr = null;
        // First pass uses FFmpeg for codec, duration, frame rate, width and height; any exception
        // is logged and leaves the remaining fields null, and release runs in every case.
        try {
            mmr = new FFmpegMediaMetadataRetriever();
            mmr.setDataSource(path);
            // 提取常见的元数据属性
            codecType = mmr.extractMetadata("video_codec");
            log.d("getMedia: codec " + codecType);
            duration = mmr.extractMetadata("duration");
            log.d("getMedia: duration " + duration);
            frameRate = mmr.extractMetadata("framerate");
            log.d("getMedia: frame_rate " + frameRate);
            width = mmr.extractMetadata("video_width");
            log.d("getMedia: width " + width);
            height = mmr.extractMetadata("video_height");
            log.d("getMedia: height " + height);
        } catch (Exception e) {
            log.e("Video extractMetadata error!" + e);
        } finally {
            if (mmr != null) {
                mmr.release();
            }
        }
        // 宽高获取失败时，改用系统的 MediaMetadataRetriever 再次获取
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            log.e("Video extractMetadata error! width or height is null");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                log.d("getMedia: width " + width);
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                log.d("getMedia: height " + height);
            } catch (Exception e) {
                log.e("Video extractMetadata error!" + e);
            } finally {
                // release() declares IOException on current SDKs.
                try {
                    retriever.release();
                } catch (IOException e) {
                    log.e("release error!" + e);
                }
            }
        }
        int w = 0;
        int h = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, which
            // leaves the value at 0. Width is parsed first, so "1920" and "abc" give w = 1920 and
            // h = 0.
            w = Integer.valueOf(width);
            h = Integer.valueOf(height);
        } catch (NumberFormatException e) {
            log.e("NumberFormatException :" + e);
        }
        metaData.setCodecType(codecType);
        metaData.setWidth(w);
        metaData.setHeight(h);
        // The frame rate is stored as the raw string from the retriever, null if it was not found.
        metaData.setFrameRate(frameRate);
        return metaData;
    }

    /**
     * 列出指定路径下的所有视频媒体文件
     * @param dir 媒体材料所在的目录
     * @return 视频媒体材料列表
     */
    private static List<Material> listVideoMaterials(String dir) {
        // 记录开始列举视频素材的时间
        long parseXMLTime = System.currentTimeMillis();
        // 初始化视频素材列表
        List<Material> videoList = new ArrayList<Material>();
        // 获取目录名
        String name = new File(dir).getName();
        // 列出目录下的所有素材描述文件
        List<File> files = FlieUtils.listFilesInDirWithFilenameFilter(dir, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only file names that start with "material_" are read as descriptors.
                return filename.startsWith("material_");
            }
        }, false);
        // 如果文件列表为空，返回空的视频素材列表
        if (files == null) {
            // With no file list, an empty list is returned and parseAll still saves the existing
            // or empty set.
            return videoList;
        }
        for (File f : files) {
            String fName = f.getName();
            // 解析素材文件
            Material material = Parser.parseMaterial(f);
            // 如果解析失败，跳过该文件
            if (material == null) {
                // A descriptor that fails to parse, or that has no type, is skipped and the scan
                // goes on with the next file.
                continue;
            }
            // 检查材料类型是否为空
            if (material.getMaterType() == null) {
                log.i("Material parse error!");
                continue;
            }
            // 如果是视频类型，添加到视频材料列表
            if (material.getMaterType() == MaterialType.VIDEO) {
                // Video materials are kept without checking that the file exists; that check
                // happens in parseAll.
                videoList.add(material);
            }
            // 如果是实时流类型，检查视频流地址是否有效
            if (material.getMaterType() == MaterialType.REAL_STREAM) {
                // A real-stream material is kept only when its URL starts with "http" and a file
                // named by its id exists in dir.
                String streamMediaUrl = material.getDynamicMaterial().getRealStream().getStreamMediaUrl();
                if (streamMediaUrl != null && streamMediaUrl.startsWith("http")) {
                    // 检查视频流文件是否存在
                    File videoFile = new File(dir, material.getId());
                    if (videoFile.exists()) {
                        videoList.add(material);
                    }
                }
            }
        }
        // 记录视频素材列表
        log.i("videoList:" + Arrays.toString(videoList.toArray()));
        // 记录列举视频素材所用的时间
        log.i("parseXMLTime=" + (System.currentTimeMillis() - parseXMLTime));
        return videoList;
    }

    /**
     * 加载指定路径下的单个视频媒体材料
     * @param dir 媒体材料所在的目录
     * @param index 要加载的媒体材料的索引
     * @return 视频素材对象，如果加载失败或不是视频类型，则返回 null
     */
    private static Material loadVideoMaterial(String dir, int index) {
        // 记录开始解析XML的时间
        long parseXMLTime = System.currentTimeMillis();
        // 构建材料文件的路径
        String materialPath = dir + File.separator + "material_" + index + ".xml";
        // The descriptor name is built from the index, so index 3 reads dir/material_3.xml.
        File f = new File(materialPath);
        // 如果文件不存在，返回 null
        if (!f.exists()) {
            log.d("the file is not exits!  path:" + f.getAbsolutePath());
            return null;
        }
        // 解析材料文件
        Material material = Parser.parseMaterial(f);
        // 如果解析失败，返回 null
        if (material == null || material.getMaterialType() == null) {
            log.i("Material parse error!");
            return null;
        }
        // 检查材料类型是否为视频
        if (material.getMaterType() == MaterialType.VIDEO) {
            // 记录解析成功的时间
            log.i("parseXML success," + " Time=" + (System.currentTimeMillis() - parseXMLTime));
            // Only video materials are returned; real-stream materials, which listVideoMaterials
            // can accept, give null here, so parseOne skips them.
            return material;
        } else {
            return null;
        }
    }

    /**
     * 交换驱动器的数字
     * @param digit 要交换的数字
     * @return 交换后的数字
     */
    private static String swapDriveDigit(String digit) {
        // 记录交换前的数字
        log.i("before=" + digit);
        // 根据输入的数字进行交换
        if ("1".equals(digit)) {
            // Swaps within the pairs 0 and 1, 2 and 3, 4 and 5, 6 and 7, 8 and 9, and 13 and 14;
            // any other value is returned unchanged, and the fallback directory is then the same
            // as the original one.
            digit = "0";
        } else if ("0".equals(digit)) {
            digit = "1";
        } else if ("2".equals(digit)) {
            digit = "3";
        } else if ("3".equals(digit)) {
            digit = "2";
        } else if ("4".equals(digit)) {
            digit = "5";
        } else if ("5".equals(digit)) {
            digit = "4";
        } else if ("6".equals(digit)) {
            digit = "7";
        } else if ("7".equals(digit)) {
            digit = "6";
        } else if ("8".equals(digit)) {
            digit = "9";
        } else if ("9".equals(digit)) {
            digit = "8";
        } else if ("13".equals(digit)) {
            digit = "14";
        } else if ("14".equals(digit)) {
            digit = "13";
        }
        // 记录交换后的数字
        log.i("after=" + digit);
        return digit;
    }

    /**
     * 向媒体元数据写入线程发送结束标记
     */
    public static synchronized void flushWriter() {
        // The writer thread exits when it reaches the marker. The static writer is cleared, so the
        // next parseOne call creates a new one.
        if (writer != null) {
            writer.enqueueFlushMarker();
            writer = null;
            writerPath = null;
        }
    }

}
