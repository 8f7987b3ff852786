/*
 * Collects audience counts while programs play and reports them. Construction registers on
 * EventBus and builds two BaseTimerTask timers that taskCntAndExecutor drives: one samples the
 * tracked face count every 5 ticks into a 180-slot ring buffer, and the other zeroes the entry and
 * leave counters every 900 ticks. Person-change events are passed on to the save and upload
 * helpers. A play-start event marks the program start. A play-stop event cuts that program's
 * recent samples, sends them with the entry and leave totals through DmbUploadManager, and clears
 * the counters.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;
import com.lanrivio.playcontrol.PlayController2;
import com.lanrivio.playcontrol.ProgramPlayStateEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.samples.facedetect.FaceDetector;

/**
 * program concern report
 */

public class ConcernTask extends BaseTimerTask implements IPersonChangeListener {
    private static final Logger LOGGER = Logger.getLogger("ConcernTask", "HTTP");
    private static final int PEROID = 4;//equals 4 sec
    private static final int SAVE_PEROID = 5;//equals 5 sec
    private static final int UPLOAD_PEROID = 900;//equals 15min
    /**
     * Time in milliseconds of the last concern send; it stays 0 until the first send, so the first
     * timeDiff2 in getProgramData is very large.
     */
    private long lastSendT = 0;

    /**
     * Order matters: index 0 is the upload timer, which onPlayEnd resets by position.
     */
    private List<BaseTimerTask> mTaskList=new ArrayList();
    private List<IPersonChangeListener> mPersonChangeListener= new ArrayList();
    private PeroidTask peroidTask = null;
    private final SaveTask mSaveTask= new SaveTask();
    /**
     * Built in the constructor because it needs the already-created mSaveTask.
     */
    private final UploadTask mUploadTask;
    public ConcernTask(){
        EventBus.getDefault().register(this);
        mUploadTask=new UploadTask(mSaveTask);
        mPersonChangeListener.add(mSaveTask);
        mPersonChangeListener.add(mUploadTask);
        // The caller sets the tick length; DmbUploadManager ticks once per second, so this fires
        // every 900 seconds.
        mTaskList.add(new BaseTimerTask(UPLOAD_PEROID, mUploadTask));
        mTaskList.add(new BaseTimerTask(SAVE_PEROID, mSaveTask));
    }

    @Override
    public void onPersonChange(int cnt, boolean in) {
        // Passes each change to the save helper, then the upload helper; SaveTask ignores these
        // calls.
        for(IPersonChangeListener l:mPersonChangeListener){
            l.onPersonChange(cnt, in);
        }
    }

    /**
     * Adds up entries and leaves; run sends the entry total as a periodic report and zeroes both
     * counts.
     */
    class PeroidTask implements IPersonChangeListener, Runnable{
        private int personIn=0;
        private int personOut=0;
        @Override
        public void run() {
            sendPeroidData(personIn);
            personIn=0;
            personOut=0;
        }

        @Override
        public void onPersonChange(int cnt, boolean in) {
            LOGGER.d("OnPersonChange:"+cnt);
            if(in) personIn+=cnt;
            else personOut+=cnt;
        }
        public int getPersonIn(){return personIn;}
        public int getPersonOut(){return personOut;}
        public void clear(){personIn=0;personOut=0;}
    }

    /**
     * Adds up entries and leaves between play stops; run only zeroes them, so the totals restart
     * each time the 900-tick timer fires.
     */
    class UploadTask implements IPersonChangeListener, Runnable{
        private int personIn=0;
        private int personOut=0;
        SaveTask saveTask = null;
        public UploadTask(SaveTask save){
            this.saveTask = save;
        }
        @Override
        public void run() {
            personIn=0;
            personOut=0;
        }

        @Override
        public void onPersonChange(int cnt, boolean in) {
            if(in) personIn+=cnt;
            else personOut+=cnt;
        }
        public int getPersonIn(){return personIn;}
        public int getPersonOut(){return personOut;}
        public void clear(){personIn=0;personOut=0;}
    }

    class SaveTask implements IPersonChangeListener, Runnable{
        private final int NO_PROGRAM = -100;
        private final int sample_size = 180;
        /**
         * Next slot to write; it can reach 180 after a write and wraps on the next run.
         */
        private AtomicInteger index = new AtomicInteger();
        private int bufferNum = 0;
        /**
         * Set at construction and again on each program start; getProgramData measures elapsed
         * program time from it.
         */
        private long startTime = -1;
        private int startNumber = 0;
        /**
         * Stays NO_PROGRAM until the first play start, and getProgramData returns null until then.
         */
        private long programTime = NO_PROGRAM;
        private int[] personData = new int[sample_size];
        public SaveTask(){
            index.set(0);
            startTime = System.currentTimeMillis();
        }
        @Override
        public void run() {
            // Wraps before the write: after slot 179 is filled index becomes 180, and the next run
            // writes slot 0.
            if(index.get()>=sample_size){
                index.set(0);
            }
            personData[index.get()] = FaceDetector.getInstance().getTrackedCount();
            LOGGER.d("Person num : "+personData[index.get()]+" index:"+index.get());
            bufferNum=0;
            index.incrementAndGet();
        }

        @Override
        public void onPersonChange(int cnt, boolean in) {

        }

        public int[] getPersonData(){
            return personData;
        }

