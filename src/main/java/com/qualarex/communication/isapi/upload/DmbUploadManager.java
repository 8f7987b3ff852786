/*
 * Handles cloud uploads through a queue of up to 20 UploadBaseData items. One worker thread takes
 * the items and sends each one as JSON through ezDevSdk. init connects a main-looper Handler to
 * FaceDetector for person-change and picture messages, creates the concern, program and sample
 * tasks, and starts a 1-second tick that reschedules itself and drives the timer tasks. start
 * turns on submission and launches the worker; until then submitDataNow turns everything away.
 * release turns off submission, stops the worker, detaches the handler and stops each task.
 */
package com.qualarex.communication.isapi.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melrovo.log.Logger;
import com.hk.dorratro.ezDevSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.opencv.samples.facedetect.FaceDetector;

public class DmbUploadManager {
    private static final Logger LOGGER = Logger.getLogger("DmbUploadManager", "HTTP");

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DmbUploadManager dmbUploadManager = null;
    private final int TIMER_CLOCK=1000;//equals 1 sec
    private static final int MESSAGE_TIMER_CNT=0x1005;

    private boolean enableCloud ;
    private IPersonChangeListener mPersonChangeListener;
    private SampleTask sampleTask;
    private ProgramUploadTask programUploadTask=null;

    private List<BaseTimerTask> mTaskList=new ArrayList();

    private ExecutorService mExecutor= Executors.newFixedThreadPool(1);

    /**
     * Capacity 20; once full, submitDataNow fails instead of waiting.
     */
    private ArrayBlockingQueue<UploadBaseData> uploadQueue = new ArrayBlockingQueue<UploadBaseData>(20);

    private DmbUploadManager(){
    }
    public static DmbUploadManager getInstance(){
        if (dmbUploadManager==null) {
            synchronized(DmbUploadManager.class) {
                if (dmbUploadManager == null) {
                    dmbUploadManager = new DmbUploadManager();
                }
            }
        }
        return dmbUploadManager;
    }
    /**
     * Returns early once programUploadTask is set, so repeated calls do not add a second
     * ConcernTask or tick loop; release does not clear it.
     */
    public void init() {
        if (programUploadTask != null) {
            return;
        }
        FaceDetector.getInstance().setHandler(mHandler);
        ConcernTask task = new ConcernTask();
        programUploadTask = new ProgramUploadTask();
        sampleTask = new SampleTask();
        mPersonChangeListener = task;
        mTaskList.add(task);
        // The first tick fires one second after init.
        mHandler.sendEmptyMessageDelayed(MESSAGE_TIMER_CNT, TIMER_CLOCK);

    }

    /**
     * Turns on submitDataNow and hands the queue-draining loop to the one-thread pool.
     */
    public void start(){
        enableCloud = true;
        mExecutor.execute(new UploadJsonStrRunner());
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // person count change: arg1 is the delta, arg2 == 1 means entering
                case 4098:
                case 4099:
                    if(mPersonChangeListener !=null) {
                        mPersonChangeListener.onPersonChange(msg.arg1,msg.arg2 ==1);
                    }
                    break;
                // picture taken: obj is the file path
                case 4100:
                    LOGGER.d("TakePicture");
                    handlePictureTake(msg.obj);
                    break;
                case MESSAGE_TIMER_CNT:
                    doTask();
                    // Rescheduled after doTask returns, so ticks are one second apart plus the
                    // tasks' run time; release removes pending messages, which ends the loop.
                    sendMessageDelayed(obtainMessage(MESSAGE_TIMER_CNT), TIMER_CLOCK);
                    break;
                default:
                    break;
            }
        }
    };

    private void handlePictureTake(Object path) {
        if(enableCloud==false){
            return;
        }
        if(path == null){
            LOGGER.e("FilePath is null");
            return ;
        }else{
            String filename = (String) path;
            sampleTask.startPicUpload(filename);
        }
    }

    /**
     * Returns false when submission is off, when the queue is still full after a 200-microsecond
     * wait, or on interrupt.
     */
    public boolean submitDataNow(UploadBaseData data){
        if(enableCloud==false){
            return false;
        }
        boolean offerResult = false;
        try {
            synchronized (uploadQueue) {
                offerResult=uploadQueue.offer(data,200,TimeUnit.MICROSECONDS);
            }
            if (!offerResult) {
                return false;
            }
            LOGGER.d("[1] offerSuccess");
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void doTask() {
        for(BaseTimerTask t : mTaskList){
            t.taskCntAndExecutor();
        }
    }


    private class UploadJsonStrRunner implements Runnable {
        String lastTimestamp = "";
        @Override
        public void run() {
            while (true) {
                try {
                    UploadBaseData data = null;

                    // Blocks until an item is available.
                    data = uploadQueue.take();
                    if (data != null) {
                        if (data.rootJSONObject() == null) {
                            LOGGER.e("JsonObjectGetNull");
                            continue;
                        }
                        String json  = data.rootJSONObject().toString();
                        // Drops an item whose timestamp equals the one last sent; items with a
                        // null timestamp skip this check and leave lastTimestamp unchanged.
                        if(data.getTimestamp()!=null && lastTimestamp != null ) {
                            LOGGER.d("stamp a:"+data.getTimestamp()+" stamp b:"+lastTimestamp);
                            if (data.getTimestamp().equals(lastTimestamp)) {
                                LOGGER.d("timestamp same continue");
                                continue;
                            }else{
                                lastTimestamp = data.getTimestamp();
                            }
                        }

                        if(json !=null){
                            LOGGER.d("[2] pollSuccess \r" + json);
                            // Sent on the worker thread, one item at a time.
                            ezDevSdk.getInstance().sendIsapi(json);
                        }else{
                            LOGGER.e("Skip JSON String is null");
                        }
                    }
                    
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // interrupted by shutdownNow() in release(): stop the worker
                    return;
                }
            }
        }
    }

    /**
     * Does nothing if already released. shutdownNow interrupts the worker blocked in take, which ends
     * its loop.
     */
    public void release() {
        if(mHandler == null){
            return ;
        }
        // Turned off first so producers stop queueing while the rest shuts down.
        enableCloud = false;
        try {
            mExecutor.shutdownNow();
        } catch (Exception e) {
        }
        if (mHandler != null) {
            // Detaches from FaceDetector before pending messages are removed, so no new person or
            // picture messages arrive.
            FaceDetector.getInstance().setHandler(null);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(programUploadTask !=null){
            programUploadTask.stopTask();
        }
        if(sampleTask !=null){
            sampleTask.stopTask();
        }
        if(mTaskList!=null) {
            for (ITaskCtrl iTaskCtrl : mTaskList) {
                iTaskCtrl.stopTask();
            }
        }
    }
}
