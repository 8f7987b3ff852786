/*
 * Connects the local face SDK to a CaptureResultListener. init registers with EventBus and
 * initialises FaceSdk once, and deploy stores the listener and starts or stops detection. SDK data
 * events arrive on an EventBus background thread and become one capture result per face that has
 * attributes. Each result carries age, an age group name and a gender name. Results go to the
 * listener only when at least one face had attributes. release and event handling share the
 * instance lock.
 */
package com.lanrivio.face.deploy;

import android.content.Context;

import com.melrovo.log.Logger;
import com.lanrivio.face.CaptureResultListener;
import com.lanrivio.face.DeployDevice;
import com.lanrivio.face.FaceAttributeDictionary;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.qualarex.communication.cmddata.CmdIntelligenceReport;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFaceDeploy implements DeployDevice{
    private CaptureResultListener resultListener;
    private Logger logger=Logger.getLogger("IAlarmDeploy","Deploy");
    /**
     * This is set only when FaceSdk init returns 0. A failed init leaves it false, so the next
     * init call tries again, and the EventBus registration is guarded against repeats.
     */
    private boolean initialized=false;

    @Override
    public int init(Context context) {
        logger.i("init local deploy :"+initialized);
        if(!initialized){
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            int result=FaceSdk.get().init(context);
            initialized=result==0;
            logger.i("init result :"+initialized);
            return result;
        }
        return 0;
    }

    @Override
    public int deploy(NormalIPC deviceInfo, CaptureResultListener resultListener, boolean enable) {
        // The listener is replaced even when disabling. Enabling turns on attribute analysis
        // before detection starts, so faces carry attributes; disabling returns stop's result.
        this.resultListener = resultListener;
        logger.i("deploy local camera : "+enable);
        if (enable) {
            enableFaceAttributes();
            return FaceSdk.get().startFaceDetect();
        }
        return stop();
    }

    /**
     * The current SDK config is reused so its other settings are kept; a default config is used
     * when the SDK has none.
     */
    private void enableFaceAttributes(){
        FaceConfig config = FaceSdk.get().getFaceConfig();
        if (config == null) {
            config = new FaceConfig();
        }
        config.setAttr(true);
        FaceSdk.get().setFaceConfig(config);
    }

    @Override
    public int stop(){
        logger.i("stop deploy");
        return FaceSdk.get().stopFaceTask();
    }

    @Override
    public synchronized void release() {
        resultListener = null;
        EventBus.getDefault().unregister(this);
        FaceSdk.get().destroy();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onSmarkEvent(SmartDataEvent smartDataEvent) {
        if (smartDataEvent.getDataType() == 0) {
            reportFaceResults();
        } else if (smartDataEvent.getDataType() == 1) {
        }
    }

    private void reportFaceResults() {
        logger.i("get face event");
        FaceIdentifyData[] faceIdentifyDatas = FaceSdk.get().getIdentifyResultDatas();
        if (faceIdentifyDatas == null || resultListener ==null) {
            return;
        }
        ArrayList<CmdIntelligenceReport.CaptureLibResult> results=new ArrayList<>();
        for (int i = 0; i < faceIdentifyDatas.length; i++) {
            // Faces without attributes are skipped. The gender name is looked up in
            // FaceAttributeDictionary by the face's gender code.
            FaceAttributes attributes = faceIdentifyDatas[i].getFaceAttributes();
            if (attributes != null) {
                CmdIntelligenceReport.CaptureLibResult result=new CmdIntelligenceReport.CaptureLibResult();
                if (attributes == null) {
                    logger.i("face attributes is null");
                } else {
                    int age_stage = attributes.getAge_stage();
                    String gender=FaceAttributeDictionary.genderNames.get(attributes.getGender());
                    result.addFace(attributes.getAge(),ageGroupName(age_stage),gender);
                    results.add(result);
                }
            }
        }
        if(results.size()>0)
            resultListener.onCaptureResult(results);
    }

    /**
     * Examples: 13 becomes 3, which is young; 14 becomes 4, which is middle; 6, 16 and negative
     * stages stay unknown.
     */
    private String ageGroupName(int age_stage){
        // stage codes from 10 upward map onto the same groups as 0..5
        int code = age_stage>=10?age_stage-10:age_stage;
        String name="unknown";
        switch (code){
            case 0:
            case 1:
                name="child";
                break;
            case 2:
            case 3:
                name="young";
                break;
            case 4:
                name="middle";
                break;
            case 5:
                name="old";
                break;
        }
        return name;
    }

    @Override
    public int getType() {
        // Type 1 identifies this local implementation to callers of DeployDevice.
        return 1;
    }
}
