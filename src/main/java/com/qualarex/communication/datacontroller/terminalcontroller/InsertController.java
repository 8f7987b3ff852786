/*
 * Checks an insert request from a terminal-control command and then starts it. handleSetData reads
 * the insert info and converts its position in place through a shared Position converter. It
 * rejects bad coordinates with PARAM_ERROR, and while a schedule download is not idle it refuses
 * with OSI_ERROR. Only after both checks does it hand the command to startInsert, which runs the
 * insert on a new thread, so handling returns before the insert manager finishes.
 */
package com.qualarex.communication.datacontroller.terminalcontroller;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.Position;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.UpdataType;
import com.galneno.insert.InsertManger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacontroller.BaseController;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;

public class InsertController extends BaseController<CmdTerminalControl> {

    private static final Logger LOGGER = Logger.getLogger("InsertController", "EHOME");
    private InsertManger mInsertManger = new InsertManger();
    /**
     * This converter is reused across calls. Each request sets its position mode before any
     * conversion, so the conversions depend on that order.
     */
    private Position mPosition = new Position();

    @Override
    public void handleSetData(final CmdTerminalControl etc) {
        //先检查坐标数据是否符合规则
        EhomeInsertInfo mEhomeInsertInfo = etc.getInsertInfo();
        if (mEhomeInsertInfo == null) {
            LOGGER.e("ehome insert info is null!!");
            return;
        }

        Position position = mEhomeInsertInfo.getPosition();

        boolean isPositionValid = false;
        // Position mode 1 or 2 marks the position valid at once, so checkPosition only decides the
        // result for other modes.
        if ((position.getPositionMode() == 1) || (position.getPositionMode() == 2)) {
            isPositionValid = true;
        }

        // 坐标系坐标
        mPosition.setPositionMode(position.getPositionMode());
        // This rewrites the request's own Position object, so the insert manager gets the
        // converted values. Width is converted with convertX and height with convertY, pairing
        // each with its axis.
        position.setPositionX(mPosition.convertX(position.getPositionX()));
        position.setPositionY(mPosition.convertY(position.getPositionY()));
        position.setWidth(mPosition.convertX(position.getWidth()));
        position.setHeight(mPosition.convertY(position.getHeight()));

        //坐标检查
        isPositionValid = position.checkPosition() || isPositionValid;

        if (!isPositionValid) {
            etc.setCmdStatus(ErrCode.PARAM_ERROR);
            //返回错误状态值
            return;
        }
        //检查下载状态
        int status = ScheduleDownLoadClient.getDownloadStatus();
        if (status != UpdataType.UPDATE_IDLE.getValue()) {
            LOGGER.i("IS DOWNLOADING NOW:" + UpdataType.getNameByType(status));
            // 返回错误状态值
            etc.setCmdStatus(ErrCode.OSI_ERROR);
            return;
        }
        startInsert(etc);


    }

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    private void startInsert(final CmdTerminalControl etc) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mInsertManger.insert(etc);
            }
        }).start();

    }

    @Override
    public void handleGetData(CmdTerminalControl data) {

    }


}
