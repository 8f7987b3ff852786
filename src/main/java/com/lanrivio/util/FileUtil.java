/*
 * Moves material files and folders by renaming, checks local materials against a Base64
 * verification record, remounts the /dmb partition and saves bitmaps as PNG. Verification flows
 * verifyMaterial, verifyByEncryptInfo, verifyEncodedInfo: the record is decoded and split on '&',
 * and parseVerifyInfo fills either a SampleStruct (mode "1", single bytes at set offsets, checked
 * by verifySamples) or an Md5Struct (mode "0", whole-file MD5). When the first check fails,
 * verifyMaterial re-parses the material from its folder and retries once. Caught exceptions are
 * logged and turned into false rather than rethrown.
 */
package com.lanrivio.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.melrovo.log.Logger;
import com.data.util.ByteUtils;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.material.Md5Struct;
import com.lanrivio.entity.sdkxml.material.SampleStruct;
import com.lanrivio.playcontrol.MaterialFolderMover;
import com.qualarex.devicesdk.SDKApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File utility class
 *
 */
public class FileUtil {

    private static final Logger logger = Logger.getLogger("FileUtil", "COMMON");

    // 移动文件
    public static boolean moveFile(File source, File destination) {
        boolean isOperationSucced = true;
        if (source != null && destination != null) {
            if (!source.exists()) {
                logger.i("move src file is null :" + source.getPath() + source.getName() );
                isOperationSucced = false;
                return isOperationSucced;
            }

            // An existing destination is deleted first; the delete result is only logged, so a
            // failed delete does not stop the rename attempt.
            if (destination.exists()) {
                boolean deleteResult = destination.delete();
                logger.i("delete file result:" + deleteResult);
            }

            // Any name containing "xml" skips MaterialEncryp.moveEncryptionInfo; every other file
            // has it called with both parent folders and the file name before the rename, even if
            // the rename then fails.
            if (!source.getName().contains("xml")) {
                MaterialEncryp.moveEncryptionInfo(source.getParent(), destination.getParent(),
                        source.getName());
            }
            isOperationSucced = source.renameTo(destination);
        } else {
            isOperationSucced = false;
            logger.e("source os destination file is null");
        }
        return isOperationSucced;
    }

    //移动目录
    public static boolean moveDirectory(File sourcedir, File destinationdir) {

        boolean isOperationSucced = true;
        if (sourcedir != null && destinationdir != null) {

            if (!sourcedir.exists() || !sourcedir.isDirectory()) {
                logger.i("move src file is null :" + sourcedir.getPath() + sourcedir.getName());
                isOperationSucced = false;
                return isOperationSucced;
            }
            // A missing or non-directory destination ends the move with false; since a directory
            // is excluded here, the delete can only remove a plain file at that path.
            if (!destinationdir.exists() || !destinationdir.isDirectory()) {
                boolean deleteResult = destinationdir.delete();
                logger.i("delete file result:" + deleteResult);
                isOperationSucced = false;
                return isOperationSucced;
            }

            // Only direct children move, each keeping its name, and the source folder itself
            // stays. The loop stops at the first failed rename, leaving earlier children moved and
            // later ones in place; a null or empty listing leaves the result true.
            File[] children = sourcedir.listFiles();
            if(children!= null){
                for (int i = 0; i < children.length; i++) {
                    String dstPath = destinationdir.getAbsolutePath() + File.separator + children[i].getName();
                    isOperationSucced = children[i].renameTo(new File(dstPath));
                    if (isOperationSucced == false) {
                        logger.e("move file failed : " + children[i].getAbsolutePath() + "dst:" + dstPath);
                        break;
                    }
                }
            }
        } else {
            isOperationSucced = false;
            logger.e("source os destination file is null");
        }
        return isOperationSucced;
    }

