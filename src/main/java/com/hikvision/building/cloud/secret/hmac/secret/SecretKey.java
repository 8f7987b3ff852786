/*
 * Produces a key that changes every 100 seconds: the MD5 hex of the config/source.txt resource,
 * reread on each call, followed by the current window number.
 */
package com.hikvision.building.cloud.secret.hmac.secret;

import com.hikvision.building.cloud.secret.hmac.utils.MD5Util;

/**
 * 密钥管理类
 */
public class SecretKey {
    private static final int defaultTime = 100000;//100S 改变一次密钥
    private SecretKey() {
    }

    private String getSecretKey() {
        return MD5Util.getMD5(this.getClass().getResourceAsStream("config/source.txt"));
    }

    public static SecretKey getInstance() {
        return SecretKeyInner.INSTANCE;
    }

    private static class SecretKeyInner {
        private static final SecretKey INSTANCE = new SecretKey();
    }

    /**
     * 得到100秒一变的密钥
     */
    public byte[] getTimeSecretKey() {
        // Integer division picks the window, e.g. 250000 ms and 299999 ms both give 2.
        return (getSecretKey() + System.currentTimeMillis() / defaultTime).getBytes();
    }

}
