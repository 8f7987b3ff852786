/*
 * Reports each program as it starts playing. Construction registers on EventBus. Each play-start
 * event with a non-null program id becomes a one-entry SmartRTPlayProgam that is queued through
 * DmbUploadManager. Stop events are ignored. stopTask unregisters from EventBus.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;
import com.lanrivio.playcontrol.ProgramPlayStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramUploadTask implements ITaskCtrl{
    private static final Logger LOGGER = Logger.getLogger("ProgramUploadTask", "HTTP");

    public ProgramUploadTask(){
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @SuppressWarnings("unused")
    public void onPlayStateEvent(ProgramPlayStateEvent event){
        LOGGER.d("Recieve Event ChangeState:"+event.isPlaying()+" id: "+ event.getProgramId());
        if(event.isPlaying() == true ){
            if(event.getProgramId() !=null) {
                SmartRTPlayProgam program = new SmartRTPlayProgam();
                List<SmartRTPlayProgam.PlayInfoBean> list = new ArrayList<>();
                SmartRTPlayProgam.PlayInfoBean bean = new SmartRTPlayProgam.PlayInfoBean();
                bean.setProgramId(event.getProgramId());
                list.add(bean);
                program.setPlayInfoList(list);
                // The submit result is ignored; a full or disabled queue drops the report.
                DmbUploadManager.getInstance().submitDataNow(program);
            }
        }

    }

    @Override
    public void stopTask() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
