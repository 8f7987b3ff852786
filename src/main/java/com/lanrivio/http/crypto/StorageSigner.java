/*
 * Produces the Authorization value for storage requests. buildStringToSign lays out
 * newline-separated lines for the verb, a body MD5, the content type, the date, any x-hcs-
 * parameter values and the resource path. signRequest signs that text with secretKey and prefixes
 * a fixed scheme word and accessKey. The operation code decides whether the MD5 line comes from
 * the raw buffer, comes from XML that buildXmlBody renders from the parameters, or stays empty.
 */
package com.lanrivio.http.crypto;

import com.lanrivio.http.crypto.misc.PartInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StorageSigner {
    /**
     * Names for operation codes that buildXmlBody branches on; the other codes appear only as bare
     * numbers below.
     */
    private static final int CREATE_BUCKET = 0;
    private static final int COPY_OBJECT = 4;
    private static final int GET_OBJECT = 5;
    private static final int GET_BUCKET_ACL = 6;
    private static final int DELETE_OBJECT = 9;

    /**
     * accessKey is written into the header text; secretKey is the HMAC key.
     */
    public static String signRequest(String verb, Date date, String bucketName, int operation, String resource, Map map, byte[] buffer, List<PartInfo> parts, String accessKey, String secretKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String stringToSign = buildStringToSign(verb, bucketName, date, operation, resource, map, buffer, parts);
        // Result shape: the scheme word, a space, accessKey, a colon, then the Base64 signature.
        StringBuffer auth = (new StringBuffer("")).append("hikcstor").append(" ").append(accessKey).append(":");
        // Signature bytes come from CryptoUtil.hmacSha1 over the string to sign, keyed with
        // secretKey, and are then Base64-encoded into text.
        byte[] data = CryptoUtil.hmacSha1(stringToSign, secretKey);
        String signature = new String(CryptoUtil.base64Encode(data));
        auth.append(signature);
        return auth.toString();
    }

    /**
     * Worked example for a GET_OBJECT fetch with no params: the lines are GET, an empty MD5 line,
     * an empty content-type line, the GMT date, an empty parameter line, then /bucket/object.
     */
    public static String buildStringToSign(String verb, String bucketName, Date date, int operation, String resource, Map para, byte[] buffer, List parts) {
        StringBuffer stringToSign = new StringBuffer("");
        stringToSign.append(verb);
        stringToSign.append("\n");
        // Codes 3, 15, 21, 22 and 24 hash the raw buffer. Codes in the inner list leave the MD5
        // line empty, and every other code, such as 0, 6, 8 or 17, hashes the XML from
        // buildXmlBody. In each hashed case the String returned by CryptoUtil.md5 is turned into
        // bytes and Base64-encoded.
        if (operation != 3 && operation != 15 && operation != 21 && operation != 22 && operation != 24) {
            if (operation != 1 && operation != 2 && operation != 7 && operation != 4 && operation != 5 && operation != 9 && operation != 10 && operation != 14 && operation != 16 && operation != 11 && operation != 18 && operation != 20 && operation != 23 && operation != 25 && operation != 26 && operation != 27 && operation != 28 && operation != 29) {
                String xmlFragment = buildXmlBody(operation, para, parts);
                stringToSign.append((new String(CryptoUtil.base64Encode(CryptoUtil.md5(xmlFragment).getBytes()))));
            }
        } else {
            stringToSign.append((new String(CryptoUtil.base64Encode(CryptoUtil.md5(buffer).getBytes()))));
        }

        stringToSign.append("\n");
        // With both spellings present, the Content-Type key wins over content-type; with neither,
        // the line stays empty.
        if (para != null && (para.get("Content-Type") != null || para.get("content-type") != null)) {
            stringToSign.append((String) para.get(para.get("Content-Type") == null ? "content-type" : "Content-Type"));
        }

        stringToSign.append("\n");
        if (date != null) {
            // Must render the same text as the Date header sent with the request, which is why
            // callers pass the very Date they send.
            stringToSign.append(date.toGMTString());
        }

        stringToSign.append("\n");
        // Only the values of keys starting with x-hcs- are written, one per line and without their
        // keys, in the map's iteration order; for example, {x-hcs-a: 1, Content-Type: t} adds "1"
        // and a newline. When no key matches, or para is null, one empty line keeps the layout
        // fixed.
        if (para != null) {
            Set set = para.entrySet();
            int count = 0;
            if (set.size() > 0) {
                Iterator iter = set.iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (key.startsWith("x-hcs-")) {
                        ++count;
                        stringToSign.append(value + "\n");
                    }
                }
            }

            if (count == 0) {
                stringToSign.append("\n");
            }
        } else {
            stringToSign.append("\n");
        }

        // A null resource signs as just "/".
        if (resource != null) {
            stringToSign.append("/" + resource);
        } else {
            stringToSign.append("/");
        }

        return stringToSign.toString();
    }

    /**
     * Renders the XML body whose MD5 enters the string to sign, starting with a fixed declaration
     * line and using CRLF line ends. Codes 0, 4, 5, 6, 8, 9 and 17 get their own elements, and any
     * other code yields the declaration alone. Codes 4, 5 and 9 sit in buildStringToSign's
     * empty-MD5 list, so their branches run only when this method is called directly. For the
     * codes that read para, para must be non-null.
     */
    public static String buildXmlBody(int operation, Map para, List parts) {
        StringBuffer xmlBuffer = new StringBuffer("");
        xmlBuffer.append("<?xml version=1.0 encoding=\"UTF-8\"?>\r\n");
        Set set;
        Iterator iter;
        if (operation == CREATE_BUCKET) {
            xmlBuffer.append("<CreateObjectConfiguration>\r\n");
            if (para.get("acl") != null) {
                xmlBuffer.append("<Acl>");
                xmlBuffer.append(para.get("acl"));
                xmlBuffer.append("</Acl>\r\n");
            }

            if (para.get("storageclass") != null) {
                xmlBuffer.append("<StorageClass>");
                xmlBuffer.append(para.get("storageclass"));
                xmlBuffer.append("</StorageClass>\r\n");
            }

            // userinfo must be a Map; its size is written as KeyValueCount before the pairs, so
            // one entry gives count 1 and one KeyValuePair.
            if (para.get("userinfo") != null) {
                Map userInfoMap = (Map) para.get("userinfo");
                xmlBuffer.append("<KeyValueCount>" + userInfoMap.size() + "</KeyValueCount>\r\n");
                xmlBuffer.append("<UserDefinedMetaData>\r\n");
                set = userInfoMap.entrySet();

                // The closing KeyValuePair tag sits in the loop's update clause, so it is appended
                // after each pair's Key and Value.
                for (iter = set.iterator(); iter.hasNext(); xmlBuffer.append("</KeyValuePair>\r\n")) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    xmlBuffer.append("<KeyValuePair>\r\n");
                    xmlBuffer.append("<Key>" + (String) entry.getKey() + "</Key>\r\n");
                    xmlBuffer.append("<Value>" + (String) entry.getValue() + "</Value>\r\n");
                }

                xmlBuffer.append("</UserDefinedMetaData>\r\n");
            }

            xmlBuffer.append("</CreateObjectConfiguration>\r\n");
        } else if (operation == COPY_OBJECT) {
            xmlBuffer.append("<CopyObjectConfiguration>\r\n");
            // CopySource is written only when sourcebucket is set, in the form
            // /sourcebucket/sourceobject.
            if (para.get("sourcebucket") != null) {
                xmlBuffer.append("<CopySource>");
                xmlBuffer.append("/" + para.get("sourcebucket") + "/" + para.get("sourceobject"));
                xmlBuffer.append("</CopySource>\r\n");
            }

            if (para.get("userinfo") != null) {
                Map userInfoMap = (Map) para.get("userinfo");
                xmlBuffer.append("<KeyValueCount>" + userInfoMap.size() + "</KeyValueCount>\r\n");
                xmlBuffer.append("<UserDefinedMetaData>\r\n");
                set = userInfoMap.entrySet();

                for (iter = set.iterator(); iter.hasNext(); xmlBuffer.append("</KeyValuePair>\r\n")) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    xmlBuffer.append("<KeyValuePair>\r\n");
                    xmlBuffer.append("<Key>" + (String) entry.getKey() + "</Key>\r\n");
                    xmlBuffer.append("<Value>" + (String) entry.getValue() + "</Value>\r\n");
                }

                xmlBuffer.append("</UserDefinedMetaData>\r\n");
            }

            xmlBuffer.append("</CopyObjectConfiguration>\r\n");
        } else if (operation == GET_OBJECT) {
            xmlBuffer.append("<GetObjectParam>\r\n");
            if (para.get("startpos") != null) {
                xmlBuffer.append("<StartPos>" + para.get("startpos") + "</StartPos>\r\n");
            }

            if (para.get("length") != null) {
                xmlBuffer.append("<Length>" + para.get("length") + "</Length>\r\n");
            }

            if (para.get("version") != null) {
                xmlBuffer.append("<VersionId>" + para.get("version") + "</VersionId>\r\n");
            }

            xmlBuffer.append("</GetObjectParam>\r\n");
        } else if (operation == GET_BUCKET_ACL) {
            xmlBuffer.append("<AclConfiguration>\r\n");
            xmlBuffer.append("<Acl>" + para.get("acl") + "</Acl>\r\n");
            xmlBuffer.append("</AclConfiguration>\r\n");
        } else if (operation == 8) {
            xmlBuffer.append("<ModifyObjectConfiguration>\r\n");
            if (para.get("acl") != null) {
                xmlBuffer.append("<Acl>" + para.get("acl") + "</Acl>\r\n");
            }

            if (para.get("expiration") != null) {
                xmlBuffer.append("<Expiration>" + para.get("expiration") + "</Expiration>\r\n");
            }

            if (para.get("storageclass") != null) {
                xmlBuffer.append("<StorageClass>" + para.get("storageclass") + "</StorageClass>\r\n");
            }

            if (para.get("userinfo") != null) {
                Map userInfoMap = (Map) para.get("userinfo");
                xmlBuffer.append("<KeyValueCount>" + userInfoMap.size() + "</KeyValueCount>\r\n");
                xmlBuffer.append("<UserDefinedMetaData>\r\n");
                set = userInfoMap.entrySet();

                for (iter = set.iterator(); iter.hasNext(); xmlBuffer.append("</KeyValuePair>\r\n")) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    xmlBuffer.append("<KeyValuePair>\r\n");
                    xmlBuffer.append("<Key>" + (String) entry.getKey() + "</Key>\r\n");
                    xmlBuffer.append("<Value>" + (String) entry.getValue() + "</Value>\r\n");
                }

                xmlBuffer.append("</UserDefinedMetaData>\r\n");
            }

            xmlBuffer.append("</ModifyObjectConfiguration>\r\n");
        } else if (operation == DELETE_OBJECT) {
            // Delete has no wrapper element: without a version the body is just the declaration
            // line.
            if (para.get("version") != null) {
                xmlBuffer.append("<Version>\r\n");
                xmlBuffer.append("<VersionID>" + para.get("version") + "</VersionID>\r\n");
                xmlBuffer.append("</Version>\r\n");
            }
        } else if (operation == 17) {
            xmlBuffer.append("<CompleteMultipartUpload>\r\n");
            // parts must be non-null here; each part lists its number and size, and its ETag only
            // when non-empty.
            xmlBuffer.append("<TotalPartNum>" + parts.size() + "</TotalPartNum>\r\n");

            for (int i = 0; i < parts.size(); ++i) {
                PartInfo p = (PartInfo) parts.get(i);
                xmlBuffer.append("<Part>\r\n");
                xmlBuffer.append("<PartNumber>" + p.getPartNumber() + "</PartNumber>\r\n");
                xmlBuffer.append("<PartSize>" + p.getPartSize() + "</PartSize>\r\n");
                if (p.getEtag() != null && !p.getEtag().equals("")) {
                    xmlBuffer.append("<ETag>" + p.getEtag() + "</ETag>\r\n");
                }

                xmlBuffer.append("</Part>\r\n");
            }

            xmlBuffer.append("</CompleteMultipartUpload>\r\n");
        }

        return xmlBuffer.toString();
    }
}
