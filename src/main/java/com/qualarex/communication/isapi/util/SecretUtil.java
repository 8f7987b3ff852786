/*
 * Keeps the JSON device-info file at /data/dev_info in line with what SDKApi.getApi() reports.
 * createDevInfoFile first rejects a null or empty verification code and a few fixed literal codes.
 * It then either writes a new file, or reads the existing file and rewrites it when its stored
 * serial or display type differs. copyInfo builds the JSON and overwrites the file. Any exception
 * in this flow is caught, the file is deleted and null is returned, so the caller gets either its
 * own serial number back or null.
 */
package com.qualarex.communication.isapi.util;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.devicesdk.SDKApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class SecretUtil {
    private static final Logger LOGGER = Logger.getLogger("SecretUtil", "COMMON");
    private static final String DEV_INFO_PATH = "/data/dev_info";

    /**
     * 产生/data/dev_info文件,要求若文件已存在，则以<bin> 的序列号为准机型一致则不更改
     *
     * @param serialNumber <bin>的序列号
     * @param verifyCode   <bin>的验证码
     */
    public static String createDevInfoFile(String serialNumber, String verifyCode) {
        // Declared outside the try so that the finally block can close the stream and the cleanup
        // after the catches can delete the file.
        FileInputStream fileInputStream = null;
        File file = null;
        try {
            String checkReturn;
            //设备验证码不合法时不进行复制
            if (verifyCode == null || verifyCode.isEmpty() || verifyCode.equals("ABCDEF")
                    || verifyCode.equals("abcdef") || "000000".equals(verifyCode)) {
                LOGGER.e("createDevInfoFile,verify code is empty,not support ezCloud!");
                return null;
            }
            file = new File(DEV_INFO_PATH);
            if (!file.exists()) {
                LOGGER.i("createDevInfoFile,<dev_info> file not exist!");
                file.createNewFile();
                copyInfo(file);
            } else {
                //文件存在，比较<dev_info>和<bin>中的序列号是否相同
                fileInputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call. The
                // returned count is kept only as text and is checked against "0" just for logging.
                int length = fileInputStream.available();
                byte[] infoBytes = new byte[length];
                checkReturn = fileInputStream.read(infoBytes) + "";
                if (checkReturn.equals("0")) {
                    LOGGER.i("The checkReturn is 0!", false);
                }
                String json = new String(infoBytes, "utf-8");
                JSONObject jsonObject = JSONObject.parseObject(json);
                // getString gives null for a missing key, so a file without dev_subserial makes
                // the equals call below throw. The catch then leads to deletion and a null return.
                String serialNumber2 = jsonObject.getString("dev_subserial");
                String deviceType2 = jsonObject.getString("dev_typedisplay");
                LOGGER.i("createDevInfoFile,<dev_info> serial = " + serialNumber2 + ", <bin> serial = " + serialNumber);
                LOGGER.i("deviceType = " + SDKApi.getApi().getDeviceType());
                // For example, stored "A1" against argument "B2" triggers a rewrite, and the new
                // file takes its serial from SDKApi, not from the argument.
                if (!serialNumber2.equals(serialNumber)) {
                    LOGGER.i("createDevInfoFile,<dev_info> file not exist!");
                    copyInfo(file);
                }
                // This check is independent of the serial check. A file that differs in both is
                // written twice, and a stored type that is null always forces a rewrite.
                if (deviceType2 == null || !deviceType2.equals(SDKApi.getApi().getDeviceType())) {
                    LOGGER.i("createDevInfoFile,devDisType!");
                    copyInfo(file);
                } else {
                    LOGGER.i("createDevInfoFile,<dev_info> file already exist!");
                }
            }
            // Returns the caller's serial unchanged, even when the file was just rewritten with
            // the SDK's serial.
            return serialNumber;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception, including the IllegalStateException from
        // copyInfo. The possibly half-written file is removed so that the next call starts with no
        // file.
        if (file != null && file.exists()) {
            file.delete();
        }
        return null;
    }

    /**
     * 从<bin>拷贝文件
     */
    private static void copyInfo(final File file) {
        // Every field comes from SDKApi or from constants. dev_serial is the fixed model prefix
        // followed by the SDK serial, so a null serial becomes the text "null".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dev_status", 1);
        final String serialNumber = SDKApi.getApi().getSerialNumber();
        jsonObject.put("dev_subserial", serialNumber);
        jsonObject.put("dev_verification_code", SDKApi.getApi().getVerificationCode());
        jsonObject.put("dev_serial", "DS-D6032FL" + serialNumber);
        jsonObject.put("dev_firmwareversion", "V2.0.0 build 180123");
        jsonObject.put("dev_type", "DS-D6032FL");
        String deviceType = SDKApi.getApi().getDeviceType();
        // A null or empty SDK device type falls back to the fixed display name.
        jsonObject.put("dev_typedisplay", deviceType == null || deviceType.isEmpty() ? "DS-D60" : deviceType);
        // Colons are stripped and letters upper-cased, so "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF".
        jsonObject.put("dev_mac", SDKApi.getApi().getEthernetConfig().getMacAddress().replace(":", "").toUpperCase());
        jsonObject.put("dev_nickname", "");
        jsonObject.put("dev_firmwareidentificationcode", "");
        // Serialized before the log copy is made, so the file gets the real verification code.
        String info = jsonObject.toJSONString();

        // the verification code is masked so it does not end up in the log
        JSONObject logObject = new JSONObject(jsonObject);
        logObject.put("dev_verification_code", "******");
        LOGGER.i("copyInfo succ,<dev_info> = " + logObject.toJSONString());
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(info);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown unchecked so that createDevInfoFile's catch-all deletes the file and
            // returns null.
            throw new IllegalStateException("write <dev_info> failed", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
