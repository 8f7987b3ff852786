/*
 * Downloads lists of stored objects one at a time into local files and uploads pictures through an
 * OSS client whose temporary credentials arrive as token messages on an ISAPI listener. init
 * builds the client and registers that listener, getToken starts the TokenMgr, and onTokenReceive
 * installs new keys, marks the token valid and notifies cloud-enable listeners. downLoadFile walks
 * its list on a pool thread: it calls down for each bean, then polls isDownloading until an SDK
 * callback clears it or routes the error through saveFileError. saveFileError may wait for a fresh
 * token and resume with a byte range. The pool thread and SDK callback threads share
 * currentDownLoadBean, isDownloading and progressTime.
 */
package com.hk.dorratro;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.hk.dorratro.data.AccessCertificate;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.hk.dorratro.data.IsapiRetJsonObj;
import com.hk.dorratro.data.OnReceiveIsapiListener;
import com.hk.dorratro.data.OssDownloadBean;
import com.hk.dorratro.data.PictureUploadResult;
import com.hk.dorratro.mgr.TokenMgr;
import com.hk.dorratro.util.Logger;
import com.hk.dorratro.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton: one OSS client, one token manager and one active download list at a
 * time.
 */
public class OssSdk {
    private static final String TAG = "OssSdk";
    private static OssSdk ourInstance;
    /**
     * Milliseconds, compared against System.currentTimeMillis differences to limit download
     * progress callbacks to about one every two seconds.
     */
    private static final int PROGRESS_INTERVAL = 2000;
    /**
     * Byte buffer size used by saveFile when copying the response stream to disk.
     */
    private static final int BUFFSIZE = 4096;
    /**
     * Also the only log sink: saveLog drops messages while this is null.
     */
    private OnDownloadListener onDownloadListener;
    private TokenMgr tokenMgr;

    /**
     * The list most recently passed to downLoadFile; cancelTask clears it under its own monitor,
     * which makes the download loop's size check end the run.
     */
    private List<OssDownloadBean> downloadBeanList;
    private OSS oss;
    private OSSAsyncTask ossAsyncTask;
    /**
     * Used by isCloudEnable only until a TokenMgr exists, and read in onTokenReceive so
     * cloud-enable listeners hear only the first false-to-true change.
     */
    private boolean isCloudEnable = false;
    /**
     * Static, so the serial set by getToken is the one initToken passes to TokenMgr.tokenStart.
     */
    private static String serialNumber = "400000000";//用来获取token时使用
    /**
     * Volatile because SDK callback threads and cancelTask write it while the download loop polls
     * it from a pool thread.
     */
    private volatile boolean isDownloading = false;
    /**
     * One timestamp shared by three throttles: onProgress (2 s), saveFile (10 s) and
     * reportWhileUpdateToken (2 s), so each may delay the others' reports.
     */
    private long progressTime = 0;
    /**
     * Bean being fetched; continueDownload and reportWhileUpdateToken read it from callback
     * threads.
     */
    private OssDownloadBean currentDownLoadBean;
    /**小于这个范围不支持断点续传*/
    private static final int CONTINUE_DOWNLOAD_MIN_SIZE = 1024 * 1024 * 1;


    /**
     * Plain list; every upload outcome is sent to each entry in order.
     */
    private List<PictureUploadResult.OnPicUploadListener> picListenner = new ArrayList<>();
    /**
     * Parsed from each token message; upload refuses to run while it is null.
     */
    private AccessCertificate accessCertificate;

    private List<OnCloudEnableListener> cloudEnableListeners = new ArrayList<>();

    /**
     * Created on first use; after destroy clears it, the next call builds a new instance that
     * needs init again.
     */
    public static OssSdk getInstance(){
        if(ourInstance == null){
            ourInstance = new OssSdk();
        }

        return ourInstance;
    }