        /**
         * Returns the start-time tracked count followed by the most recent samples, oldest first,
         * or null when there is no program, the time does not match, or too little time has
         * passed.
         */
        public int[] getProgramData(){
            long timeDiff1 = (System.currentTimeMillis()-startTime)/1000;
            long timeDiff2 = (System.currentTimeMillis()-lastSendT)/1000;
            int mIndex = index.get();
            long programRealTime =0;
            LOGGER.d("TimeDiff 1:"+timeDiff1 + " timeDiff 2:" + timeDiff2+ "programTime:"+programTime);
            // Uses the shorter of "since program start" and "since last send" when both are
            // positive, so samples already sent are not repeated; for example 100 s and 2000 s
            // gives 100. If either is zero or less, the larger one is used.
            if(timeDiff1 > 0 && timeDiff2 > 0){
                programRealTime = Math.min(timeDiff1,timeDiff2);
            }else{
                programRealTime = Math.max(timeDiff1,timeDiff2);
            }
            if(programTime == NO_PROGRAM){
                LOGGER.d("No Program time return ");
                return null;
            }
            // For example programTime 60 with a real time of 300 gives 240, which is over 180, so
            // nothing is returned.
            if(programTime >0 && (programRealTime - programTime) > sample_size) {
                LOGGER.d("Time not match ProgramTime :" + programTime + " trueProgramTime:" + programRealTime);
                return null;
            }
            int sampleSize = 0;
            // From 900 s on the whole buffer is used; otherwise one sample per 5 s, so 100 s gives
            // 20 samples and 4 s gives 0, which returns null.
            if(programRealTime >= UPLOAD_PEROID){
                sampleSize = sample_size;
            }else{
                sampleSize = (int) (programRealTime/SAVE_PEROID);
            }
            if(sampleSize >0) {
                int[] data = new int[sampleSize + 1];
                data[0]=startNumber;
                // Contiguous case: mIndex 50 with sampleSize 20 copies slots 30 to 49 into
                // data[1..20].
                if(mIndex>=sampleSize){
                    System.arraycopy(personData,  mIndex- sampleSize, data, 1, sampleSize);
                }else{
                    // samples wrap around the end of the ring buffer
                    int num = sampleSize - mIndex;
                    // Example: mIndex 5 with sampleSize 20 gives num 15, so slots 165 to 179 go to
                    // data[1..15] and slots 0 to 4 go to data[16..20].
                    System.arraycopy(personData, sample_size-num, data, 1, num);
                    System.arraycopy(personData,0, data, sampleSize-mIndex+1, mIndex);
                }
                return data;
            }else{
                LOGGER.d("Time too less do not upload");
                return null;
            }
        }
        /**
         * Records the tracked count at start, which becomes data[0], and restarts the elapsed-time
         * clock.
         */
        public void setProgramStart(long time){
            LOGGER.d("StartProgram pageTimes:"+time);
            startNumber = FaceDetector.getInstance().getTrackedCount();
            startTime = System.currentTimeMillis();
            programTime = time;
        }

    }


    /**
     * POSTING mode runs this on whatever thread posts the play-state event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @SuppressWarnings("unused")
    public void onPlayEnd(ProgramPlayStateEvent event){
        if(mUploadTask!=null && event!=null) {
            LOGGER.d("play state change :"+event.isPlaying());
            if(event.isPlaying() == false) {
                // Restarts the upload timer so its next counter reset is counted from this stop.
                mTaskList.get(0).reset();
                int[] data = mSaveTask.getProgramData();
                if( data!= null) {
                    sendConcernData(data, mUploadTask.getPersonIn(), mUploadTask.getPersonOut(), true);
                }
                mUploadTask.clear();
            }else{
                mSaveTask.setProgramStart(event.getProgramTime());
            }
        }
    }
    synchronized private void sendPeroidData(int enterPerson){
        PeroidRTConcern concern = new PeroidRTConcern();
        concern.setEnterPerson(enterPerson);
        concern.setProgramId(PlayController2.getInstance().getCurrentPlayName());
        // A failure is only logged; the report is not retried.
        if(false == DmbUploadManager.getInstance().submitDataNow(concern)){
            LOGGER.e("Upload Failed...");
        }

    }
    synchronized private void sendConcernData(int[] num, int in, int out, boolean isEnd){
        SmartRTConcern concern = new SmartRTConcern();
        String programId = PlayController2.getInstance().getCurrentPlayName();
        concern.setProgramId(programId);
        // When isEnd is true the end flag is forced on; otherwise it is set only when the current
        // play name is empty.
        if(!isEnd) {
            if ("".equals(programId)) {
                concern.setIsEnd(true);
            } else {
                concern.setIsEnd(false);
            }
        }else concern.setIsEnd(true);
        concern.setPersonNum(num);
        concern.setEnterPerson(in);
        concern.setLeavePerson(out);

        // Set even when submit fails; getProgramData uses it to limit the next sample window.
        lastSendT = System.currentTimeMillis();
        LOGGER.d("TimeOverUpload...");
        if(false == DmbUploadManager.getInstance().submitDataNow(concern)){
            LOGGER.e("Upload Failed...");
        }

    }

    @Override
    public void taskCntAndExecutor() {
        // Each tick goes to both inner timers; ConcernTask's own inherited counter is not used.
        for(BaseTimerTask t : mTaskList) {
            t.taskCntAndExecutor();
        }
    }

    @Override
    public void stopTask(){
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