    /**
     * 根据传入的素材对象校验该素材在本地是否合法，合法的定义为：文件存在并且（mode==1即抽样校验;或者mode==0即md5循环校验即可）
     * @return true:校验通过;   false:校验未通过
     */
    public static boolean verifyMaterial(Material material) {
        if(material!=null&&material.getPath()!=null){
            File file = new File(material.getPath());
            // MaterialFolderMover.moveMaterial runs first for every material with a path, picture
            // URLs included, before any existence check.
            MaterialFolderMover.moveMaterial(file);
            if(isPicUrl(material)){
                return true;
            }

            boolean isOk = false;
            if(file.exists()){
                isOk = verifyByEncryptInfo(material, file);

                if(isOk == false){//校验失败时从所在目录重新解析素材获取加密信息后重试
                    // The retry passes the file's folder and the material id to
                    // Parser.parseMaterial; the material keeps the re-parsed record even when the
                    // second check also fails.
                    Material newMaterial = Parser.parseMaterial(file.getParent(),material.getId());
                    if(newMaterial != null){
                        material.setMaterialEncrypt(newMaterial.getMaterialEncrypt());
                        isOk = verifyByEncryptInfo(material, file);
                    }
                }
            }else{
                logger.e("["+file.getAbsolutePath()+"], file is not exists");
            }
            return isOk;
        }else{
            logger.e("material==null || material.getPath()==null ");
            return false;
        }
    }

    public static boolean isPicUrl(Material material) {
        // A null type counts as not a picture URL; otherwise MaterialType.isEquals decides.
        if(material.getMaterType() == null){
            logger.v("material.getMaterType() == null, not pic url");
            return false;
        }else {
            if(material.getMaterType().isEquals(MaterialType.PIC_URL)){
                logger.v("NOT PIC_URL");
                return true;
            }
        }
        return false;
    }

    private static boolean verifyByEncryptInfo(Material material, File file) {
        String materialEncrypt = material.getMaterialEncrypt();
        boolean isOk;
        if (materialEncrypt == null) {
            logger.e("materialEncrypt==null");
            isOk = false;
        } else {
            isOk = verifyEncodedInfo(materialEncrypt, file);
        }
        return isOk;
    }

    public static boolean verifyEncodedInfo(String encodeString, File file) {
        String decodeBase64String = null;
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException; the catch turns
            // it, like any decoding error, into false.
            byte[] data = Base64.decode(encodeString, Base64.DEFAULT);
            decodeBase64String = new String(data, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            logger.e("get decodeBase64String error");
            return false;
        }
        String[] sampleStructStrings = decodeBase64String.split("&");
        SampleStruct sampleStruct = new SampleStruct();
        Md5Struct md5Struct = new Md5Struct();
        if (parseVerifyInfo(sampleStructStrings, sampleStruct, md5Struct)) {
            if (sampleStruct.getMode() != null && sampleStruct.getMode().equals("1")) {
                // In sample mode a size mismatch skips the byte checks and falls through to the
                // shared false at the end.
                if (file.length() != sampleStruct.getFileSize()) {
                } else if(verifySamples(file, sampleStruct)){
                    return true;
                }else {
                    logger.e("verifySampleData fail");
                }
            }else if(md5Struct.getMode() != null && md5Struct.getMode().equals("0")){
                // MD5 mode needs an exact size match before the whole file is hashed, and the
                // digest comparison is case-sensitive, so the record's hex case must match the
                // case ByteUtils.getFileMd5 produces.
                if(file.length() == md5Struct.getFileSize()){
                    String fileMD5 = ByteUtils.getFileMd5(file);
                    if(fileMD5!=null && md5Struct.getMd5().equals(fileMD5)){
                        return true;
                    }else{
                        logger.e("md5 check fail");
                        logger.e("fileMD5 by local file = " + fileMD5);
                        logger.e("Md5 in xml = " + md5Struct.getMd5());
                    }
                }
            }
        }
        logger.e("verifySampleData or md5 check fail");
        return false;
    }

