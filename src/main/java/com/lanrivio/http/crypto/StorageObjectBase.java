package com.lanrivio.http.crypto;

import com.melrovo.log.Logger;

/**
 * Shared accessKey and secretKey fields for storage clients; subclasses assign them.
 */
public abstract class StorageObjectBase {
    private static final Logger logger = Logger.getLogger("AswObjectTool", "HTTP");
    protected String accessKey;
    protected String secretKey;
}
