/*
 * Holds a screenshot reply whose only content is a task id, kept in the nested ScreenShot class.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName IsapiScreenShot
 * Description getScreenShot
 */
public class IsapiScreenShot extends IsapiParam {

    ScreenShot ScreenShot;

    public ScreenShot getScreenShot() {
        return ScreenShot;
    }

    public void setScreenShot(ScreenShot screenShot) {
        this.ScreenShot = screenShot;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing IsapiScreenShot to be created.
     */
    public class ScreenShot {

        /**
         * 任务id
         */
        String taskId;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
