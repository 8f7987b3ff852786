/*
 * Links XML-side data T, CmdData and a business object V. transXmlData builds a command from the
 * XML data and then adds the optional common data. transServerData passes the command and business
 * object to transData, then always runs the abstract three-argument transCommonData.
 */
package com.qualarex.communication.adapter;

import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;

/**
 * @ Describe： 适配对象
 */
public abstract class CmdXmlAdapter<T, V> {

    //cmd xml data包装成 Cmd对象
    public abstract CmdData transData(T xmlData);
    //业务对象 包装成 提供Xml 的业务对象
    public abstract void transData(CmdData cmdData, V busObj);

    public abstract void transCommonData(CmdData cmdData, T xmlData, V busObj);
    public   void transCommonData(T xmlData, CmdData cmdData){
    }
    public CmdData transXmlData(T xmlData){
        CmdData cmdData = transData(xmlData);
        if(cmdData!=null){
            transCommonData( xmlData, cmdData);
        }
        return  cmdData;
    }
    //Cmd对象 包装成 Cmd xml data 再根据 Class转成 xml
    public void transServerData(CmdData cmdData,T xmlData, V busObj){
        // A command whose status is PARAM_ERROR skips transData, but transCommonData still runs
        // for it.
        if(cmdData.getCmdStatus()!=ErrCode.PARAM_ERROR){
            transData(cmdData, busObj);
        }
        transCommonData(cmdData, xmlData, busObj);
    }

}
