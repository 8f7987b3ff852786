/*
 * Two-way converter between a CmdData subtype T and a data value K.
 */
package com.qualarex.communication;

import com.qualarex.communication.cmddata.CmdData;

/**
 * Comment:  java对象解析器
 */
public interface IBeanParser <T extends CmdData,K> {
    boolean setData(T obg, K data);
    K getData(T obg);
}
