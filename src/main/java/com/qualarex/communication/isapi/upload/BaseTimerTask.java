package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;

/**
 * event report base task
 */

public class BaseTimerTask implements ITaskCtrl{
    private static final Logger LOGGER = Logger.getLogger("BaseTimerTask", "HTTP");
    protected int mPerdoid=0;
    protected int mCount=0;
    protected Runnable taskRunable;

    public BaseTimerTask() { }
    public BaseTimerTask(int period, Runnable runnable){
        mPerdoid=period;
        this.taskRunable=runnable;
    }
    /**
     * Called once per timer tick. The runnable fires every mPerdoid calls: with period 5 on calls
     * 5, 10, 15; with period 0 on every call.
     */
    public void taskCntAndExecutor(){
        if (++mCount >= mPerdoid) {
            mCount=0;
            if(taskRunable!=null) {
                LOGGER.d("Run Task:"+this);
                taskRunable.run();
            }
        }
    }

    @Override
    public void stopTask() {

    }

    public void reset(){
        mCount=0;
    }


}
