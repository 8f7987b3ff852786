/*
 * Integer settings held as interface constants: message data types, buffer and packet sizes,
 * length limits, heartbeat values, device kinds, status codes and a port. Nothing here runs; other
 * code only reads these values.
 */
package com.hikvision.isup4.constant;

public interface Constant {

    int MESSAGE_DATATYPE_XML = 0;
    int MESSAGE_DATATYPE_BINARY = 1;
    int MESSAGE_TYPE_RESPONSES = 2;

    int EHOME_DEFAULT_RECV_CACHE_SIZE = 100*1024;

    int EHOME_DEFAULT_SEND_CACHE_SIZE = 100*1024;

    int EHOME_TCP_RECVSIZE = 7*1000;

    int EHOME_UDP_RECVSIZE = 12*1024;

    int EHOME_UDP_SENDSIZE = 8*1000;

    int MAX_EHOME_RECV_CMD_LEN = 33;

    int MAX_EHOME_SERIAL_LEN = 12;

    int MAX_EHOME_PROTOCOL_LEN = 1500;

    int MAX_EHOME_TRANSDATA_LEN = 1024*1024;

    int MAX_EHOME_PRO_VER_LEN_LEN = 8;

    int MAX_EHOME_CODE_LEN = 8;

    int MAX_EHOME_TYPE_LEN = 32;

    int MAX_EHOME_MAC_NUM = 2;

    int MAX_EHOME_IP_LEN = 16;

    int MAX_EHOME_DEV_ID_LEN = 16;

    int MAX_EHOME_SCHEDULE_NAME_LEN = 100;

    int HEARTBEAT_TIME = 1000;

    int TIMEOUT_COUNT = 5;

    int STANDARD_DEVICE = 0x01;

    int TOUCH_DEVICE = 0x02;

    int DECODE_DEVICE = 0x03;

    /**
     * OSI_NOTSUPPORT, OSI_NULL, OSI_OK and OSI_NO_WAIT all equal 0, and OSI_ERROR and
     * OSI_WAIT_FOREVER both equal -1, so comparing against one of them also matches the others.
     */
    int OSI_NOTSUPPORT = 0;
    int OSI_NULL = 0;

    int OSI_OK = 0;

    int OSI_ERROR = -1;

    int OSI_NO_WAIT = 0;

    int OSI_WAIT_FOREVER = -1;

    int OSI_TRUE = 1;
    int OSI_FALSE = 2;

    int LOCAL_PORT = 8000;

}
