/*
 * Builds and parses a binary packet made of a 12-byte header followed by a body. The header holds
 * status, type and body length, four bytes each, all written and read through BytesUtils. For type
 * 2 the body is a JSON length, a picture length, the Gson JSON of a FaceInfo, then the picture
 * bytes. Type 4 adds a model length and model bytes after the picture. createPfdData produces this
 * layout from the fields, and readPfdData refills the fields from a ParcelFileDescriptor and
 * closes it afterwards.
 */
package com.hikvision.smarteyes.facelib;

import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.utils.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**载入FaceInfo和人脸图片使用的类等
 */

public class PfdInfo {
    /**
     * Types 1 and 3 have no layout: createPfdData returns null for them and readPfdData leaves the
     * fields unchanged.
     */
    private static final int DATA_TYPE_1 = 1;
    /**
     * 只有FaceInfo和图片数据的情况
     */
    private static final int DATA_TYPE_2 = 2;
    private static final int DATA_TYPE_3 = 3;
    /**
     * 有FaceInfo和图片数据,模型数据都有
     */
    private static final int DATA_TYPE_4 = 4;

    //****PFD文件头部数据****
    private int statusCode;
    /**
     * Selects the body layout; the constructor sets it, and readPfdHeader overwrites it with the
     * value read from the stream.
     */
    private int dataType;
    /**
     * Counts body bytes only, excluding the 12-byte header; it is recomputed on create and
     * overwritten on read.
     */
    private int dataLen = 0;

    //****其他数据信息****
    FaceInfo cloudFaceInfo;
    byte[] picData;
    byte[] modelData;


    /**
     * Only status and type are set here; the payload fields must be set before createPfdData, or
     * types 2 and 4 return null.
     */
    public PfdInfo(int status, int type) {
        this.statusCode = status;
        this.dataType = type;
    }
    /**
     * 创建一个包含头的pfd数据
     * @return 头部加数据；状态码非0时只有头部；无法创建时为null
     */
    public byte[] createPfdData() {
        byte[] all = null;
        // Bytes 0-3 hold the status and 4-7 the type; bytes 8-11 stay zero until the body length
        // is known.
        byte[] head = new byte[12];
        BytesUtils.intToSendBuffer(head, statusCode, 0, 4);
        BytesUtils.intToSendBuffer(head, dataType, 4, 4);
        // A nonzero status skips the body entirely, so the header goes out with a zero length
        // field.
        if (statusCode == 0) {
            switch (dataType) {
                case DATA_TYPE_1:
                    return null;

                case DATA_TYPE_2: {
                    if (cloudFaceInfo == null || picData == null) {
                        return null;
                    }

                    // Uses the platform default charset, the same one new String uses when
                    // readPfdData decodes it.
                    byte[] base = new Gson().toJson(cloudFaceInfo).getBytes();
                    //两个数据长度添先到数据头
                    dataLen = base.length +
                            8 + picData.length;

                    all = new byte[this.dataLen + 12];
                    //最后写入头部数据LEN等
                    //写入FACE数据的长度
                    BytesUtils.intToSendBuffer(all, base.length,
                            12,
                            4);
                    //写入图片数据长度
                    BytesUtils.intToSendBuffer(all, picData.length,
                            12 + 4,
                            4);
                    //写入FACE数据
                    System.arraycopy(base, 0, all,
                            12 + 4 + 4,
                            base.length
                    );
                    //写入照片数据
                    int offset = 12 + 4 + 4 + base.length;

                    System.arraycopy(picData, 0, all,
                            offset,
                            picData.length
                    );
                }
                break;

                case DATA_TYPE_3:
                    return null;
                case DATA_TYPE_4: {
                    if (cloudFaceInfo == null || picData == null || modelData == null) {
                        return null;
                    }

                    byte[] base = new Gson().toJson(cloudFaceInfo).getBytes();
                    //三个数据长度添先到数据头
                    dataLen = base.length +
                            12 + picData.length +
                            modelData.length;

                    all = new byte[this.dataLen + 12];
                    //最后写入头部数据LEN等
                    //写入FACE数据的长度
                    BytesUtils.intToSendBuffer(all, base.length,
                            12,
                            4);
                    //写入图片数据长度
                    BytesUtils.intToSendBuffer(all, picData.length,
                            12 + 4,
                            4);

                    //写模型数据长度
                    BytesUtils.intToSendBuffer(all, modelData.length,
                            12 + 4 + 4,
                            4);

                    //写入FACE数据
                    System.arraycopy(base, 0, all,
                            12 + 4 + 4 + 4,
                            base.length
                    );
                    //写入照片数据
                    int offset = 12 + 4 + 4 + 4 + base.length;

                    System.arraycopy(picData, 0, all,
                            offset,
                            picData.length
                    );

                    //写入模型数据
                    offset += picData.length;
                    System.arraycopy(modelData, 0, all,
                            offset,
                            modelData.length
                    );
                }
                break;

                default:
                    return null;
            }
//将head数据加进all里
            BytesUtils.intToSendBuffer(head, dataLen,
                    8, 4);
            System.arraycopy(head, 0, all, 0, head.length);

        } else {
            //状态码非0时只返回头部数据
            all = head;
        }
        return all;
    }

