/*
 * Base class that turns a business object into a CmdData and back. Each template method pairs an
 * abstract transData with a transCommonData hook that does nothing unless overridden.
 */
package com.qualarex.communication.adapter;

import com.qualarex.communication.cmddata.CmdData;

public abstract class CmdAdapter<T> {
   public abstract CmdData transData(T obj);
   public abstract void transData(CmdData cmdData, T obj);
   public void transCommonData(CmdData cmdData, T obj){
    }
    public void transCommonData( T obj, CmdData cmdData){
    }
    public CmdData transCmdData(T obj){

        CmdData cmdData = transData(obj);
        if(cmdData!=null){
             // Skipped when transData returns null, and that null is returned to the caller as is.
             transCommonData( obj, cmdData);
        }
        return  cmdData;
    }

    public void transServerData(CmdData cmdData, T obj){
        transData(cmdData, obj);
        transCommonData(cmdData, obj);
    }

}
