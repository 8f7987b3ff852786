/*
 * Holds REST path tables keyed by operation name: one for the default service and one each for
 * storage types 1 and 2. Callers build URLs by appending a path from these tables to the request's
 * host. The tables are public, mutable static maps filled by init.
 */
package com.lanrivio.http;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {
    /**
     * Paths end in "?" or "?token=" so parameters or a token can follow directly.
     */
    public static Map<String, String> defaultPaths = new HashMap<>();
    /**
     * requestToken picks this table for storage type 1 and the next one for type 2.
     */
    public static Map<String, String> type1Paths = new HashMap<>();
    public static Map<String, String> type2Paths = new HashMap<>();
    private static String defaultHost;
    private static int    defaultPort;
    private static String scheme;
    private static String appName;
    static {
        init();
    }

    /**
     * Loads the platform's REST paths for each storage type and the default server address. It
     * runs once when the class loads; the application calls it again at start, after crash
     * recovery is set up, which puts the same values back.
     */
    public static void init() {
        defaultPaths.put("getSpace", "/kms/services/rest/CRL/getSpaceInfo?");
        defaultPaths.put("uploadFile", "/kms/services/rest/uploadService/httpFileUpload?");
        defaultPaths.put("downloadFile", "/kms/services/rest/dataInfoService/downloadFile?");
        defaultPaths.put("deleteFile", "/kms/services/rest/deleteService/deleteFiles?");
        defaultPaths.put("deleteFiles", "/kms/services/rest/deleteService/delResourceInfo?");

        type1Paths.put("getToken", "/kms/services/rest/operationService/getTokenInfo?");
        type1Paths.put("getSpace", "/kms/services/rest/CRL/getSpaceInfo?token=");
        type1Paths.put("uploadFile", "/kms/services/rest/netdiskService/uploadFile?");
        type1Paths.put("downloadFile", "/kms/services/rest/netdiskService/downloadFile?");
        type1Paths.put("deleteFile", "/kms/services/rest/CRL/deleteFiles?token=");

        type2Paths.put("getToken", "/hcs/services/System/Token?");
        type2Paths.put("getSpace", "/kms/services/rest/CRL/getSpaceInfo?token=");
        type2Paths.put("uploadFile", "/kms/services/rest/CRL/httpUploadFile?token=");
        type2Paths.put("downloadFile", "/kms/services/rest/dataInfoService/downloadFile?token=");
        type2Paths.put("deleteFile", "/kms/services/rest/CRL/deleteFiles?token=");
        // Ends in "/" because fetchFileInfo appends the file name as a path segment.
        type2Paths.put("getfidInfo", "/hcs/services/API/GetFileInfoById/");
        type2Paths.put("getfidauth", "/hcs/services/API/Cloud/StringToSign?");
        type2Paths.put("getfileuploadable", "/hcs/services/API/FileUploadable?");
        type2Paths.put("getfileuploadend", "/hcs/services/API/FileUpload/End?");
        type2Paths.put("saveInstance", "/hcs/services/API/saveInstance");

        defaultHost = "10.100.60.221";
        defaultPort = 8080;
        scheme = "http";
        appName = "FMS";
    }
}
