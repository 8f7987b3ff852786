/*
 * Computes and checks digests of byte arrays via HMacSHA256Util through a lazily created
 * singleton, keyed with SecretKey's time-windowed key, so a digest only matches when checked
 * inside the same 100-second window it was made in.
 */
package com.hikvision.building.cloud.secret.hmac.manage;

import com.hikvision.building.cloud.secret.hmac.secret.SecretKey;
import com.hikvision.building.cloud.secret.hmac.utils.HMacSHA256Util;

public class DigestManage {
    private DigestManage() {
    }

    public static DigestManage getInstance() {
        return DigestManageInner.INSTANCE;
    }

    /**
     * 得到文件摘要信息
     */
    public String getDigest(byte[] infoData) {
        if (infoData == null || infoData.length == 0) {
            return null;
        }
        return HMacSHA256Util.HMACSHA256(infoData, getTimeSecretKey());
    }

    /**
     * 验证文件摘要
     */
    public boolean validateDigest(byte[] infoData, String digest) {
        if (infoData == null || infoData.length == 0 || digest == null || "".equals(digest)) {
            return false;
        }
        // Recomputes the digest with the current key, so a digest made just before a window
        // boundary fails here once the window has moved on.
        if (getDigest(infoData).equals(digest)) {
            return true;
        } else {
            return false;
        }

    }

    private byte[] getTimeSecretKey() {
        return SecretKey.getInstance().getTimeSecretKey();
    }

    private static class DigestManageInner {
        private static final DigestManage INSTANCE = new DigestManage();
    }
}