    public static boolean verifySamples(File file,SampleStruct sampleStruct) {

        RandomAccessFile randomAccess = null;
        try {
            randomAccess = new RandomAccessFile(file, "r");
            // Each sample is one byte at an absolute offset; the first mismatch returns false, and
            // true comes only after all sampleCount bytes match, so a count of zero passes.
            for(int i=0; i<sampleStruct.getSampleCount(); i++){
                randomAccess.seek(sampleStruct.getPosition(i));
                byte[] readByte=new byte[1];
                // Seeking past the end is allowed, but read then returns -1 and leaves the byte at
                // 0, so such a sample is compared as a zero byte.
                int readNumber = randomAccess.read(readByte);
                logger.d(String.valueOf(readNumber));
                String sampleData = ByteUtils.bytesToHex(readByte);
                randomAccess.seek(0);
                // Both sides are lowercase, because parseVerifyInfo lowercases the stored data, so
                // a stored "AB" matches a byte that bytesToHex renders as "AB" or "ab".
                if(sampleData != null && sampleData.toLowerCase().equals(sampleStruct.getData(i))) {
                    continue;
                }else{
                    if(sampleData != null){
                        logger.d(sampleData.toLowerCase()+"\n-->\npostion="+sampleStruct.getPosition(i)+"\ndata="+sampleStruct.getData(i));
                    }else{
                        logger.d("sampleData is null");
                    }
                    return false;
                }
            }
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logger.e("FileNotFoundException when verifySampleData");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            logger.e("IOException when verifySampleData");
            return false;
        } finally {
            if(randomAccess!=null){
                try {
                    randomAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析加密字符串
     *
     * @param fields  入参，decodeBase64String.split("&")
     * @param sampleStruct  出参：以抽样校验为准
     * @param md5Struct 出参
     * @return  解析结果（没校验，单纯解析）
     */
    public static boolean parseVerifyInfo(String[] fields, SampleStruct sampleStruct, Md5Struct md5Struct) {
        // A sample record has exactly 12 fields: index 1 mode, 2 file size, 3 sample count, then
        // position and data pairs from index 4, which leaves room for four pairs at indices 4 to
        // 11. Field 0 is not read.
        if(fields.length == 12 && fields[1].equals("1")){
            try {
                sampleStruct.setMode(fields[1]);
                sampleStruct.setFileSize(Long.parseLong(fields[2]));
                sampleStruct.setSampleCount(Integer.parseInt(fields[3]));
                sampleStruct.creatPostionArr(new long[sampleStruct.getSampleCount()]);
                sampleStruct.creatDataArr(new String[sampleStruct.getSampleCount()]);

                for(int i=0; i<sampleStruct.getSampleCount(); i++){
                    // Pair i sits at 4+2i and 5+2i, e.g. i=2 reads its position from index 8 and
                    // its data from index 9; positions are parsed as base-10 longs.
                    sampleStruct.setPosition(i, Long.parseLong(fields[4+2*i],10));
                    sampleStruct.setData(i, fields[5+2*i].toLowerCase());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                logger.i("抽样捕获类型转换异常");
                return false;
            }
        }else if(fields.length == 4 && fields[1].equals("0")){
            try {
                md5Struct.setMode(fields[1]);
                md5Struct.setFileSize(Long.parseLong(fields[2]));
                md5Struct.setMd5(fields[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                logger.i("md5捕获类型转换异常");
                return false;
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * 更改/dmb分区为读写模式
     */
    public static void makeDmbWritable() {
        try {
            // The remount runs before the recursive permission change; an exception from either is
            // logged and swallowed, so callers get no result.
            SDKApi.getApi().execCommand("mount -o remount /dmb");
            SDKApi.getApi().execCommand("chmod -R 777 /dmb");
        } catch (Exception e) {
            logger.e("change permisssion" + e.toString());
        }
    }

    /**
     * BitMap持久化到本地从路径的函数
     *
     * @param compress
     *            未使用，始终以PNG格式压缩
     * @param quality
     *            压缩的百分比
     * @param file
     *            要存储的文件
     * @param bitmap
     *            要被持久化的Bitmap
     * @return 是否成功存储
     */
    public static boolean saveBitmap(Bitmap.CompressFormat compress, int quality,
                                     File file, Bitmap bitmap) {
        // 当存储图片的文件存在的时候，删除它
        if (file.exists()) {
            // If an old file cannot be deleted, nothing is written and false is returned.
            if (!file.delete()) {
                return false;
            }
        }
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(file);
            // The passed compress format is not used; PNG is lossless, so quality has no effect on
            // the output.
            boolean result = bitmap.compress(
                    Bitmap.CompressFormat.PNG, quality, out);// 压缩格式PNG
            //从输出流的缓冲字节数组将所有剩余的字节刷新
            out.flush();
            // A false from compress is returned as is, exceptions fall through to the final false,
            // and the stream is closed in finally either way.
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    //关闭输出流
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
