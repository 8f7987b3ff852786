/*
 * Report that adds a terminal's state to the IsapiReport fields, written by fastjson under the key
 * TerminalState. The nested bean holds six fields whose JSON keys follow ordinals 1 to 6.
 * setTerminalStatus fills the bean from a CmdTerminalStatus: it turns the numeric insert, play and
 * terminal type codes into the string constants declared in the bean, copies the IP and software
 * version, and clears the abnormal flag. The bean is then attached with setTerminalState.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;

public class TerminalStateReport extends IsapiReport{
    /**
     * Ordinal 13 orders this key against any parent fields with lower ordinals when fastjson sorts
     * the output.
     */
    @JSONField(name ="TerminalState",ordinal = 13)
    private TerminalStateBean mTerminalState;

    public TerminalStateBean getTerminalState() {
        return mTerminalState;
    }

    public void setTerminalState(TerminalStateBean mTerminalState) {
        this.mTerminalState = mTerminalState;
    }

    @Override
    public String toString() {
        // The parent's text is followed directly by mTerminalState=, with no separator.
        return "TerminalStateReport{" +
                super.toString()+
                "mTerminalState=" + mTerminalState +
                '}';
    }

    /**
     * Bean of terminal status whose fields start as null and false until setTerminalStatus or the
     * setters fill them.
     */
    public static class TerminalStateBean {

        /**
         * These strings are the values written into playState, insertState and terminalType.
         * INVALID covers unknown insert and play codes.
         */
        public static final String INVALID = "invalid";
        public static final String PLAY_STATE_HDMI = "hdmi-HDMI";
        public static final String PLAY_STATE_VGA = "vga-VGA";
        public static final String PLAY_STATE_SCHEDULE_PLAY = "schedulePlay";
        public static final String PLAY_STATE_SCHEDULE_STOP = "scheduleStop";
        public static final String PLAY_STATE_SCREEN_OFF = "screenOff";

        public static final String INSERT_STATE_START = "insertStart";
        public static final String INSERT_STATE_END = "insertEnd";
        public static final String INSERT_STATE_PUBLISH = "insertPublish";

        public static final String TERMINAL_TYPE_STANDARD = "normal";
        public static final String TERMINAL_TYPE_DECODE = "decode";
        public static final String TERMINAL_TYPE_DECODE_TOUCH = "decodeTouch";
        public static final String TERMINAL_TYPE_TOUCH = "touch";
        public static final String TERMINAL_TYPE_UNKNOWN = "unknown";

        /**
         * Ordinals fix the JSON key order: playState, insertState, terminalSoftVersion,
         * terminalIP, termAbnormalState, terminalType.
         */
        @JSONField(name = "playState", ordinal = 1)
        private String playState;

        @JSONField(name = "insertState", ordinal = 2)
        private String insertState;

        @JSONField(name = "terminalSoftVersion", ordinal = 3)
        private String terminalSoftVersion;

        @JSONField(name = "terminalIP", ordinal = 4)
        private String terminalIP;

        @JSONField(name = "termAbnormalState", ordinal = 5)
        private boolean termAbnormalState;

        @JSONField(name = "terminalType",ordinal = 6)
        private String terminalType;

        public String getPlayState() {
            return playState;
        }

        public void setPlayState(String playState) {
            this.playState = playState;
        }

        public String getInsertState() {
            return insertState;
        }

        public void setInsertState(String insertState) {
            this.insertState = insertState;
        }

        public String getTerminalSoftVersion() {
            return terminalSoftVersion;
        }

        public void setTerminalSoftVersion(String terminalSoftVersion) {
            this.terminalSoftVersion = terminalSoftVersion;
        }

        public String getTerminalIP() {
            return terminalIP;
        }

        public void setTerminalIP(String terminalIP) {
            this.terminalIP = terminalIP;
        }

        public boolean getTermAbnormalState() {
            return termAbnormalState;
        }

        public void setTermAbnormalState(boolean termAbnormalState) {
            this.termAbnormalState = termAbnormalState;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        /**
         * 设置状态
         * @param cmd
         */
        public void setTerminalStatus(CmdTerminalStatus cmd) {

            // cmd must not be null, since its getters are called directly. Insert codes: 1 gives
            // end, 2 publish, 3 start, and anything else invalid, so 0 gives invalid.
            switch (cmd.getInsertType()) {
                case 1:
                    setInsertState(TerminalStateBean.INSERT_STATE_END);
                    break;
                case 2:
                    setInsertState(TerminalStateBean.INSERT_STATE_PUBLISH);
                    break;
                case 3:
                    setInsertState(TerminalStateBean.INSERT_STATE_START);
                    break;
                default:
                    setInsertState(TerminalStateBean.INVALID);
            }

            // Play codes 1 to 5 map to hdmi-HDMI, vga-VGA, schedulePlay, scheduleStop and
            // screenOff. 0 and any other value give invalid.
            switch (cmd.getPlayType()) {
                case 1:
                    setPlayState(TerminalStateBean.PLAY_STATE_HDMI);
                    break;
                case 2:
                    setPlayState(TerminalStateBean.PLAY_STATE_VGA);
                    break;
                case 3:
                    setPlayState(TerminalStateBean.PLAY_STATE_SCHEDULE_PLAY);
                    break;
                case 4:
                    setPlayState(TerminalStateBean.PLAY_STATE_SCHEDULE_STOP);
                    break;
                case 5:
                    setPlayState(TerminalStateBean.PLAY_STATE_SCREEN_OFF);
                    break;
                case 0:
                default:
                    setPlayState(TerminalStateBean.INVALID);
            }

            // Terminal codes: 1 gives normal, 2 decode, 3 touch, and anything else unknown. No
            // code here produces decodeTouch, so that value reaches the field only through
            // setTerminalType.
            switch (cmd.getTerminalType()) {
                case 1:
                    setTerminalType(TerminalStateBean.TERMINAL_TYPE_STANDARD);
                    break;
                case 2:
                    setTerminalType(TerminalStateBean.TERMINAL_TYPE_DECODE);
                    break;
                case 3:
                    setTerminalType(TerminalStateBean.TERMINAL_TYPE_TOUCH);
                    break;
                default:
                    setTerminalType(TerminalStateBean.TERMINAL_TYPE_UNKNOWN);
            }

            // The IP and software version are copied as given, null included.
            setTerminalIP(cmd.getLocalIp());
            setTerminalSoftVersion(cmd.getSoftVersion());
            // Every call resets the flag to false, overwriting any earlier setTermAbnormalState
            // value.
            setTermAbnormalState(false); //不支持

        }

        @Override
        public String toString() {
            // Debug text only: string fields are single-quoted and the boolean is not.
            return "TerminalStateBean{" +
                    "playState='" + playState + '\'' +
                    ", insertState='" + insertState + '\'' +
                    ", terminalSoftVersion='" + terminalSoftVersion + '\'' +
                    ", terminalIP='" + terminalIP + '\'' +
                    ", termAbnormalState=" + termAbnormalState +
                    ", terminalType='" + terminalType + '\'' +
                    '}';
        }
    }
}
