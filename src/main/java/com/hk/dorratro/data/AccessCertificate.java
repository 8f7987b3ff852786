/*
 * Holds temporary access credentials (key id, secret, security token and expiry) and two upload
 * destinations. Each destination is one "&"-joined string: its first part is read as a bucket name
 * and its second part as a folder. getBucketName and getObjectFolder choose a destination by type
 * the same way and split it the same way, so for a given type they return matching halves of one
 * string.
 */
package com.hk.dorratro.data;

public class AccessCertificate {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as given; nothing in this class compares it with the clock.
     */
    private long expireTime;
    private String screenShotPath;
    private String smartSamplePath;

    /**
     * Type 1 reads smartSamplePath and any other value reads screenShotPath, but both paths must
     * be non-null even though only one is used, or the result is "". Example: "b1&f/x" gives "b1",
     * while "b1&" splits to just ["b1"] because String.split drops trailing empty parts, so it
     * also gives "".
     */
    public String getBucketName(int type) {
        if (screenShotPath != null && smartSamplePath != null) {
            if (type == 1) {
                String[] split = smartSamplePath.split("&");
                if (split.length >= 2) {
                    return split[0];
                }
            } else {
                String[] split = screenShotPath.split("&");
                if (split.length >= 2) {
                    return split[0];
                }
            }
        }
        return "";
    }

    /**
     * Same type choice and null checks as getBucketName, but returns the second "&"-part; anything
     * after it is ignored, so "b1&f&x" gives "f".
     */
    public String getObjectFolder(int type) {
        if (screenShotPath != null && smartSamplePath != null) {
            if (type == 1) {
                String[] split = smartSamplePath.split("&");
                if (split.length >= 2) {
                    return split[1];
                }
            } else {
                String[] split = screenShotPath.split("&");
                if (split.length >= 2) {
                    return split[1];
                }
            }
        }
        return "";
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getScreenShotPath() {
        return screenShotPath;
    }

    public void setScreenShotPath(String screenShotPath) {
        this.screenShotPath = screenShotPath;
    }

    public String getSmartSamplePath() {
        return smartSamplePath;
    }

    public void setSmartSamplePath(String smartSamplePath) {
        this.smartSamplePath = smartSamplePath;
    }
}
