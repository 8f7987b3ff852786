/*
 * Loads a window's content from an alarm data source over HTTP. fetchData builds a URL with the
 * device serial, requestUrl fetches it, handleResponse picks a path from the JSON by material
 * type, and loadMaterial hands it to playMaterial (downloading pictures first). showMaterials
 * instead plays a list: pictures are all downloaded before play starts, and playNext steps through
 * items by their play time. playMaterial delivers each path to onDataReceived on the main thread
 * and arms a timer that moves to the next item. All HTTP work carries requestTag, and onWinDestroy
 * cancels it along with both pending subscriptions.
 */
package com.lanrivio.window;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DeviceInfo;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.program.datasource.AlarmDataSource;
import com.lanrivio.http.HttpClient;
import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.entity.UpdateMaterialData;
import com.lanrivio.util.JsonUtils;
import com.lanrivio.util.StringUtil;
import com.lanrivio.window.view.ProgramLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.Response;

public abstract class DataSourceWindow extends BaseWindow{
    private static final Logger LOGGER = Logger.getLogger(DataSourceWindow.class.getSimpleName(), "WINDOW");
    private static final AtomicLong TAG_SEQUENCE = new AtomicLong(SystemClock.elapsedRealtime());
    private AlarmDataSource alarmDataSource;
    /**
     * Timer armed by playMaterial that advances playIndex and calls playNext when it fires.
     */
    private Disposable timeoutDisposable;
    /**
     * Pending delivery of the current path to onDataReceived; replaced on every playMaterial call.
     */
    private Disposable dataDisposable;
    /**
     * Pictures from the current list that are finished, counting successes, failures and ones
     * already downloaded.
     */
    private int downloadedCount;
    private String extraParams = null;
    /**
     * Set to true by fetchData and loadMaterial; subclasses can read it.
     */
    protected boolean playStarted = false;
    /**
     * Index into updateMaterialDatas; playNext wraps it back to 0 past the end.
     */
    private int playIndex = 0;
    private ArrayList<UpdateMaterialData> updateMaterialDatas = new ArrayList<>();
    private long requestTag;

    public DataSourceWindow(ProgramLayout layout, Windows winData) {
        super(layout, winData);
        alarmDataSource = mWinData.getAlarmDataSource();
        // This value tags every request and download made by this window, so onWinDestroy can
        // cancel them together through HttpClient.cancel. Unique per window, so cancelling one
        // window's work leaves the others' alone.
        requestTag= TAG_SEQUENCE.incrementAndGet();
    }

    public AlarmDataSource getAlarmDataSource() {
        return alarmDataSource;
    }

    /**
     * Clears the two handles kept by playMaterial while they are still set, then cancels HTTP work
     * tagged with requestTag, then runs the base stop.
     */
    @Override
    public void onWinDestroy() {
        if (this.timeoutDisposable != null && !this.timeoutDisposable.isDisposed()){
            LOGGER.d("disposable time");
            this.timeoutDisposable.dispose();
            this.timeoutDisposable = null;
        }
        if (this.dataDisposable != null && !this.dataDisposable.isDisposed()){
            LOGGER.d( "disposable data");
            this.dataDisposable.dispose();
            this.dataDisposable = null;
        }
        HttpClient.getInstance().cancel(requestTag);
        super.onWinDestroy();
    }

    /**
     * Does nothing without an alarm data source, and passes no callback, so results are seen only
     * in the log.
     */
    public void requestData(String packagePath) {
        if (alarmDataSource != null){
            fetchData(null, packagePath);
        }

    }


    public void fetchData(ResultCallback callback, String packagePath) {
        playStarted = true;
        requestUrl(callback, packagePath);
    }
    /**
     * Result codes sent to the callback: 3 for an empty URL, a transport error, a non-200 reply or
     * any exception while reading or handling the body. handleResponse sends 0 or 1 itself.
     */
    public void requestUrl(ResultCallback callback, String packagePath){
        String address = buildUrl();
        if (StringUtil.isEmpty(address)) {
            LOGGER.e("url is empty");
            if (callback != null){
                callback.onResult(3);
            }
            return;
        }
        LOGGER.i("url=:"+address);
        HttpClient.getInstance().getAsync(
                address,
                requestTag,
                new DownloadCallback() {
                    @Override
                    public void onError(int status, String errorMsg) {
                        LOGGER.e("url is error");
                        if (callback != null){
                            callback.onResult(3);
                        }

                    }

                    @Override
                    public void onSuccess(Object data, int code) {
                        Response response = (Response) data;
                        boolean isSucceed = false;
                        // Only status 200 is read; any other code leaves isSucceed false and
                        // reports 3.
                        if (response.code() == 200) {
                            try {
                                String result = response.body().string();
                                LOGGER.i("body=:"+result);
                                handleResponse(result, packagePath, callback);
                                isSucceed = true;
                            } catch (Exception throwables) {
                                LOGGER.e("Error occur");
                                throwables.printStackTrace();
                            }
                        }
                        if (!isSucceed) {
                            if (callback != null){
                                callback.onResult(3);
                            }
                        }
                    }

                    @Override
                    public void onProgress(int percentage, long sum) {
                    }
                }
        );
    }

