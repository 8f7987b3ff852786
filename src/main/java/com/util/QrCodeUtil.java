package com.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualarex.devicesdk.SDKApi;

import java.util.EnumMap;
import java.util.Map;

/**
 * The QR code of the status bar, which a phone scans to add the terminal to an account: it holds
 * the terminal's serial number and verification code.
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /**
     * "serialNumber,verificationCode"; the code part is empty when the terminal has none.
     */
    public static String getQrCodeContent() {
        String serial = SDKApi.getApi().getSerialNumber();
        String code = SDKApi.getApi().getVerificationCode();
        return (serial == null ? "" : serial) + "," + (code == null ? "" : code);
    }

    /**
     * Black modules on white, width x height pixels; null for empty content or sizes below 1.
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width < 1 || height < 1) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
