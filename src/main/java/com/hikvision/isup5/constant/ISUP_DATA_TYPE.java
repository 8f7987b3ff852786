package com.hikvision.isup5.constant;

public @interface ISUP_DATA_TYPE {

    //TCP 数据分隔符，用于分隔数据内容，为100
    int DATATYPE_SEPARATOR = 100;
    //TCP 请求/响应的数据类型,值类型为 int， 值为–1 的数据类型为未知类型
    int DATETYPE_UNKNOW = -1;
    //TCP 请求/响应的数据类型,值类型为 int，值为 0 的数据类型为异常数据
    int DATETYPE_EXPECTION = 0;

    /**
     * Client types here are all above DATATYPE_SEPARATOR (100) and server types are all below it.
     * Keep new values on the matching side.
     */
    @interface ISUP_CLIENT_TYPE {
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 101:接收 T 协议客户端请求/响应的报警数据
         */
        int DATATYPE_ALARM = 101;
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 102:接收萤石云主动推送的报警数据
         */
        int DATATYPE_EZVIZNOTICE = 102;
    }

    @interface ISUP_SERVER_TYPE {
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 1:走通 ISAPI 通道 (接口的 RespType 固定为 ISAPI)
         */
        int DATETYPE_ISAPI = 1;
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 2:走通萤石云 KMS 通道 (接口的 RespType 固定为 EZVIZ)
         */
        int DATETYPE_EZVIZ = 2;
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 3:走通 Ehome 协议通道 (接口的 Respty 不固定)
         */
        int DATETYPE_EHOME = 3;
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 4:走通通用 HTTP 通道
         */
        int DATETYPE_HTTP = 4;
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 5:建立语音对讲通道,请求语音对讲命令\发送语音数据\停止语音对讲
         */
        int DATETYPE_VOICESTART = 5;
        /**
         * TCP 请求/响应的数据类型,值类型为 int,值为 6:响应语音对讲请求
         */
        int DATETYPE_VOICESTOP = 6;

        /**
         * These continue from 6 without a gap, so the server types stay unique from 1 to 12.
         */
        int DATATYPE_PREVIEWSTART = 7;
        int DATATYPE_PREVIEWSTOP = 8;
        int DATATYPE_PLAYBACKSTART = 9;
        int DATATYPE_PLAYBACKSTOP = 10;
        int DATATYPE_PUBLISHACK = 11;
        int DATATYPE_PREVIEWMAKEIFRAME = 12;
    }
}
