/*
 * Uploads captured pictures through OssSdk and reports each outcome. startPicUpload files the
 * current program name under a new random task id and sends the file with a separate random object
 * key. When OssSdk calls uploadResult with a known task id, that entry is removed and a
 * SmartRTSample is queued. It carries the stored program id, or the current play name if that is
 * null, and either the bucket and key on success or an error message on failure. Unknown ids are
 * logged and dropped. stopTask removes this listener from OssSdk.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;
import com.lanrivio.playcontrol.PlayController2;
import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.OssSdk;
import com.hk.dorratro.data.PictureUploadResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SampleTask implements ITaskCtrl, PictureUploadResult.OnPicUploadListener{
    private static final Logger LOGGER = Logger.getLogger("SampleTask", "HTTP");
    /**
     * Task id to the program name current when the upload started, so the result is linked to the
     * right program.
     */
    private Map<String, String> uploadMap = new HashMap<>();
    public SampleTask(){
        OssSdk.getInstance().addPicListenner(this);
    }

    @Override
    public void uploadResult(PictureUploadResult result) {
        LOGGER.d("[2]upload Result");
        if(result == null){
            LOGGER.d("[3] Upload result is null" );
            return;
        }
        if(uploadMap.containsKey(result.getTaskId())){
            String programId = uploadMap.get(result.getTaskId());
            uploadMap.remove(result.getTaskId());

            SmartRTSample sample = new SmartRTSample();
            if( uploadMap.containsKey(result.getTaskId())){
                programId = uploadMap.get(result.getTaskId());
                uploadMap.remove(result.getTaskId());
            }
            sample.setProgramId(programId==null ? PlayController2.getInstance().getCurrentPlayName() : programId);
            // Status 1 means success; any other status is turned into an error message by
            // IsapiConst.
            if(result.getStatus() == 1){
                PicUrlBean picUrlBean = sample.getPicUrl();
                picUrlBean.setBucketName(result.getBucketName());
                picUrlBean.setObjectKey(result.getObjectKey());
                sample.setTaskStatus("success");
                LOGGER.d("[3] Success");
            }else{
                sample.setTaskStatus("fail");
                sample.setErrorMsg(IsapiConst.getErrMsg(result.getStatus()));
                LOGGER.d("[3] Failed!! :"+result.getStatus());

            }
            DmbUploadManager.getInstance().submitDataNow(sample);
        }else{
            LOGGER.d("TaskID don't match");
        }

    }
    public void startPicUpload(String filePath) {
        LOGGER.d("[1]startPicUpload: " + filePath);
        String programId = PlayController2.getInstance().getCurrentPlayName();
        // UUID with the dashes removed, giving a 32-character hex id.
        String taskID = UUID.randomUUID().toString().replace("-", "");
        uploadMap.put(taskID, programId);
        PictureUploadResult result = new PictureUploadResult();
        result.setFilePath(filePath);
        result.setTaskId(taskID);
        result.setObjectKey(UUID.randomUUID().toString().replace("-", ""));
        result.setType(1);
        OssSdk.getInstance().upLoadFile(result);
    }

    @Override
    public void stopTask() {
        OssSdk.getInstance().removePicListenner(this);
    }

}