    public void init(Context context) {
        saveLog(TAG, "init serial = " + serialNumber);
        // Each request gets 15 s connection and socket timeouts, at most 5 concurrent requests,
        // and up to 4 SDK-level retries before onFailure fires.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(4); // 失败后最大重试次数

        // 占位凭证，收到token后更新; the endpoint is the setting dmb.oss.endpoint where one is given
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider("accessKeyId", "accessKeySecret", "securityToken");
        // Endpoint comes from the dmb.oss.endpoint system property when set, else the built-in
        // default. onTokenReceive later swaps the credentials through updateCredentialProvider.
        oss = new OSSClient(context, System.getProperty("dmb.oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
        // Must happen before any token arrives, or onTokenReceive never runs and no credentials
        // are installed.
        ezDevSdk.getInstance().addIsapiListenner(onReceiveIsapiListener);

    }

    /**
     * Stores the serial statically, prepares IsapiRetJsonObj for it, then starts the token
     * manager; downLoadFile and upLoadFile call tokenMgr directly, so this must run first.
     */
    public void getToken(String serialNumber) {
        OssSdk.serialNumber = serialNumber;
        IsapiRetJsonObj.init(serialNumber);

        this.initToken();
        Logger.d(TAG, "getToken: " + OssSdk.serialNumber);
    }

    /**
     * Stops the token manager, detaches the ISAPI listener, stops ezDevSdk and drops the singleton
     * reference.
     */
    public void destroy() {
        if (null != tokenMgr) {
            tokenMgr.destroy();
        }

        ezDevSdk.getInstance().removeIsapiListenner(onReceiveIsapiListener);
        ezDevSdk.getInstance().sdkStop();
        ourInstance = null;
    }

    /**
     * Synchronized so concurrent callers create only one TokenMgr; repeated calls reuse it and
     * call tokenStart again.
     */
    private synchronized void initToken(){
        if(null == tokenMgr){
            tokenMgr = new TokenMgr();
        }

        tokenMgr.tokenStart(serialNumber);
    }

    /**
     * Once getToken has created a TokenMgr, its validity flag is the answer; before that, the
     * field set by onTokenReceive is.
     */
    public boolean isCloudEnable() {
        if (null != tokenMgr) {
            return tokenMgr.isTokenValid();
        } else {
            return isCloudEnable;
        }
    }

    /**
     * Listeners are called from onTokenReceive on whatever thread delivers the token.
     */
    public void addCloudEnableListeners(OnCloudEnableListener cloudEnableListener) {
        cloudEnableListeners.add(cloudEnableListener);
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        Logger.i(TAG,"setOnDownloadListener: " + onDownloadListener);
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * 下载oss数据
     */
    public void downLoadFile(final List<OssDownloadBean> list){
        this.saveLog(TAG, "downLoadFile enter,list size = " + list.size());
        downloadBeanList = list;
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < downloadBeanList.size(); i++) {
                    //下载一个阻塞等待，等待下载结束
                    synchronized (list) {
                        if (i >= list.size()) {
                            break;
                        }
                        currentDownLoadBean = list.get(i);
                    }
                    // Set before down so the wait loop below cannot exit early; only the success
                    // callback, a failed saveFileError branch or cancelTask clear it.
                    isDownloading = true;
                    currentDownLoadBean.setIndex(i);
                    // An invalid token ends the whole batch: one onFailed, then the list is
                    // cleared and later beans are never tried.
                    if (tokenMgr.isTokenValid()) {
                        down();
                        // Polls every 100 ms. Retries run inside SDK callbacks through
                        // saveFileError and down, so the flag stays true across them and this bean
                        // is not advanced past.
                        while (isDownloading) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (null != onDownloadListener) {
                            onDownloadListener.onFailed(IsapiConst.ISAPI_ErrorCode_tokeninvalid);
                        }

                        cancelTask();
                        return;
                    }
                }

                // Reached after a normal finish or a cancel-triggered break; the first bean's type
                // decides whether it or null is passed.
                if (null != onDownloadListener && downloadBeanList.size() > 0) {
                    if (downloadBeanList.get(0).getType() != 0) {
                        onDownloadListener.onComplete(downloadBeanList.get(0));
                    } else {
                        onDownloadListener.onComplete(null);
                    }
                }
            }
        });

    }

    private void down(){
        // The callbacks below use this captured bean, so a request's results still apply to the
        // bean it was started for.
        final OssDownloadBean ossObjBean = currentDownLoadBean;
        this.saveLog(TAG, "down enter,ossObjBean = " + ossObjBean);
        GetObjectRequest get = new GetObjectRequest(ossObjBean.getBucketName(), ossObjBean.getObjectKey());

        //如果设置了range,则断点续传
        if(ossObjBean.getRange() != null){
            get.setRange(ossObjBean.getRange());
        }

        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // Records the full size on the first progress event of a large object.
                // continueDownload sets a range only after this value is positive, so later ranged
                // requests never overwrite it.
                if(ossObjBean.getTotalSize() < 0 && totalSize > CONTINUE_DOWNLOAD_MIN_SIZE){
                    ossObjBean.setTotalSize(totalSize);
                }

                long time = System.currentTimeMillis();
                // abs keeps reports flowing if the clock steps backwards.
                if(Math.abs(time - progressTime) > PROGRESS_INTERVAL){
                    saveLog(TAG, "onProgress curr = " + currentSize + ",total = " + totalSize + "materila total size: " + ossObjBean.getTotalSize());
                    progressTime = time;
                    int progress;
                    File targetFile = new File(ossObjBean.getPathFolder(), ossObjBean.getFileName());

                    // For resumed downloads the file already holds earlier bytes, so the percent
                    // is file length over full size, e.g. 6 MB on disk of 10 MB gives 60.
                    // Otherwise it is this request's ratio, e.g. 3 of 12 bytes gives 25.
                    if (targetFile.exists() && ossObjBean.getTotalSize() > 0) {
                        progress = (int) (100 * targetFile.length() / ossObjBean.getTotalSize());
                        saveLog(TAG, "use file progress :" + targetFile.length() + " total: " + ossObjBean.getTotalSize());
                    } else {
                        progress = (int)(currentSize * 100 / totalSize);
                    }

                    // Only type 0 beans report percent progress; other types only log.
                    if(null != onDownloadListener && ossObjBean.getType() == 0){
                        onDownloadListener.onProgress(ossObjBean.getIndex(), downloadBeanList.size(), progress);
                    }else{
                        saveLog(TAG, "onProgress error,can not callback." + ossObjBean.getType());
                        saveLog(TAG, "onProgress error,can not callback." + onDownloadListener);
                        saveLog(TAG, "onProgress error,can not callback." + OssSdk.this);
                    }
                }
            }
        });

        // Kept so cancelTask can cancel the in-flight request; each retry replaces it.
        ossAsyncTask = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                saveLog(TAG, "down onSuccess");
                InputStream inputStream = result.getObjectContent();
                // The whole stream is written on the SDK callback thread. On success the wait loop
                // is released; any other code bumps the retry count and lets saveFileError decide.
                int error = saveFile(inputStream, ossObjBean);

                if(error == IsapiConst.ISAPI_ErrorCode_savefilesucc){
                    isDownloading = false;
                }else{
                    ossObjBean.setRetryTime(ossObjBean.getRetryTime() + 1);
                    saveFileError(error, ossObjBean);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    IsapiConst.setSelfDefineMsg(IsapiConst.ISAPI_ErrorCode_self_define1,"local error: " + clientExcepion.getMessage());
                    saveFileError(IsapiConst.ISAPI_ErrorCode_self_define1, ossObjBean);
                }else if (null != serviceException) {
                    // 服务异常
                    saveLog("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                    // Only these two service codes count as credential problems, so they alone
                    // lead to a token wait and resume; every other code fails the batch.
                    if("InvalidAccessKeyId".equals(serviceException.getErrorCode())){
                        ossObjBean.setRetryTime(ossObjBean.getRetryTime() + 1);
                        saveFileError(IsapiConst.ISAPI_ErrorCode_tokeninvalid, ossObjBean);
                    }else if("AccessDenied".equals(serviceException.getErrorCode())){
                        ossObjBean.setRetryTime(ossObjBean.getRetryTime() + 1);
                        saveFileError(IsapiConst.ISAPI_ErrorCode_accessDenied, ossObjBean);
                    }else{
                        IsapiConst.setSelfDefineMsg(IsapiConst.ISAPI_ErrorCode_self_define1,"oss error: " + serviceException.getErrorCode());
                        saveFileError(IsapiConst.ISAPI_ErrorCode_self_define1, ossObjBean);
                    }
                }else{
                    IsapiConst.setSelfDefineMsg(IsapiConst.ISAPI_ErrorCode_self_define1,"oss error: unknow error");
                    saveFileError(IsapiConst.ISAPI_ErrorCode_self_define1, ossObjBean);
                }
            }
        });

    }

    /**
     * 保存下载数据，成功返回2010，失败返回2011
     */
    public int saveFile(InputStream inputStream, OssDownloadBean ossObjBean){
        if(inputStream == null){
            this.saveLog(TAG, "saveFile inputStream == null.");
            return IsapiConst.ISAPI_ErrorCode_savefileFailed;
        }

        FileOutputStream fos = null;
        String localName = ossObjBean.getPathFolder();
        String fileName = ossObjBean.getFileName();
        byte[] cbuf = new byte[BUFFSIZE];
        int len;

        try {
            this.saveLog(TAG, "saveFile start!" + localName);
            File file = new File(localName);
            if(!file.exists()){
                boolean flag = file.mkdirs();
                this.saveLog(TAG, "mkdirs result = " + flag);
                if(!flag){
                    return IsapiConst.ISAPI_ErrorCode_savefileFailed;
                }
            }

            this.saveLog(TAG, "saveFile start 2!" + fileName);
            File target = new File(file, fileName);
            if(!target.exists()){
                boolean  flag =  target.createNewFile();
                this.saveLog(TAG, "createNewFile result = " + flag);
                if(!flag){
                    return IsapiConst.ISAPI_ErrorCode_savefileFailed;
                }
            }

            this.saveLog(TAG, "saveFile start 3!");
            //首次下载，需要新建文件，否则需要追加数据
            if(ossObjBean.getRange() != null){
                Logger.d(TAG, "range : " + ossObjBean.getRange());
                fos = new FileOutputStream(target, true);
            }else{
                fos = new FileOutputStream(target, false);
            }

            Logger.i(TAG, "read inputStream");
            // During long writes a 0 percent progress report goes out at most every 10 s, so
            // listeners still get activity while no percent is known.
            while((len = inputStream.read(cbuf)) != -1){
                fos.write(cbuf, 0, len);
                long time = System.currentTimeMillis();
                if(Math.abs(time - progressTime) > 10000){
                    progressTime = time;
                    this.saveLog(TAG, "saveFile onProgress :" + progressTime);
                    if(null != onDownloadListener && ossObjBean.getType() == 0){
                        onDownloadListener.onProgress(ossObjBean.getIndex(), downloadBeanList.size(), 0);
                    }else{
                        this.saveLog(TAG, "saveFile onProgress error,can not callback222." + ossObjBean.getType());
                        this.saveLog(TAG, "onProgress error,can not callback." + onDownloadListener);
                        this.saveLog(TAG, "onProgress error,can not callback." + this);
                    }
                }
            }
            Logger.i(TAG, "read end");

            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            this.saveLog(TAG, "saveFile IOException e = " + e.getMessage());
            return IsapiConst.ISAPI_ErrorCode_savefileFailed;
        } finally {
            // Runs for the early mkdirs and createNewFile returns too; fos is still null there, so
            // only the input stream is closed.
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return IsapiConst.ISAPI_ErrorCode_savefilesucc;
    }


    /**
     * Runs on an SDK callback thread and decides whether to retry, resume or fail the batch. It
     * does nothing once isDownloading is false, so errors arriving after cancelTask are ignored.
     */
    private void saveFileError(int error, OssDownloadBean ossObjBean){
        this.saveLog(TAG, "saveFileError error = " + error);
        if(!isDownloading){
            this.saveLog(TAG, "saveFileError isDownloading false.cancel task.");
            return;
        }
        // 2012/2013: token失效或无权限，等待token更新后继续
        if(error == IsapiConst.ISAPI_ErrorCode_tokeninvalid || error == IsapiConst.ISAPI_ErrorCode_accessDenied){

            if(tokenMgr == null){
                this.saveLog(TAG, "saveFileError tokenMgr == null");
                if(null != onDownloadListener){
                    onDownloadListener.onFailed(IsapiConst.ISAPI_ErrorCode_tokeninvalid);
                    cancelTask();
                }

                return;
            }

            // Clearing validity first makes waitToken block until onTokenReceive marks a new token
            // valid; if one arrives, the same bean resumes, otherwise the batch fails with the
            // original code.
            tokenMgr.setTokenValid(false);
            this.waitToken();
            if(tokenMgr.isTokenValid()){
                this.continueDownload();
            }else{
                this.saveLog(TAG, "saveFileError update token failed.");
                if(null != onDownloadListener){
                    onDownloadListener.onFailed(error);
                    isCloudEnable = false;
                }
                cancelTask();
            }

        }else if(error == IsapiConst.ISAPI_ErrorCode_savefileFailed){
            // Each failed save adds one retry before this call, so a bean fails the batch once its
            // count passes 100; until then every retry resumes from the bytes already written.
            if(ossObjBean.getRetryTime() > 100){
                if(null != onDownloadListener){
                    this.onDownloadListener.onFailed(IsapiConst.ISAPI_ErrorCode_savefileFailed);
                }
                cancelTask();
                return;
            }

            this.continueDownload();
        }else{
            // Any other code, including self_define1, is fatal for the batch.
            if(null != onDownloadListener){
                onDownloadListener.onFailed(error);
            }
            cancelTask();
        }
    }

    /**
     * Blocks the calling callback thread. count rises after each 2 s sleep and the loop breaks
     * when it passes 50, so it waits at most 51 sleeps (about 102 s) and returns sooner if a token
     * arrives.
     */
    private void waitToken() {
        int count = 0;

        /*等待获取token*/
        while (!tokenMgr.isTokenValid()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            count++;
            if (count > 50) {
                break;
            }

            reportWhileUpdateToken();
        }
    }

    /**
     * 获取token期间上报下载进度
     */
    private void reportWhileUpdateToken() {
        if (!isDownloading) {
            return;
        }

        long time = System.currentTimeMillis();
        if ((time - progressTime) > PROGRESS_INTERVAL) {
            progressTime = time;
            if (null != onDownloadListener && null != currentDownLoadBean) {
                if (currentDownLoadBean.getType() != 0) {
                    onDownloadListener.onProgress(0, 1, 0);
                } else {
                    onDownloadListener.onProgress(currentDownLoadBean.getIndex(), downloadBeanList.size(), 0);
                }
                this.saveLog(TAG, "updateToken upload progress.");
            }
        }
    }

    /**
     * 继续下载
     */
    private void continueDownload(){
        final OssDownloadBean ossObjBean = currentDownLoadBean;
        long fileLength = this.getFileSize(ossObjBean.getPathFolder(), ossObjBean.getFileName());
        if(ossObjBean.getTotalSize() > 0 && fileLength > 0){
            this.saveLog(TAG, "saveFileError break point continue.");
            ossObjBean.setRange(new Range(fileLength, ossObjBean.getTotalSize()-1));
        }else{
            this.saveLog(TAG, "saveFileError no break point.");
        }

        this.down();
    }

    /**
     * A missing file counts as length 0, which continueDownload treats as having no break point.
     */
    private long getFileSize(String path,String name){
        File target = new File(path, name);
        if(!target.exists()){
            return 0;
        }

        return target.length();
    }

    /**
     * Clearing the list ends the download loop at its next size check, clearing isDownloading
     * releases its wait, and the latest async request is cancelled. It can be called when no
     * download is running.
     */
    public void cancelTask(){
        this.saveLog(TAG, "cancelTask");
        if(downloadBeanList != null){
            synchronized (downloadBeanList) {
                downloadBeanList.clear();
            }
        }
        isDownloading = false;
        if(ossAsyncTask != null){
            ossAsyncTask.cancel();
        }
    }


    /**
     * Duplicates are allowed, and such a listener gets every result more than once.
     */
    public void addPicListenner(PictureUploadResult.OnPicUploadListener onPicUploadListener) {
        picListenner.add(onPicUploadListener);
    }

    public void removePicListenner(PictureUploadResult.OnPicUploadListener onPicUploadListener) {
        if (picListenner.contains(onPicUploadListener)) {
            picListenner.remove(onPicUploadListener);
        }
    }

    /**
     * The token check and upload start run on a pool thread; a bad token is reported to picture
     * listeners as tokeninvalid without contacting the server.
     */
    public void upLoadFile(final PictureUploadResult uploadResult) {
        this.saveLog(TAG, "upLoadFile start!");
        // 启动一个异步任务进行上传
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                if (tokenMgr.isTokenValid()) {
                    saveLog(TAG, "upLoadFile checkToke true!");
                    upload(uploadResult);
                } else {
                    saveLog(TAG, "upLoadFile failed,uploadResult = " + uploadResult);
                    uploadResult.setStatus(IsapiConst.ISAPI_ErrorCode_tokeninvalid);
                    for (int i = 0; i < picListenner.size(); i++) {
                        picListenner.get(i).uploadResult(uploadResult);
                    }
                }
            }
        });
    }

    /**
     * Rewrites the result in place: bucket and folder come from the certificate for the result's
     * type, and the object key becomes folder plus the given key, so passing the same object twice
     * prefixes it twice.
     */
    private void upload(final PictureUploadResult uploadResult){
        this.saveLog(TAG, "upload start!");

        if(accessCertificate == null){
            uploadResult.setStatus(IsapiConst.ISAPI_ErrorCode_tokeninvalid);
            this.saveLog(TAG, "upload failed,accessCertificate is null");
            for (int i = 0; i < picListenner.size(); i++) {
                picListenner.get(i).uploadResult(uploadResult);
            }

            return;
        }

        uploadResult.setBucketName(accessCertificate.getBucketName(uploadResult.getType()));
        String fileName = uploadResult.getObjectKey();
        uploadResult.setObjectKey(accessCertificate.getObjectFolder(uploadResult.getType()) + fileName);
        this.saveLog(TAG, "upload param = " + uploadResult);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(uploadResult.getBucketName(), uploadResult.getObjectKey(), uploadResult.getFilePath());

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // On success the status set earlier is left unchanged and the mutated result goes to every
        // listener.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                saveLog(TAG, "upload success,uploadResult = " + uploadResult);
                for (int i = 0; i < picListenner.size(); i++) {
                    picListenner.get(i).uploadResult(uploadResult);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion
                    , ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }

                // A service error sets self_define1 with its code in the message; a failure with
                // no service exception sets status 2 instead.
                if (serviceException != null) {
                    // 服务异常
                    saveLog("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                    IsapiConst.setSelfDefineMsg(IsapiConst.ISAPI_ErrorCode_self_define1,"oss error: " + serviceException.getErrorCode());
                    uploadResult.setStatus(IsapiConst.ISAPI_ErrorCode_self_define1);
                    saveLog(TAG, "upload failed,uploadResult = " + uploadResult);
                    for (int i = 0; i < picListenner.size(); i++) {
                        picListenner.get(i).uploadResult(uploadResult);
                    }
                }else{
                    uploadResult.setStatus(2);
                    saveLog(TAG, "upload failed,uploadResult = " + uploadResult);
                    for (int i = 0; i < picListenner.size(); i++) {
                        picListenner.get(i).uploadResult(uploadResult);
                    }
                }
            }
        });
    }

    /**
     * isapi监听
     */
    OnReceiveIsapiListener onReceiveIsapiListener = new OnReceiveIsapiListener() {
        @Override
        public void onReceive(IsapiReceiveBean receiveBean) {

        }

        @Override
        public void onTokenReceive(IsapiReceiveBean receiveBean) {
            try {
                // One AccessCertificate object supplies both the certificate used by upload and
                // the three keys installed into the client. Any parse error, such as a missing
                // object, is caught and logged, and then no reply is sent and the token state is
                // left unchanged.
                JSONObject rootJson = JSONObject.parseObject(receiveBean.getData());
                JSONObject objCer = rootJson.getJSONObject("AccessCertificate");
                accessCertificate = JSONObject.parseObject(objCer.toString(), AccessCertificate.class);

                String accessKeyId = objCer.getString("accessKeyId");
                String accessKeySecret = objCer.getString("accessKeySecret");
                String securityToken = objCer.getString("securityToken");
                OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                oss.updateCredentialProvider(provider);

                // Listeners hear only the first switch to enabled; later tokens refresh
                // credentials silently.
                if (!isCloudEnable) {
                    if (null != cloudEnableListeners) {
                        for (int i = 0; i < cloudEnableListeners.size(); i++) {
                            cloudEnableListeners.get(i).onCloudEnable(true, OnCloudEnableListener.CLOUD_TYPE_OSS);
                        }
                    }
                }
                isCloudEnable = true;
                if (null != tokenMgr) {
                    // This is what releases waitToken during a token-error retry.
                    tokenMgr.setTokenValid(true);
                }

                // Answers the sender with a success object so it knows the token was accepted.
                receiveBean.setIsapiStr(IsapiRetJsonObj.getSuccJsonObj().toJSONString());
                ezDevSdk.getInstance().sendRetIsapi(receiveBean);

                OssSdk.this.saveLog(TAG, "onTokenReceive update token succ!");
            } catch (Exception e) {
                e.printStackTrace();
                OssSdk.this.saveLog(TAG, "onTokenReceive update token failed, parse error!");
            }
        }

    };

    /**
     * All logging goes through the download listener, so upload logs are also lost when no
     * download listener is set.
     */
    private void saveLog(String tag, String msg) {
        if (null != onDownloadListener) {
            onDownloadListener.onLogSave(tag, msg);
        }
    }

    public interface OnDownloadListener {
        /**
         * index is the bean's position in the list, total the list size, and progress a percent
         * that is 0 during token waits and long writes.
         */
        void onProgress(int index, int total, int progress);

        /**
         * 下载失败
         */
        void onFailed(int error);

        /**
         * 下载完成，非缩略图时回传第一个文件
         */
        void onComplete(OssDownloadBean bean);

        /**
         * 保存日志
         */
        void onLogSave(String tag, String msg);
    }

    public interface OnCloudEnableListener {
        /**
         * The type value onTokenReceive passes with enable set to true.
         */
        public static final int CLOUD_TYPE_OSS = 1;

        /**
         * 云服务可用性
         */
        void onCloudEnable(boolean enable,int type);
    }

}
