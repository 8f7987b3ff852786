/*
 * Carries a ScreenShot body that holds only a task id, next to the inherited request fields.
 */
package com.qualarex.communication.isapi.data;

public class IsapiScreenShot extends IsapiParam {

    ScreenShot ScreenShot;

    public ScreenShot getScreenShot() {
        return ScreenShot;
    }

    public void setScreenShot(ScreenShot screenShot) {
        this.ScreenShot = screenShot;
    }

    /**
     * This is a non-static inner class, so Java needs an enclosing IsapiScreenShot instance to
     * create one.
     */
    public class ScreenShot {
        String taskId;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
