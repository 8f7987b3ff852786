/*
 * Holds a pair of integer progress values, main and sub, set together through setPro or one at a
 * time; getByteData carries no data and always returns null.
 */
package com.lanrivio.http;

public class ProgressInfo {
    private int mainPro;
    private int subPro;

    public ProgressInfo() {

    }


    public void setPro(int main, int sub) {
        this.mainPro = main;
        this.subPro = sub;
    }

    public int getMainPro() {
        return mainPro;
    }

    public void setMainPro(int mainPro) {
        this.mainPro = mainPro;
    }

    public int getSubPro() {
        return subPro;
    }

    public void setSubPro(int subPro) {
        this.subPro = subPro;
    }

    public byte[] getByteData() {
        return null;
    }
}
