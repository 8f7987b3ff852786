/*
 * Lists the library's error conditions, each paired with a numeric code and a message.
 */
package com.hikvision.cameralibrary.exception;

/**
 * app自定义错误处理枚举
 */

public enum ExceptionEnum {
    /**
     * The only code outside the consecutive range 501 to 511 used by the other constants.
     */
    UNKNOWN_ERROR(-1, "未知错误"),
    CAMERA_INFO_IS_NULL(501, "相机配置信息不全"),
    CAMERA_NOT_LOGIN(502, "相机未登录"),
    STREAM_CALLBACK_IS_NULL(503, "取流传入参数不能为空"),
    STREAM_NOT_OPEN(504, "流未开启"),
    SURFACEVIEW_IS_NOT_VALID(505, "surfaceView不可用"),
    STREAM_IS_OPENED(506, "流已开启，请先关闭"),
    ALARM_CHAN_NOT_OPEN(507, "相机未布防"),
    INPUT_DARA_CAN_NOT_BE_NULL(508, "传入数据不能为空"),
    MODELING_FILE_IS_NULL(509, "建模文件不能为空"),
    FACE_LIB_IS_NULL(510, "相机人脸库信息为空"),
    STREAM_PLAY_ERROR(511, "相机取流播放出错")
    ;

    private int code;
    private String msg;

    ExceptionEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Each constant is a single shared instance, so changing its code or message here changes it
     * for every later use across the program.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
