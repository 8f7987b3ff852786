/*
 * Carries a terminal control request whose only content is the operation type string in the nested
 * ControlParam.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName IsapiTerminalCtrlParam
 * Description 终端控制
 */
public class IsapiTerminalCtrlParam extends IsapiParam {

    ControlParam ControlParam;

    public ControlParam getControlParam() {
        return ControlParam;
    }

    public void setControlParam(ControlParam controlParam) {
        ControlParam = controlParam;
    }

    /**
     * A non-static inner class, so creating one requires an enclosing IsapiTerminalCtrlParam
     * instance.
     */
    public class ControlParam {
        String operateType;

        public String getOperateType() {
            return operateType;
        }

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }
    }

}