    /**
     * 从PARCEL对象中获取数据
     *
     * @param pfd 数据来源
     */
    public void readPfdData(ParcelFileDescriptor pfd) {
        // Returns null, leaving every payload field unchanged, when the status is nonzero, the
        // length is negative or reading fails.
        byte[] body = readPfdHeader(pfd);
        //准备从data中取数据
        if (body != null) {
            Gson gson = new Gson();
            // dataType here comes from the header just read, not from the constructor.
            switch (dataType) {
                case DATA_TYPE_2: {
                    int offset = 0;
                    // Both lengths must be readable before parsing, so a body shorter than 8 bytes
                    // is ignored.
                    if (!fits(body, offset, 8)) {
                        break;
                    }

                    int jsonlen = BytesUtils.recvBufToInt(body, offset, 4);
                    offset += 4;
                    int imgLen = BytesUtils.recvBufToInt(body, offset, 4);
                    offset += 4;
                    // Lengths from the stream are checked before any copy. For example, a 50-byte
                    // body with jsonlen 30 and imgLen 20 needs bytes 8 to 58, so it is rejected
                    // and no field changes.
                    if (!fits(body, offset, jsonlen) || !fits(body, offset + jsonlen, imgLen)) {
                        break;
                    }

                    //提取json数据转FACE数据
                    byte[] jsonTemp = new byte[jsonlen];
                    System.arraycopy(body, offset, jsonTemp, 0, jsonlen);
                    offset += jsonlen;

                    // Malformed JSON makes Gson throw JsonSyntaxException, which reaches the
                    // caller before picData is set.
                    cloudFaceInfo = gson.fromJson(new String(jsonTemp), new TypeToken<FaceInfo>() {
                    }.getType());

                    //提取照片数据
                    picData = new byte[imgLen];
                    System.arraycopy(body, offset, picData, 0, imgLen);

                }
                break;

                case DATA_TYPE_4: {
                    int offset = 0;
                    // Three 4-byte length fields need 12 bytes.
                    if (!fits(body, offset, 12)) {
                        break;
                    }

                    int jsonlen = BytesUtils.recvBufToInt(body, offset, 4);
                    offset += 4;
                    int imgLen = BytesUtils.recvBufToInt(body, offset, 4);
                    offset += 4;
                    int modelLen = BytesUtils.recvBufToInt(body, offset, 4);
                    offset += 4;
                    // The segments must fit back to back: JSON, then picture, then model.
                    if (!fits(body, offset, jsonlen)
                            || !fits(body, offset + jsonlen, imgLen)
                            || !fits(body, offset + jsonlen + imgLen, modelLen)) {
                        break;
                    }

                    //提取json数据转FACE数据
                    byte[] jsonTemp = new byte[jsonlen];
                    System.arraycopy(body, offset, jsonTemp, 0, jsonlen);
                    offset += jsonlen;

                    cloudFaceInfo = gson.fromJson(new String(jsonTemp), new TypeToken<FaceInfo>() {
                    }.getType());

                    //提取照片数据
                    picData = new byte[imgLen];
                    System.arraycopy(body, offset, picData, 0, imgLen);
                    offset += imgLen;

                    //提取模型数据
                    modelData = new byte[modelLen];
                    System.arraycopy(body, offset, modelData, 0, modelLen);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 从PFD文件里返回头部信息，并生成相应的数据
     *
     * @param pfd 数据来源，读取后关闭
     * @return 头部之后的数据，状态码非0或读取失败时为null
     */
    private byte[] readPfdHeader(ParcelFileDescriptor pfd) {
        // The stream wraps the descriptor's file descriptor; the finally block closes both the
        // stream and pfd.
        FileInputStream fis;
        //获取和读有关的FD
        fis = new FileInputStream(pfd.getFileDescriptor());
        byte[] data = null;
        // A failure before the header is parsed leaves status at -1, so no body is returned.
        statusCode = -1;

        try {
            int offset;
            //取出头部数据
            byte[] headData = new byte[12];
            // readBody can return fewer than 12 bytes at end of stream; copying into a zeroed
            // array makes the missing header bytes read as zero.
            byte[] headRead = readBody(fis, 12);
            System.arraycopy(headRead, 0, headData, 0, headRead.length);

            offset = 0;
            statusCode = BytesUtils.recvBufToInt(headData, offset, 4);
            offset += 4;

            dataType = BytesUtils.recvBufToInt(headData, offset, 4);
            offset += 4;

            //总的数据长度
            dataLen = BytesUtils.recvBufToInt(headData, offset, 4);

            //取出实际数据
            if (statusCode == 0) {
                if (dataLen < 0) {
                    data = null;
                } else {
                    // A truncated stream yields fewer than dataLen bytes; the fits checks in
                    // readPfdData guard against that.
                    data = readBody(fis, dataLen);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Reads in chunks of up to 8192 bytes until len bytes arrive or the stream ends. The result
     * can be shorter than len, and len of zero or less gives an empty array.
     */
    private static byte[] readBody(FileInputStream fis, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int remaining = len;
        while (remaining > 0) {
            int n = fis.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Compares len against the space left instead of adding offset and len, which avoids int
     * overflow. For a 10-byte body, offset 4 accepts len 6 and rejects len 7.
     */
    private static boolean fits(byte[] body, int offset, int len) {
        return offset >= 0 && len >= 0 && offset <= body.length && len <= body.length - offset;
    }

    @Override
    public String toString() {
        // The byte arrays print in Object's default string form, not as their contents.
        return "PfdInfo{" +
                "cloudFaceInfo=" + cloudFaceInfo +
                ", picData=" + picData +
                ", modelData=" + modelData +
                '}';
    }

    public FaceInfo getCloudFaceInfo() {
        return cloudFaceInfo;
    }

    public void setCloudFaceInfo(FaceInfo cloudFaceInfo) {
        this.cloudFaceInfo = cloudFaceInfo;
    }

    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public byte[] getModelData() {
        return modelData;
    }

    public void setModelData(byte[] modelData) {
        this.modelData = modelData;
    }
}
