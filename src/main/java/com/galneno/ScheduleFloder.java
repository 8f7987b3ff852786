/*
 * Manages the on-device folders that receive schedule downloads: it picks a storage medium and
 * folder for each update type, builds the file names that incoming files are written under, and
 * writes those files. It also compares material XML to decide what to download, collects HTTP URL
 * materials from parsed programs, deletes files, and reports sizes and free space. initFolder must
 * run first, because the update type and continue flag it stores drive every StorageInfo lookup.
 * getDownloadPath combines getStorageType and getFloderName, then writes the choice back to the
 * StorageInfo record keyed by the update type. Folder names come in pairs swapped by
 * changeDownloadPath, so a download can go to the partner of a folder already in use.
 */
package com.galneno;

import android.util.Patterns;

import com.database.api.StorageInfoApi;
import com.database.entity.StorageInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.galneno.bean.UpdataType;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleFloder {
    private static final Logger LOGGER = Logger.getLogger("ScheduleFloder", "TCP");
    public static final String MATERIAL_XML_NAME = "material_";
    public static final String PAGE_XML_NAME = "page_";
    public static final String PROGRAME_XML_NAME = "program_";
    private static final int MAX_MATERIAL_NUM_PER_SCHEDULE = 10000;
    private static final String SCHEDULE_XML_NAME = "schedule_";
    private static final String DMB_FLOADER = "dmb/infoData";
    public static final String XML_SUFFFIX = ".xml";
    private static final String DEFINE_SEPARATOR = "_";
    /**
     * 1.8 GiB in bytes: 1024.0³ × 1.8 = 1932735283.2, truncated to 1932735283 by the cast.
     */
    public static final long MIN_USER_SPACE = (long) (1024.0 * 1024.0 * 1024.0 * 1.8);

    /**
     * Set by initFolder. When true, getStorageType keeps the stored medium where it can, and
     * getFloderName skips its fresh-download folder overrides.
     */
    private boolean isContinueSchedule;
    /**
     * Absolute download folder chosen by initFolder. It stays empty until initFolder runs.
     */
    private String mFolderPath = "";
    /**
     * 获取的更新模式
     */
    private int mUpdateType;
    /**
     * 素材url
     */
    private Map<String, String> picUrlMaterials = new HashMap<>();
    private String lastFloderPath = "";

    /**
     * Must be called before any path method. getDownloadPath reads both fields assigned here, and
     * it writes a StorageInfo record as a side effect.
     */
    public void initFolder(int iupdateType, boolean isContinue) {
        mUpdateType = iupdateType;
        isContinueSchedule = isContinue;
        mFolderPath = getDownloadPath();
        LOGGER.i("FM=" + getFolderPath() + " isContinue :" + isContinue);
    }

    /**
     * Returns 1 if the write succeeds and 0 otherwise, the int result style used by the other save
     * and delete methods.
     */
    public int saveSingleFile(String path, byte[] data) {
        return FileIOUtils.writeFileFromBytesByStream(path, data) ? 1 : 0;
    }

    public int saveMaterialFile(String path, byte[] data) {
        // Same as saveSingleFile, but passes true as the extra flag of the write helper.
        return FileIOUtils.writeFileFromBytesByStream(path, data, true) ? 1 : 0;
    }

    /**
     * filetype is compared with FILE_TYPE ordinals, so callers pass the enum's position. For
     * example, ordinal 7 (page XML) with fileId 5 and subId 2 gives "page_5_2.xml". Ordinal 4 (a
     * material file) with fileId 7 gives "7", or "7_tmp" under replace-material. The result is
     * prefixed with the folder path.
     */
    public String getSaveFileName(int updateType, int filetype, int fileId, int subId) {
        String fileName = "";

        if (filetype == FILE_TYPE.FILE_TYPE_SCHEDULE_XML.ordinal()) {
            fileName = SCHEDULE_XML_NAME + fileId + XML_SUFFFIX;
        } else if (filetype == FILE_TYPE.FILE_TYPE_PROGRAM_XML.ordinal()) {
            fileName = PROGRAME_XML_NAME + fileId + XML_SUFFFIX;
        } else if (filetype == FILE_TYPE.FILE_TYPE_MATERIAL_XML.ordinal()) {
            fileName = MATERIAL_XML_NAME + fileId + XML_SUFFFIX;
        } else if (filetype == FILE_TYPE.FILE_TYPE_PAGE_XML.ordinal()) {
            fileName = PAGE_XML_NAME + fileId + DEFINE_SEPARATOR + subId + XML_SUFFFIX;
        } else if (filetype == FILE_TYPE.FILE_TYPE_MATERAL.ordinal()) {
            fileName = String.valueOf(fileId);
            if (updateType == UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()) {
                //替换素材文件后缀为"_tmp"
                fileName = String.valueOf(fileId) + "_tmp";
            }
        }
        // Invalid, end-marker or unknown file types leave the name empty, and the caller gets ""
        // instead of a bare folder path.
        if (fileName.isEmpty()) {
            return "";
        }
        return getFolderPath() + File.separator + fileName;
    }

    /**
     * Creates the folder on first use, so callers can write into the returned path without
     * checking it exists.
     */
    public String getFolderPath() {
        File file = new File(mFolderPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return mFolderPath;
    }

    /**
     * 获取需要下载的静态素材列表
     */
    public List<String> getDownLoadMaterialList(String newPath, boolean isUrl) {
        long start = System.currentTimeMillis();
        LOGGER.i("START===" + start);
        List<String> downLoadList = new ArrayList<>();

        String oldfolderName = new File(newPath).getName();

        String oldPath = "";
        if (isUrl) {
            oldPath = newPath;
        } else {
            // The previous copy lives in the sibling folder named by changeDownloadPath. For
            // example, newPath ".../3" gives oldPath ".../2".
            oldPath = new File(newPath).getParent() + File.separator + changeDownloadPath(oldfolderName);
        }

        List<File> fileList = FlieUtils.listFilesInDirWithFilenameFilter(newPath, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(MATERIAL_XML_NAME);
            }
        }, false);
        // If the folder cannot be listed, the list comes back empty rather than null.
        if (fileList == null) {
            return downLoadList;
        }
        for (File mFile : fileList) {
            String name = mFile.getName();
            Material newMaterial = Parser.parseMaterial(mFile);
            if (newMaterial == null) {
                LOGGER.i("Material parse is null");
                continue;
            }
            MaterialType type = newMaterial.getMaterType();
            if (type == null) {
                LOGGER.i("Material parse " + newMaterial.getId() + " error!");
                continue;
            }
            // Only static materials have a file to download. Other types are skipped here.
            if (!type.isStaticMaterial()) {
                LOGGER.i("is not StaticMaterial:" + newMaterial.getId());
                continue;
            }
            if (isUrl) {
                downLoadList.add(newMaterial.getId());
            } else {
                Material oldMaterial = Parser.parseMaterial(new File(oldPath, name));
                // The material's own data file is named by its bare id, so its length on disk can
                // be compared with the size declared in the new XML.
                File oldMaterialFile = new File(oldPath + File.separator + newMaterial.getId());
                // No readable old XML means the material is new and is always downloaded.
                if (oldMaterial == null) {
                    downLoadList.add(newMaterial.getId());
                } else {
                    long oldMaterialLen = FlieUtils.getFileLength(oldMaterialFile.getAbsolutePath());
                    LOGGER.i("seq:" + newMaterial.getSeq() +
                            ",old_material:" + oldMaterial.getSeq() +
                            ",len:" + oldMaterialLen +
                            ",material_size:" + newMaterial.getStaticMaterial().getFileSize() +
                            ",time:" + newMaterial.getUploadTime() +
                            ",oldTime:" + oldMaterial.getUploadTime());
                    // A difference in sequence number, in file length on disk, or in upload time
                    // is enough to download again. For example, a 1000-byte file against a
                    // declared size of 1200 triggers a download even when seq and time match.
                    if ((oldMaterial.getSeq() != newMaterial.getSeq())
                            || (oldMaterialLen != newMaterial.getStaticMaterial().getFileSize())
                            || (!oldMaterial.getUploadTime().equals(newMaterial.getUploadTime()))) {
                        downLoadList.add(newMaterial.getId());
                    }
                }

            }
        }
        LOGGER.i("downLoadList:" + Arrays.toString(downLoadList.toArray()) + ": END=" + (System.currentTimeMillis() - start));
        return downLoadList;
    }

    /**
     * Returns a map from material id to URL for PIC_URL and REAL_STREAM materials in the current
     * folder. It returns null if the folder cannot be listed, if any program fails to parse, or if
     * any program has no pages.
     */
    public Map<String, String> getUrlMaterialList() {
        String folderPath = getFolderPath();
        List<File> programFileList = FlieUtils.listFilesInDirWithFilenameFilter(folderPath, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(PROGRAME_XML_NAME);
            }
        }, false);
        if (programFileList == null) {
            return null;
        }
        Map<String, String> urlMaterials = new HashMap<>();
        for (File programFile : programFileList) {
            String mname = programFile.getName();
            // The id is the text between the first "_" and the last ".", for example
            // "program_12.xml" gives "12".
            String id = mname.substring(mname.indexOf("_") + 1, mname.lastIndexOf("."));
            LOGGER.i("program id:" + id);
            Program mProgram = Parser.parseProgram(folderPath, id);
            if (mProgram == null) {
                LOGGER.i("program is null");
                return null;
            }
            mProgram.setFolderPath(folderPath);
            List<Page> pages = mProgram.getPages();
            if (pages == null || pages.size() == 0) {
                LOGGER.i("pages is null");
                return null;
            } else {
                LOGGER.i("pages:" + pages.get(0).getPageHeight());
            }

            // The material XMLs are listed and added again for each program. addHttpUrlToMap
            // ignores ids already in the map, so the first URL stored for an id is kept.
            List<File> materialFileList = FlieUtils.listFilesInDirWithFilenameFilter(folderPath, new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(MATERIAL_XML_NAME);
                }
            }, false);
            if (materialFileList == null) {
                return urlMaterials;
            }
            for (File materialFile : materialFileList) {
                Material mMaterial = Parser.parseMaterial(materialFile);
                if (mMaterial == null) {
                    continue;
                }
                addHttpUrlToMap(urlMaterials, mMaterial);
            }

            for (Page mPage : pages) {
                if (mPage == null) {
                    LOGGER.i("page is null!");
                    continue;
                }
                // Windows are read only after parse() is called on the page.
                mPage.parse();
                List<Windows> wins = mPage.getWindows();
                if (wins == null) {
                    LOGGER.i("wins is null!");
                    continue;
                } else if (wins.size() == 0) {
                    LOGGER.i("wins size is 0!");
                    continue;
                }
                LOGGER.i("wins:" + wins.get(0).getId());
                for (Windows win : wins) {
                    List<PlayItemParam> playItems = win.getPlayItemParams();
                    if (playItems != null) {
                        for (PlayItemParam playItem : playItems) {
                            Material material = playItem.getMaterial();
                            // A play item without a material ends the whole scan, and the map
                            // gathered so far is returned.
                            if (material == null) {
                                LOGGER.i("material is null");
                                return urlMaterials;
                            }
                            if (material.getMaterType() == MaterialType.PIC_URL) {
                                String url = material.getDynamicMaterial() == null ? null : material.getDynamicMaterial().getPicUrl();
                                if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                                    addHttpUrlToMap(urlMaterials, material);
                                } else {
                                    LOGGER.e("material pic url is illegal");
                                }
                            }
                            if (material.getMaterType() == MaterialType.REAL_STREAM) {
                                String url = (material.getDynamicMaterial() == null || material.getDynamicMaterial().getRealStream() == null)
                                        ? null : material.getDynamicMaterial().getRealStream().getStreamMediaUrl();
                                // Stream URLs that do not start with "http" are skipped without a
                                // log entry.
                                if (url == null || !url.startsWith("http")) {
                                    continue;
                                }
                                if (Patterns.WEB_URL.matcher(url).matches()) {
                                    addHttpUrlToMap(urlMaterials, material);
                                } else {
                                    LOGGER.e("material video url is illegal");
                                }
                            }
                        }
                    } else {
                        LOGGER.i("playItems is null!");
                    }
                    // Each of these checks overwrites material, so of the widget materials present
                    // only the last in this order is passed on: clock, weather, countdown, dynamic
                    // picture, call, capture picture. A window with none passes null, which
                    // addHttpUrlToMap ignores.
                    Material material = null;
                    if (win.getClockParams() != null && win.getClockParams().getMaterial() != null) {
                        material = win.getClockParams().getMaterial();
                    }
                    if (win.getWeatherParams() != null && win.getWeatherParams().getMaterial() != null) {
                        material = win.getWeatherParams().getMaterial();
                    }
                    if (win.getCountdownParams() != null && win.getCountdownParams().getMaterial() != null) {
                        material = win.getCountdownParams().getMaterial();
                    }
                    if (win.getDynamicPicParams() != null && win.getDynamicPicParams().getMaterial() != null) {
                        material = win.getDynamicPicParams().getMaterial();
                    }
                    if (win.getCallParams() != null && win.getCallParams().getMaterial() != null) {
                        material = win.getCallParams().getMaterial();
                    }
                    if (win.getCapturePic() != null && win.getCapturePic().getMaterial() != null) {
                        material = win.getCapturePic().getMaterial();
                    }
                    addHttpUrlToMap(urlMaterials, material);
                }

            }
        }
        LOGGER.i("urlMaterials:" + urlMaterials.toString());
        return urlMaterials;
    }

    /**
     * Returns the parsed type of the given material, or null when parsing fails or the type is
     * missing.
     */
    private MaterialType getMaterialType(String folderPath, String materialId) {
        Material newmaterial = Parser.parseMaterial(folderPath, materialId);

        if (newmaterial != null) {
            MaterialType newtype = newmaterial.getMaterType();
            if (newtype != null) {
                return newtype;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps an update type to the folder name held in the device's schedule parameters. Update-XML
     * always maps to "11". Types with no branch, upgrade among them, return null, and
     * getFloderName then falls back to initFolderWhenError.
     */
    public String getProgramByType(int iupdatetype) {
        String pro = null;
        ScheduleParam param = DeviceManager.getScheduleParam();

        if (iupdatetype == UpdataType.UPDATE_TYPE_NORMAL.getValue()) { // 普通节目
            pro = param.getNormalProgram().getFolderName();

        } else if ((iupdatetype == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) ||//插播节目
                (iupdatetype == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue())) {//插播素材
            pro = param.getInsertProgram().getFolderName();
        } else if (iupdatetype == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {//默认节目
            pro = param.getDefaultProgram().getFolderName();
        } else if (iupdatetype == UpdataType.UPDATE_TYPE_DYNAMIC_PIC.getValue()) {//动态图片
            pro = param.getAutoPicture().getFolderName();
        } else if (iupdatetype == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {//预览节目
            pro = param.getPreviewProgram().getFolderName();
        } else if (iupdatetype == UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()) {
            //替换素材使用普通节目的存储路径
            pro = param.getNormalProgram().getFolderName();
        } else if (iupdatetype == UpdataType.UPDATE_TYPE_UPDATE_XML_FILE.getValue()) {

            pro = "11";
        } else if (iupdatetype == UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue()) {//智能节目
            pro = param.getIntelligenceProgram().getFolderName();
        } else {
            LOGGER.i("Error program type");
            return null;
        }

        return pro;
    }

    /**
     * 删除节目的所有文件,如物料，XML
     */
    public int delAllScheduleFloder() {
        String filepath = getFolderPath();
        LOGGER.i("delAllScheduleFloder:" + filepath);
        return FlieUtils.deleteAllInDir(filepath) ? 1 : 0;
    }

    protected int delSingleFile(String filepath) {
        LOGGER.i("delSingleFile:" + filepath);
        return FlieUtils.deleteFile(filepath) ? 1 : 0;
    }

    /**
     * 删除所有XML文件
     */
    public int delAllXMLFloder() {
        String folder = getFolderPath();
        deleteDataSourceCache(folder);
        List<File> xmlFileList = FlieUtils.listFilesInDirWithFilenameFilter(folder, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
        }, false);
        if (xmlFileList == null) {
            return 0;
        }
        for (File xmlFile : xmlFileList) {
            boolean res = FlieUtils.deleteFile(xmlFile);
            if (!res) {
                LOGGER.d("delAllXMLFloder:" + xmlFile.getName() + ",res=" + res, false);
                return 0;
            }
        }
        LOGGER.d("delAllXMLFloder:" + folder + "=>end", false);
        return 1;
    }

    /**
     * 删除名称包含Source的数据源缓存文件
     */
    private void deleteDataSourceCache(String path) {
        File file = new File(path);
        File[] subFile = file.listFiles();
        if (subFile == null) {
            return;
        }
        for (File tempFile : subFile) {
            if (tempFile.getName().contains("Source")) {
                tempFile.delete();
                LOGGER.i("delete source cache" + tempFile.getName());
            }
        }
    }

    /**
     * 获取已接收素材的大小(总大小减去XML大小)
     */
    public long getReceiveMaterialLen() {
        long allReceiveLen = getAllReceiveLen();
        long receiveXMLLen = getReceiveXMLLen();
        if (allReceiveLen == -1 || receiveXMLLen == -1) {
            return -1;
        }
        return allReceiveLen - receiveXMLLen;
    }

    public long getAllReceiveLen() {
        //获取路径
        String folderPath = getFolderPath();
        File file = new File(folderPath);
        //判断指定路径是否为一个文件夹
        if (file.isDirectory()) {
            //创建文件夹
            file.mkdirs();
        }
        return FlieUtils.getDirLength(folderPath);
    }

    /**
     * Sums the lengths of the ".xml" files in the folder. It returns 0 when the folder cannot be
     * listed.
     */
    public long getReceiveXMLLen() {
        String folderPath = getFolderPath();
        File file = new File(folderPath);
        //判断指定路径是否为一个文件夹
        if (!file.isDirectory()) {
            //创建文件夹
            file.mkdirs();
        }
        List<File> xmlFileList = FlieUtils.listFilesInDirWithFilenameFilter(folderPath, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
        }, false);
        if (xmlFileList == null) {
            return 0;
        }
        long len = 0;
        for (File xmlFile : xmlFileList) {
            len = len + FlieUtils.getFileLength(xmlFile);
        }
        return len;
    }

    /**
     * 看看需要的空间是否够用
     */
    public boolean isFreeSpaceEnough(long initSize) {
        long kb = BasicSetting.getAvailableBlocks() * 1024L;
        LOGGER.d("needSpace:" + initSize + ",availableSpace:" + kb);
        return (kb - initSize) > 0;
    }

    /**
     * Resolves the medium and folder name, then stores them in the StorageInfo record for
     * mUpdateType and returns the full path. It returns "" when no folder name can be found.
     */
    public String getDownloadPath() {
        int iPath;
        String folderName;

        iPath = getStorageType();
        folderName = getFloderName();
        if (folderName == null) {
            return "";
        }
        // 获取播放路径
        File currentPathTemp = new File(BasicSetting.getCurrentStoragePath(iPath), folderName);
        // If the resolved path is the one now playing, the paired folder is used instead, so the
        // new download does not overwrite what is playing.
        if ((BasicSetting.getPlayPath()).equals(currentPathTemp.getPath())) { // 等于正在播放的路径
            // 则需要选择另外一个存储路径,转换对应存储目录
            folderName = changeDownloadPath(folderName);
        }
        StorageInfo object = StorageInfoApi.getInstance().queryById(mUpdateType, StorageInfo.class);
        //Judge whether the update mode identity bit exists
        if (object == null) {
            StorageInfo storageInfo = new StorageInfo();
            iPath = BasicSetting.getCurrentStorageType();//修改存储路径为当前选择的路径
            storageInfo.setId(mUpdateType);
            storageInfo.setStorageType(iPath);
            storageInfo.setFolderName(folderName);
            storageInfo.setUpdateType(mUpdateType);
            storageInfo.setUpdateTypeName(UpdataType.getNameByType(mUpdateType));
            StorageInfoApi.getInstance().insertObject(storageInfo);
        } else {
            object.setId(mUpdateType);
            object.setStorageType(iPath);
            object.setFolderName(folderName);
            object.setUpdateType(mUpdateType);
            object.setUpdateTypeName(UpdataType.getNameByType(mUpdateType));
            StorageInfoApi.getInstance().updateObject(object);
        }

        return (new File(BasicSetting.getCurrentStoragePath(iPath), folderName)).getPath();
    }

    /**
     * Rebuilds the path from the stored record alone. It returns null when no record exists or the
     * query throws.
     */
    private String getLastDownloadPath() {
        String folderName;
        StorageInfo storageInfo = null;
        try {
            storageInfo = StorageInfoApi.getInstance().queryById(mUpdateType, StorageInfo.class);
        } catch (Exception e) {
            LOGGER.i("storageInfo  is null");
        }

        if (storageInfo == null) {
            LOGGER.i("getLastDownloadPath storageInfo is null");
            return null;
        }
        int iPath = storageInfo.getStorageType();
        folderName = storageInfo.getFolderName();
        return (new File(BasicSetting.getCurrentStoragePath(iPath), folderName)).getPath();
    }

    /**
     * Chooses the medium. With no record, or a stored -1, it uses the current type. On a continued
     * download it keeps the stored type, except when stored 1 meets current 3. On a fresh
     * replace-material download it requires the stored type to equal the current one, and
     * otherwise returns -1.
     */
    protected int getStorageType() {
        int retPath;

        StorageInfo storageInfo = StorageInfoApi.getInstance().
                queryById(mUpdateType, StorageInfo.class);
        if (storageInfo == null || (storageInfo.getStorageType() == -1)) {
            retPath = BasicSetting.getCurrentStorageType();
        } else if (isContinueSchedule) {
            if ((storageInfo.getStorageType() == 1) && (BasicSetting.getCurrentStorageType() == 3)) {
                retPath = BasicSetting.getCurrentStorageType();
            } else {
                //中途切换存储介质，若介质存在继续使用老介质
                retPath = storageInfo.getStorageType();
            }
        } else {
            if (mUpdateType == UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()) {
                if (storageInfo.getStorageType() == BasicSetting.getCurrentStorageType()) {
                    retPath = storageInfo.getStorageType();
                } else {
                    LOGGER.e("replace material error:");
                    retPath = -1;
                }
            } else {
                retPath = BasicSetting.getCurrentStorageType();
            }
        }

        return retPath;
    }

    /**
     * Starts from the stored folder if the record's update type matches, then from the schedule
     * parameters. An empty or null result uses the fixed defaults from initFolderWhenError. Fresh
     * downloads then apply the overrides below.
     */
    private String getFloderName() {
        String folderName;
        StorageInfo storageInfo = StorageInfoApi.getInstance().queryById(mUpdateType, StorageInfo.class);
        if (storageInfo != null) {
            if (storageInfo.getUpdateType() == mUpdateType) {
                LOGGER.i("getFloderName getUpdateType = " + mUpdateType);
                folderName = storageInfo.getFolderName();
            } else {
                LOGGER.i("getFloderName mUpdateType = " + mUpdateType);
                folderName = getProgramByType(mUpdateType);
            }
        } else {
            LOGGER.i("getFloderName storageInfo == null");
            folderName = getProgramByType(mUpdateType);
        }
        LOGGER.i("lastfolderName=" + folderName + ",mUpdateType:" + mUpdateType);
        if (folderName == null || folderName.isEmpty()) {
            folderName = initFolderWhenError(mUpdateType);
        }

        // Replace-material always reuses the normal program folder, and update-XML and upgrade use
        // "11" and "12". For other types, a name equal to the default, normal, preview or insert
        // folder is swapped to its pair. For example, a normal folder of "0" becomes "1".
        if (!isContinueSchedule) {
            if (mUpdateType == UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()) {
                folderName = getProgramByType(mUpdateType);
            } else if (mUpdateType == UpdataType.UPDATE_TYPE_UPDATE_XML_FILE.getValue()) {
                //下载update的xml文件，文件存储路径放入11 upgrde下载的升级包，存储路径放入12目录
                folderName = "11";
            } else if (mUpdateType == UpdataType.UPDATE_TYPE_UPGRADE.getValue()) {
                folderName = "12";
            } else {
                String defaultProgFolder = DeviceManager.getScheduleParam().getDefaultProgram().getFolderName();
                String normalFolder = DeviceManager.getScheduleParam().getNormalProgram().getFolderName();
                String previewFolder = DeviceManager.getScheduleParam().getPreviewProgram().getFolderName();
                String insertFolder = DeviceManager.getScheduleParam().getInsertProgram().getFolderName();
                if (folderName.equals(defaultProgFolder) || folderName.equals(normalFolder)
                        || folderName.equals(previewFolder) || folderName.equals(insertFolder)) {
                    folderName = changeDownloadPath(folderName);
                }
            }
        }
        LOGGER.i("getFloderName folderName = " + folderName);
        return folderName;
    }

    /**
     * get floader name by update type
     *
     * @param index index
     * @return floader Name
     */
    private String initFolderWhenError(int index) {
        // Fixed fallback names per update type. The primary folders are even numbers, and each is
        // paired with the next number by changeDownloadPath. Unknown types get "0".
        String folderName;
        if (index == UpdataType.UPDATE_TYPE_NORMAL.getValue()) {
            folderName = "0";
        } else if ((index == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) ||
                (index == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue())) {
            folderName = "2";
        } else if (index == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
            folderName = "4";
        } else if (index == UpdataType.UPDATE_TYPE_DYNAMIC_PIC.getValue()) {
            folderName = "6";
        } else if (index == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {
            folderName = "8";
        } else if (index == UpdataType.UPDATE_TYPE_UPDATE_XML_FILE.getValue()) {
            folderName = "11";
        } else if (index == UpdataType.UPDATE_TYPE_UPGRADE.getValue()) {
            folderName = "12";
        } else if (index == UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue()) {
            folderName = "13";
        } else {
            folderName = "0";
        }

        return folderName;
    }

    /**
     * Replace the same path
     */
    public static String changeDownloadPath(String folderName) {
        LOGGER.i("before=" + folderName);
        if ("1".equals(folderName)) {
            folderName = "0";
        } else if ("0".equals(folderName)) {
            folderName = "1";
        } else if ("2".equals(folderName)) {
            folderName = "3";
        } else if ("3".equals(folderName)) {
            folderName = "2";
        } else if ("4".equals(folderName)) {
            folderName = "5";
        } else if ("5".equals(folderName)) {
            folderName = "4";
        } else if ("6".equals(folderName)) {
            folderName = "7";
        } else if ("7".equals(folderName)) {
            folderName = "6";
        } else if ("8".equals(folderName)) {
            folderName = "9";
        } else if ("9".equals(folderName)) {
            folderName = "8";
        } else if ("13".equals(folderName)) {
            folderName = "14";
        } else if ("14".equals(folderName)) {
            folderName = "13";
        }
        LOGGER.i("after=" + folderName);
        return folderName;
    }


    private boolean addHttpUrlToMap(Map<String, String> urlMaterial, Material material) {
        if (material == null) {
            return false;
        }
        String url = null;

        if (material.getMaterType() == MaterialType.PIC_URL) {
            url = material.getDynamicMaterial() == null ? null: material.getDynamicMaterial().getPicUrl();
        } else if (material.getMaterType() == MaterialType.REAL_STREAM) {
            if (material.getDynamicMaterial() != null && material.getDynamicMaterial().getRealStream() != null) {
                url = material.getDynamicMaterial().getRealStream().getStreamMediaUrl();
            }
        }
        if (url == null || !url.startsWith("http") || !Patterns.WEB_URL.matcher(url.trim()).matches()) {
            LOGGER.e(url + " material pic url is illegal");
            return false;
        }
        // The first URL stored for an id wins, and a later duplicate returns false.
        if (urlMaterial.containsKey(material.getId())) {
            LOGGER.w("map.containsKey");
            return false;
        }
        urlMaterial.put(material.getId(), url.trim());
        return true;
    }

    /**
     * getSaveFileName compares against ordinal(), so the order of these constants fixes the
     * numbers callers send: schedule XML 1, program XML 2, material XML 3, material file 4, page
     * XML 7. Inserting or reordering constants changes which file names those numbers produce.
     */
    public enum FILE_TYPE {
        FILE_TYPE_INVALID/*0*/,
        FILE_TYPE_SCHEDULE_XML,
        FILE_TYPE_PROGRAM_XML,
        FILE_TYPE_MATERIAL_XML,
        FILE_TYPE_MATERAL,
        FILE_TYPE_END,
        FILE_TYPE_XML_END,
        FILE_TYPE_PAGE_XML
    }
}
