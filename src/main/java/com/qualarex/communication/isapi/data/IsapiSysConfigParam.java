/*
 * Carries a TerminalConfig body made of a config type and a flag for the default schedule, next to
 * the inherited request fields.
 */
package com.qualarex.communication.isapi.data;

public class IsapiSysConfigParam extends IsapiParam {
    TerminalConfig TerminalConfig;

    public TerminalConfig getTerminalConfig() {
        return TerminalConfig;
    }

    public void setTerminalConfig(TerminalConfig terminalConfig) {
        this.TerminalConfig = terminalConfig;
    }

    /**
     * Unlike the inner bodies of the other params, this class is static, so it can be created
     * without an outer instance. defaultScheduleEnable reads false until it is set.
     */
    public static class TerminalConfig {
        String configType;
        boolean defaultScheduleEnable;

        public String getConfigType() {
            return configType;
        }

        public void setConfigType(String configType) {
            this.configType = configType;
        }

        public boolean isDefaultScheduleEnable() {
            return defaultScheduleEnable;
        }

        public void setDefaultScheduleEnable(boolean defaultScheduleEnable) {
            this.defaultScheduleEnable = defaultScheduleEnable;
        }
    }
}
