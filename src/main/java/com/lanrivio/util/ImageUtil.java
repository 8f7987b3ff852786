/*
 * Decodes bitmaps from file paths or byte arrays, optionally downsampled toward a target size. The
 * sampled variants decode twice: a bounds-only pass fills outWidth and outHeight, a calculator
 * sets inSampleSize, then the real decode runs with the same options. Every decode is bracketed by
 * MediaServerUtil.recordRestartTime and removeRestartTime, with removal in finally so the recorded
 * ID is cleared even on error. Decode errors are logged and give null.
 */
package com.lanrivio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melrovo.log.Logger;
import com.lanrivio.window.media.MediaServerUtil;

/**
 * Image decoding tools 图片解码工具类
 *
 */
public class ImageUtil {

    private static final Logger logger = Logger.getLogger("ImageUtil", "COMMON");

    public static Bitmap decodeFileSampled(String path, int w, int h) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // In bounds mode BitmapFactory returns no bitmap and only fills the size fields, so the
        // first result is dropped.
        opt.inJustDecodeBounds = true;
        decodeFile(path, opt);
        // The file path uses the rounded-ratio calculator, while the byte path uses the
        // power-of-two one.
        opt.inSampleSize = calculateSampleSize(opt, w, h);
        opt.inJustDecodeBounds = false;
        return decodeFile(path, opt);
    }

    public static Bitmap decodeBytesSampled(byte[] data, int offset, int length, int w, int h) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        decodeBytes(data, offset, length, opt);
        opt.inSampleSize = calculatePowerOfTwoSampleSize(opt, w, h);
        opt.inJustDecodeBounds = false;
        return decodeBytes(data, offset, length, opt);
    }

    public static Bitmap decodeBytes(byte[] data, int offset, int length, BitmapFactory.Options opt) {
        // Null data returns null before any restart time is recorded.
        if (data == null) {
            return null;
        }
        Bitmap bitmap = null;
        long restartTimeID = MediaServerUtil.recordRestartTime();
        try {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length, opt);
        } catch (Exception e) {
            logger.e("decodeBitmapFromArray 2e:" + e.toString());
        } finally {
            MediaServerUtil.removeRestartTime(restartTimeID);
        }
        return bitmap;
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options opt) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = null;
        long restartTimeID = MediaServerUtil.recordRestartTime();
        try {
            bitmap = BitmapFactory.decodeFile(path, opt);
        } catch (Throwable e) {
            logger.e("decodeBitmapFromPath 2e:" + e.toString());
        } finally {
            MediaServerUtil.removeRestartTime(restartTimeID);
        }
        return bitmap;
    }

    /**
     * 计算缩小倍数，取宽高缩放比例中的较小者
     */
    static public int calculateSampleSize(BitmapFactory.Options opt,
                                          int targetWidth, int targetHeight) {
        final int srcWidth = opt.outWidth;
        final int srcHeight = opt.outHeight;
        int sampleSize;

        // Example: 4000x1000 into 1000x500 gives rounded ratios 4 and 2, and the smaller ratio, 2,
        // is used.
        if (srcWidth <= targetWidth && srcHeight <= targetHeight) {
            sampleSize = 1;
        } else {
            final int widthRatio = Math.round((float) srcWidth / targetWidth);
            final int heightRatio = Math.round((float) srcHeight / targetHeight);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return sampleSize;
    }

    /**
     * 计算2的幂次缩小倍数
     */
    static public int calculatePowerOfTwoSampleSize(BitmapFactory.Options opt, int targetWidth, int targetHeight) {
        int sampleSize = 1;

        int height = opt.outHeight;
        int width = opt.outWidth;

        // Example: 4000x3000 into 1000x700 halves to 2000x1500; sizes 1 and 2 both keep the halves
        // at or above target, 4 does not, so the loop stops at 4 and the decode is 1000x750.
        if (height > targetHeight || width > targetWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest sampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) >= targetHeight
                    && (halfWidth / sampleSize) >= targetWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public static Drawable loadDrawable(Context context, String curResUri,
                                        int dstWidth, int dstHeight) {
        // A failed decode passes null into the BitmapDrawable constructor instead of making this
        // method return null.
        return new BitmapDrawable(context.getResources(),
                ImageUtil.decodeFileSampled(curResUri, dstWidth, dstHeight));
    }
}
