/*
 * Reads image files into bytes, shrinking large ones by decoding with a sample size and
 * re-encoding them as JPEG at quality 100. It also reads image dimensions, checks JPEG magic
 * bytes, converts between Bitmap and byte arrays, and saves a Bitmap as a JPEG file. getOptimalJpg
 * either falls through to getPicData for the raw file bytes or decodes and passes the result to
 * getBytesByBmp. Failures come back as null or false rather than as exceptions.
 */
package com.hikvision.smarteyes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtils {

    private static final String TAG = "PicUtils";

    /**
     * 最大分辨率
     */
    private static final int OPTION_BIG = 1920;
    /**
     * 小图片分辨率
     */
    private static final int OPTION_SMALL = 500;

    /**
     * 获取给定文件的最优jpg
     */
    public static byte[] getOptimalJpg(String filePath, int scale) {

        // A scale above 0 is used as given; a scale of 0 or less lets the code pick one from the
        // image size.
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (scale <= 0) {
            int w = options.outWidth;
            int h = options.outHeight;
            // Example: 4000 × 3000 gives scale 4000 / 500 = 8; 1200 × 2500 gives 2500 / 500 = 5.
            if (h > OPTION_BIG || w > OPTION_BIG) {
                if (h > w) {
                    scale = h / OPTION_SMALL;
                } else {
                    scale = w / OPTION_SMALL;
                }
            }
        }

        // A scale of 0 or 1 returns the file bytes untouched, without re-encoding, so they keep
        // the file's own format.
        if (scale <= 1) {
            return getPicData(filePath);
        }

        options.inJustDecodeBounds = false;
        // BitmapFactory applies the sample size roughly as a power of two, so scale 8 on 4000 ×
        // 3000 decodes to about 500 × 375.
        options.inSampleSize = scale;
        Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (b == null) {
            return null;
        }

        return getBytesByBmp(b);
    }

    /**
     * 获得图片信息
     *
     * @return arrayint [0]：width, [1]:height
     */
    public static int[] getPicOptions(byte[] arrayByte) {
        // Returns [width, height] read from a bounds-only decode of the bytes; the values are not
        // checked.
        if(arrayByte == null || arrayByte.length == 0) {
            Log.i(TAG, "getPicOptions data is null");
            return null;
        }
        int[] arrayInt = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(arrayByte, 0, arrayByte.length, options);
            arrayInt[0] = options.outWidth;
            arrayInt[1] = options.outHeight;
            return arrayInt;
        } catch (Throwable e) {
            Log.e(TAG, "decodeBitmapFromFile 2e:" + e.toString());
            return null;
        }
    }

    /**
     * 判断给定的图片是否为jpg格式
     */
    public static boolean isJpg(byte[] arrayByte) {
        // Compares the first three bytes with FF D8 FF, the start of every JPEG stream.
        if (arrayByte == null || arrayByte.length < 3) {
            Log.i(TAG, "getPicOptions data is null");
            return false;
        }
        byte[] arrChrInt = new byte[3];
        System.arraycopy(arrayByte, 0, arrChrInt, 0, 3);
        String s = bytesToHexString(arrChrInt);
        if (s.equals("FFD8FF")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Masking with 0xFF turns negative bytes into 0–255 before formatting, and padding keeps two
     * digits per byte: {0x0A, (byte)0xFF} becomes "0AFF".
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 通过文件路径获取二进制数据
     */
    public static byte[] getPicData(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        byte[] buffer = null;


        File file = new File(filePath);

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);

            // The file size comes from available(), and one read fills the buffer; the returned
            // array is that length.
            int iAvailable = fis.available();
            buffer = new byte[iAvailable];

            int iRecv = fis.read(buffer, 0, iAvailable);
            Log.i(TAG, "getPicData: len = " + iRecv);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    /**
     * 将Bitmap转换成byte
     */
    public static byte[] getBytesByBmp(Bitmap mBitmap) {
        byte[] buff = null;
        ByteArrayOutputStream baos = null;
        try {
            // The stream is pre-sized to the bitmap's pixel byte count. The method returns null if
            // compressing throws.
            baos = new ByteArrayOutputStream(mBitmap.getByteCount());
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            buff = baos.toByteArray();
        } catch (Exception e) {
            DFLog.i(TAG, "getBytesByBmp e = " + e);
        } finally {
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buff;
    }

    /**
     * 将Bitmap转换存放为jpg文件
     */
    public static boolean saveBitmap2Jpg(Bitmap mBitmap, String strFileName) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            // Compresses in memory first, then creates the file if needed and overwrites its
            // contents.
            baos = new ByteArrayOutputStream(mBitmap.getByteCount());
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            File fileImage = new File(strFileName);
            if (!fileImage.exists()) {
                fileImage.createNewFile();
            }
            fos = new FileOutputStream(fileImage);
            byte[] imageBytes = baos.toByteArray();
            fos.write(imageBytes);
            fos.flush();
        } catch (Exception e) {
            DFLog.i(TAG, "getBytesByBmp e = " + e);
            // Any exception gives false, and the finally block still closes both streams.
            return false;
        } finally {
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static Bitmap getBmpByBytes(byte[] arrayByte) {
        // Returns null for null input or bytes that cannot be decoded. The return in finally
        // overrides the catch, so a Throwable also yields b, which is still null.
        if(arrayByte == null) {
            return null;
        }
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeByteArray(arrayByte, 0, arrayByte.length);
        } catch (Throwable e) {
            Log.e(TAG, "decodeBitmapFromFile 2e:" + e.toString());
            return null;
        } finally {
            return b;
        }
    }
}
