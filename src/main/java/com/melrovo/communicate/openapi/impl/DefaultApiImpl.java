/*
 * Turns each ICommunicateApi lifecycle call into a command name and a payload string. It hands
 * both, with the protocol field, to an injected ISender. init, register, unregister, sendData and
 * quit all go through createEventAndSend, so setSender has to be called first. Until then those
 * calls send nothing and return -1, although init and register still store their parameters.
 */
package com.melrovo.communicate.openapi.impl;

import com.melrovo.communicate.bean.BaseInitInfo;
import com.melrovo.communicate.bean.BaseRegInfo;
import com.melrovo.communicate.bean.RemoteData;
import com.melrovo.communicate.openapi.ICommunicateApi;
import com.melrovo.communicate.openapi.ISender;

/**
 * 功能描述 : 默认实现
 */
public abstract class DefaultApiImpl implements ICommunicateApi {
    private static final String TAG = "DefaultApiImpl";
    protected String protocol;
    private BaseInitInfo initParam;
    private BaseRegInfo   regInfo;
    /**
     * 对外发送消息的接口
     */
    private ISender iSender;

    @Override
    public int init(BaseInitInfo initParam) {
        this.initParam = initParam;
        return createEventAndSend("INIT",initParam.getInitInfo());
    }

    @Override
    public int register(BaseRegInfo regInfo) {
        // A null registration returns -1 before anything is stored or sent, so an earlier regInfo
        // is kept.
        if(regInfo == null) {
            return -1;
        }
        this.regInfo = regInfo;
        return createEventAndSend("REGISTER",regInfo.regInfo());
    }

    /**
     * Returns the sender's own result, or -1 when no sender has been set. protocol is passed
     * unchanged on every call, and this class never assigns it.
     */
    protected int createEventAndSend(String cmd,String data){
        int result = -1;
        if(null != iSender){
            result = iSender.send(protocol,cmd,data);
        }
        return result;
    }

    @Override
    public int unregister() {
        // UNREGISTER sends a null payload, while quit sends RELEASE with an empty string.
        return createEventAndSend("UNREGISTER",null);
    }

    @Override
    public void setSender(ISender iSender) {
        this.iSender = iSender;
    }

    @Override
    public void sendData(RemoteData data) {
        // A null message is dropped silently, and the send result is discarded because the method
        // returns nothing.
        if(data != null){
            createEventAndSend("ISAPI",data.msgBody());
        }
    }

    @Override
    public int quit() {
        return createEventAndSend("RELEASE","");
    }
}
