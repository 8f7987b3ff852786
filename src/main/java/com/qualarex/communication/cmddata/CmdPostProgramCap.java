/*
 * Reports one capability, whether programs can be posted, defaulting to true; toString appends the
 * flag after the base CmdData text.
 */
package com.qualarex.communication.cmddata;

public class CmdPostProgramCap extends CmdData {

    private boolean isSupportPostProgram = true;

    /**
     * The getIs naming gives the bean property the name isSupportPostProgram.
     */
    public boolean getIsSupportPostProgram() {
        return isSupportPostProgram;
    }

    public void setIsSupportPostProgram(boolean isSupportPostProgram) {
        this.isSupportPostProgram = isSupportPostProgram;
    }




    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdPostProgramCap{").append(super.toString());
        sb.append("isSupportPostProgram = ").append(isSupportPostProgram).append(",");
        sb.append("}");

        return sb.toString();

    }

}
