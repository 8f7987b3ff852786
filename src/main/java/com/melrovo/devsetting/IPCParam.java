/*
 * Holds the IPC devices attached to a terminal in two separate stores: an eight-slot array mIPCs
 * with a count, and a growable list mIPCList. Lookup, add, delete and update by channel, and the
 * filter by type, work only on the list. toString, clone and equals work only on the array and the
 * count, so changes made through the list methods do not show up in equality or string output. The
 * list methods return -1 when the list has been set to null and 1 otherwise, whether or not any
 * entry matched.
 */
package com.melrovo.devsetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 支持8路IPC的接入。
 */

public class IPCParam implements Cloneable {

    /**
     * 最大支持8路IPC
     */
    private static final int MAX_IPC_NUM = 8;

    private final static long serialVersionUID = 1L;

    //设备接入的IPC数量
    private int mCount = 0;
    //更新IPC时不能改变顺序
    private List<IPC> mIPCList = new ArrayList<IPC>();

    /**
     * Starts with eight empty slots. setIPCs can swap in an array of any length, and toString,
     * clone and equals follow this array's own length.
     */
    private IPC[] mIPCs = new IPC[MAX_IPC_NUM];

    public int getCount() {
        return mCount;
    }

    public IPCParam setCount(int mCount) {
        this.mCount = mCount;
        return this;
    }

    public IPC[] getIPCs() {
        return mIPCs;
    }

    public IPCParam setIPCs(IPC[] mIPCs) {
        this.mIPCs = mIPCs;
        return this;
    }

    public  List<IPC> getmIPCList() {
        return mIPCList;
    }

    public void setmIPCList(List<IPC> mIPCList) {
        this.mIPCList = mIPCList;
    }

    /**
     * 根据通道号获取IPC
     */
    public IPC getIPCByChannel(int channel){
        // Null entries are skipped and the first entry on the channel wins. The result is null
        // when nothing matches.
        IPC ipc = null;
        if(mIPCList == null){
            return null;
        }
        for (IPC tmp:
             mIPCList) {
            if(tmp == null) {
                continue;
            }
            if(tmp.getChanNum() == channel){
                ipc = tmp;
                break;
            }
        }
        return ipc ;
    }

    /**
     * 添加IPC(未校验通道号与已存在的唯一性)
     */
    public int  addIPC(IPC ipc){
        // No check is made on duplicates, on null entries, or on the eight-device limit. The list
        // simply grows.
        if(mIPCList == null){
            return -1;
        } else {
            mIPCList.add(ipc);
        }
        return 1;
    }

    /**
     * 根据通道号删除IPC
     */
    public int deleteIPCByChannel(int channel){
        if(mIPCList == null){
            return -1;
        }
        for (int i = 0 ; i < mIPCList.size() ; i++)
            {
                IPC ipc = mIPCList.get(i);
                if(ipc == null){
                    continue;
                } else if(ipc.getChanNum() == channel){
                    // After a removal, i-- makes the loop look again at the entry that shifted
                    // into slot i, so every match is removed. For example, deleting channel 1 from
                    // [ch1, ch1, ch2] removes index 0, looks at index 0 again and removes the
                    // second ch1, then keeps ch2.
                    mIPCList.remove(i--);
                }
            }
        return 1;
    }

    /**
     * 根据通道号更新IPC
     */
    public int updateIPCByChannel(int channel,IPC ipc){
        if(mIPCList == null){
            return -1;
        }
        for (int i = 0 ; i < mIPCList.size() ; i++)
        {
            IPC tmp = mIPCList.get(i);
            if(tmp == null){
                continue;
            } else if(tmp.getChanNum() == channel){
                // Every entry on the channel is replaced with the same ipc object. When no entry
                // matches, nothing is added.
                mIPCList.set(i,ipc);
            }
        }
        return 1;
    }

    public ArrayList<IPC> getIPCByType(int type){
        ArrayList<IPC> ipcList = new ArrayList<>();
        // mIPCList must not be null here. The result is a new list, empty when no device has the
        // type.
        for (IPC ipc: mIPCList) {
            if(ipc != null && ipc.getType() == type){
                ipcList.add(ipc);
            }
        }
        return ipcList;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);

        sb.append("IPCParam{");
        outLog(sb, "cnt", mCount);

        sb.append("ipcs[");

        // Empty slots are left out. A count of 2 with two devices gives "IPCParam{cnt:2,
        // ipcs[ipc:A, ipc:B, ]}".
        for (int i = 0; i < mIPCs.length; i++) {
            if(mIPCs[i] != null)
                outLog(sb, "ipc", mIPCs[i]);
        }
        sb.append("]}");
        return sb.toString();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        IPCParam ipcParam = (IPCParam) super.clone();
        // super.clone copies fields shallowly, so the array is rebuilt and each IPC is cloned.
        // mIPCList stays shared with the original.
        ipcParam.mIPCs = new IPC[mIPCs.length];

        for (int i = 0; i < mIPCs.length; i++) {
            if(mIPCs[i] != null)
                ipcParam.mIPCs[i] = (IPC) mIPCs[i].clone();
        }

        return ipcParam;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof IPCParam)) {
            return false;
        }

        IPCParam ipcParam = (IPCParam) obj;

        if (ipcParam.getCount() != getCount()) {
            return false;
        }

        // Slots are compared up to this object's array length. Two empty slots match, a filled
        // slot uses IPC.equals, and an empty slot facing a filled one returns false.
        for (int i = 0; i < mIPCs.length; i++) {
            if (ipcParam.getIPCs()[i] == null && mIPCs[i] == null) {
                continue;
            }
            if (mIPCs[i] != null) {
                if (!mIPCs[i].equals(ipcParam.getIPCs()[i])) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 将key-value添加到StringBuilder
     */
    protected void outLog(StringBuilder sb, String key, Object obj) {
        sb.append(key);
        sb.append(":");
        // A null value prints as nothing, and every pair ends with ", ", the last one included.
        sb.append(null == obj ? "" : obj.toString());

        sb.append(", ");
    }
}
