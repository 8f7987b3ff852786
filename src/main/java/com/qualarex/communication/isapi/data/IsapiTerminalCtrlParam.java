/*
 * Carries a ControlParam body that holds a single operate-type string, next to the inherited
 * request fields.
 */
package com.qualarex.communication.isapi.data;

public class IsapiTerminalCtrlParam extends IsapiParam {
    ControlParam ControlParam;

    public ControlParam getControlParam() {
        return ControlParam;
    }

    public void setControlParam(ControlParam controlParam) {
        this.ControlParam = controlParam;
    }

    /**
     * This is a non-static inner class, so an IsapiTerminalCtrlParam instance must exist to create
     * one.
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