    /**
     * Adds TerminalSerialNo and any extraParams to the address, using '&' if it already has a
     * query. Address "A" with serial S gives "A?TerminalSerialNo=S"; "A?x=1" gives
     * "A?x=1&TerminalSerialNo=S". Null when the source or its address is missing.
     */
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        if (alarmDataSource == null) {
            LOGGER.e("alarmDataSource == null");
            return null;

        }
        if (TextUtils.isEmpty(alarmDataSource.getAddress())) {
            LOGGER.e("alarmDataSource address is null");
            return null;
        }
        sb.append("TerminalSerialNo=").append(DeviceInfo.getInstance().getSerialNumber());
        if (!StringUtil.isEmpty(extraParams)){
            sb.append("&").append(extraParams);

        }

        if (alarmDataSource.getAddress().contains("?")){
            return alarmDataSource.getAddress() + "&" + sb.toString();
        }
        return alarmDataSource.getAddress() + "?" + sb.toString();
    }

    public void onDataReceived(String data) {
    }

    /**
     * Replaces the list and restarts at index 0. For picture windows every item is downloaded
     * first and downloadPicture starts play; other types start at once through playNext.
     */
    public void showMaterials(ArrayList<UpdateMaterialData> updateMaterialData, String packagePath){
        playIndex = 0;
        updateMaterialDatas = updateMaterialData;
        if (getMaterialType() == MaterialType.PICTURE) {
            downloadedCount = 0;
            LOGGER.i("processDataSourceAndShow..");
            for (UpdateMaterialData attr : updateMaterialData) {
                downloadPicture(attr,packagePath);
            }
            LOGGER.i("download picture first ");
        }else {
            playNext();
        }

    }

    /**
     * Recursion over zero play times is bounded because the check below ensures at least one
     * non-zero item.
     */
    public void playNext(){
        if (updateMaterialDatas == null ||updateMaterialDatas.size() == 0) {
            LOGGER.d("updateMaterialDatas is null or size is 0");
            return;
        }
        boolean hasPlayTime = false;
        for (UpdateMaterialData item : updateMaterialDatas) {
            if (item.getPlayTime() != 0) {
                hasPlayTime = true;
                break;
            }
        }
        if (!hasPlayTime) {
            LOGGER.d("updateMaterialDatas all have play time 0");
            return;
        }
        // Example with play times [0, 5, 0]: index 0 is skipped, item 1 plays for 5 s; the timer
        // moves to 2, which is skipped, 3 wraps to 0, which is skipped, and item 1 plays again.
        if (playIndex > updateMaterialDatas.size()-1){
            LOGGER.d("updateMaterialDatas playing has finished，restart play");
            playIndex = 0;

        }
        if (updateMaterialDatas.get(playIndex).getPlayTime() == 0){
            playIndex ++;
            LOGGER.d("updateMaterialDatas offset is "+playIndex +" getPlayTime is 0");
            playNext();
        }else{
            playMaterial(getMaterialPath(updateMaterialDatas.get(playIndex)), updateMaterialDatas.get(playIndex).getPlayTime());
        }
    }

    /**
     * Both earlier handles are disposed first, so only one delivery and one timer are pending.
     * observeOn moves onDataReceived to the main thread whichever thread calls this, such as an
     * HTTP callback.
     */
    public void playMaterial(String path, int playTime){
        if (dataDisposable != null && !dataDisposable.isDisposed()){
            dataDisposable.dispose();
        }
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()){
            timeoutDisposable.dispose();
        }
        // A null path shows nothing; the timer below still advances the list.
        dataDisposable = path == null ? null : Observable.just(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String datas) {
                        LOGGER.d("observable datas:"+ path);
                        onDataReceived(path);
                    }
                });

        // A negative play time shows the path with no timer, so the list stops advancing there;
        // zero fires the timer at once.
        if (playTime < 0 ){
            return;
        }
        // switch to the next material once the play time has elapsed
        timeoutDisposable = Observable.timer(playTime,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        playIndex++;
                        playNext();
                    }
                });
    }


    /**
     * Sends 1 when the JSON can't be parsed or the field for this material type is missing, and 0
     * once a path is found; types other than the four below always give 1.
     */
    public void handleResponse(String response, String packagePath, ResultCallback callback) {
        JSONObject result = JsonUtils.parseJsonObject(response);
        LOGGER.e(  "jsonString"+ response);
        if (result == null)
        {
            if (callback != null){
                callback.onResult(1);
            }
            // parse fail
            return;
        }
        // use json object to load material
        String path = null;
        if (getMaterialType() == MaterialType.TEXT || getMaterialType() == MaterialType.NEW_TEXT) {
            path = JsonUtils.getStringField(result, "documentContent");

        } else if (getMaterialType() == MaterialType.REAL_STREAM) {
            path = JsonUtils.getStringField(result, "RTSPUrl");

        } else if (getMaterialType() == MaterialType.WEB) {
            path = JsonUtils.getStringField(result, "webUrl");

        }else if (getMaterialType() == MaterialType.PICTURE) {
            path = JsonUtils.getStringField(result, "pictureUrl");
        }
        if (path == null) {
            LOGGER.e( "result == null");
            if (callback != null){
                callback.onResult(1);
            }
            return;
        }
        if (callback != null){
            callback.onResult(0);
        }
        // load data here
        loadMaterial(path, packagePath, callback);
    }
    /**
     * Pictures are downloaded into packagePath first and played from the local file; other types
     * play the path as given.
     */
    public void loadMaterial(String path, String packagePath,ResultCallback callback) {
        playStarted = true;
        if (getMaterialType() == MaterialType.PICTURE) {
            HttpClient.getInstance().downloadPic(path, packagePath,requestTag,
                    new HttpClient.DownloadListener() {
                        @Override
                        public void onSuccess(String downloadPath) {
                            LOGGER.i("download pic succeed：" + downloadPath);
                            if (callback != null){
                                callback.onResult(0);
                            }
                            playMaterial(downloadPath, 0);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            LOGGER.e("download pic failed");
                            if (callback != null) {
                                callback.onResult(3);
                            }
                            // A failed download passes the string "error" to onDataReceived rather
                            // than skipping the call.
                            playMaterial("error",0);
                        }
                    }
            );
            return;
        }
        playMaterial(path,0);
    }

    /**
     * Maps the item's type string to its field: document, RTSP, web or picture. Any other type
     * gives null, which playMaterial shows as nothing.
     */
    private String getMaterialPath(UpdateMaterialData data) {
        String materialType = data.getMaterialType();
        String  path;
        if (materialType.equals("document")){
            path = data.getDocumentContent();
        }else if (materialType.equals("RTSP")){
            path = data.getRTSPUrl();
        }else if (materialType.equals("web")){
            path = data.getWebUrl();
        }else if (materialType.equals("picture")){
            path = data.getPicturePath();
        }else{
            path = null;
        }
        return path;
    }

    /**
     * Items that already have a picture path count at once; "picture" items count when the
     * download succeeds or fails, and a failure stores "error" as the path. When the count reaches
     * the list size, the first item plays with its own play time.
     */
    private void downloadPicture(UpdateMaterialData data, String packagePath) {

        String materialType = data.getMaterialType();
        if (data.getPicturePath() != null && data.getPicturePath().length() > 0){
            LOGGER.i("picture has downloaded ,no need to download it again");
            downloadedCount ++;
            if (downloadedCount == updateMaterialDatas.size()){
                playMaterial(getMaterialPath(updateMaterialDatas.get(0)),updateMaterialDatas.get(0).getPlayTime());
            }
            return;
        }
        LOGGER.i("downloadPicture-->");

        if(materialType.equals("picture")){

            HttpClient.getInstance().downloadPic(data.getPictureUrl(), packagePath, requestTag, new HttpClient.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    LOGGER.i( "download pic succeed：" + path);
                    downloadedCount ++;
                    data.setPicturePath(path);
                    if (downloadedCount == updateMaterialDatas.size()) {
                        playMaterial(getMaterialPath(updateMaterialDatas.get(0)), updateMaterialDatas.get(0).getPlayTime());
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    LOGGER.e( "download pic failed,errorCode :"+errorCode);
                    downloadedCount ++;
                    data.setPicturePath("error");
                    if (downloadedCount == updateMaterialDatas.size()){

                        playMaterial(getMaterialPath(updateMaterialDatas.get(0)),updateMaterialDatas.get(0).getPlayTime());
                    }
                }
            });
        }


    }

    /**
     * Codes used here: 0 for success, 1 for an unreadable or incomplete response, 3 for request or
     * download failure.
     */
    public interface ResultCallback {
        void onResult(int errorCode);
    }

}
