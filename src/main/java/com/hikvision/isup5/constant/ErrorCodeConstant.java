/*
 * Collects integer result codes as constants of an annotation type. Fields of an annotation type
 * are implicitly public static final, and SOURCE retention keeps the annotation out of class
 * files, so only the int values are used. The values fall into groups: generic results (negative
 * numbers, 0 and 1), base and network codes below 12, business codes, socket codes in the 40s and
 * 70s, authentication and service codes from 500, and codes in the 600s. Callers compare returned
 * ints against these names, and nothing here groups them apart from the comments.
 */
package com.hikvision.isup5.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码常量接口
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCodeConstant {

    /**
     * 特殊错误码，一般包含jvm运行中产生的异常，以及isup-jni相关工具类运行时的错误，非JNI错误
     */
    int EHOME_ERROR = -1;
    int EHOME_TURE = 1;
    /**
     * EHOME_FALSE has the same value 0 as DEV_COM_ERROR_NONE, so a zero result cannot be told
     * apart by its value alone.
     */
    int EHOME_FALSE = 0;
    /**
     * Negative values keep these generic results clear of the positive DEV_COM codes.
     */
    int EHOME_NOT_SUPPORT = -2;
    int JNI_ERROR = -3;

    /**
     * 基本错误
     */
    int DEV_COM_ERROR_NONE = 0;
    int DEV_COM_ERROR_NOINIT = 3;


    /**
     * 网络错误
     */
    int DEV_COM_ERROR_CONNECT = 7;                //连接错误
    int DEV_COM_ERROR_SEND = 8;                //发送错误
    int DEV_COM_ERROR_RECV = 9;                //接收错误
    int DEV_COM_ERROR_RECV_TIMEOUT = 10;                //接收超时
    int DEV_COM_ERROR_DATA = 11;

    /**
     * 业务错误
     */
    int DEV_COM_ERROR_ORDER = 12;
    int DEV_COM_ERROR_PARAMETER = 17;
    int DEV_COM_ERROR_SUPPORT = 23;

    /**
     * Socket错误
     */
    int DEV_COM_ERROR_ALLOC_RESOURCE = 41;          //资源分配错误
    int DEV_COM_ERROR_CREATESOCKET = 44;                    //SOCKET出错
    int DEV_COM_ERROR_SETSOCKET = 45;                       //设置SOCKET出错
    int DEV_COM_ERROR_MAXNUM = 46;                    //超过最大限制
    /**
     * This is declared out of numeric order; sorted by value, the socket codes run 41, 43, 44, 45,
     * 46, 72, 73.
     */
    int DEV_COM_ERROR_NOENOUGH_BUF = 43;                    //缓冲不足
    int DEV_COM_ERROR_BINDSOCKET = 72;                    //绑定SOCKET失败
    int DEV_COM_ERROR_SOCKETCLOSE = 73;                    //socket连接中断， 此错误码表明socket连接已中断，接收到此错误后需重新登录

    /**
     * 鉴权错误
     */
    int DEV_COM_ERROR_AUTHENTICATION_SUCCESS = 500;                    //鉴权成功
    /**
     * Although it sits in the error block, 500 names a success, so a code in the 500s is not a
     * failure in itself.
     */
    int DEV_COM_ERROR_AUTHENTICATION_FAIL = 501;                    //鉴权失败
    int DEV_COM_ERROR_AUTHENTICATION_CMD_ERROR = 502;                    //错误命令
    int DEV_COM_ERROR_AUTHENTICATION_DATA_INVALID = 503;                    //数据不合法
    int DEV_COM_ERROR_AUTHENTICATION_DEV_ID_INVALID = 504;                    //设备id不合法
    int DEV_COM_ERROR_AUTHENTICATION_QUERY_AUTHCODE_FAIL = 505;                    //查询设备识别码异常
    int DEV_COM_ERROR_AUTHENTICATION_QUERY_REDIS_FAIL = 506;                    //查询redis失败
    int DEV_COM_ERROR_AUTHENTICATION_SESSION_KEY_INVALID = 507;                    //erro_authentication_session_key_invalid
    int DEV_COM_ERROR_AUTHENTICATION_ENCRYPT_FAIL = 508;                    //加密失败
    int DEV_COM_ERROR_AUTHENTICATION_QUERY_DATA_ERROR = 509;                    //查询数据数据为空或者未查询到正确数据
    /**
     * The codes after 510 are declared as 515, 512, 513 and 514, and no constant here takes 511,
     * so check all values before you reuse a number.
     */
    int DEV_COM_ERROR_AUTHENTICATION_MASTERKEY_INVALID = 510;                    //主密钥非法


    /**
     * 所有子服务异常  redis错误
     */
    int DEV_COM_ERROR_LBS_UPDATE_REDIS_FAIL = 515;                    //LBS更新redis失败

    /**
     * STUN错误
     */
    int DEV_COM_ERROR_STUN_INVALID_AUTHENTICATION = 512;                    //stun 错误

    /**
     * DAS错误
     */
    int DEV_COM_ERROR_DAS_INVALID_AUTHENTICATION = 513;                    //das 错误


    /**
     * EHOMESDK错误
     */
    int DEV_COM_ERROR_CODE_ERROR = 514;                    //EHomeSDK错误

    /**
     * PMS错误
     */
    int DEV_COM_ERROR_CHECK_TOKEN = 601;

    /**
     * PMS错误
     */
    int DEV_COM_ERROR_PARSING_FAIL = 600;
}
