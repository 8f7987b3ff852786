/*
 * Models a terminal status report and renders it in two ways. rootJSONObject serializes the whole
 * object tree with Gson and nests it under a "TerminalInfo" key of the base class's JSON. Several
 * nested beans also carry BaseParam handlers that stream their fields as XML elements through a
 * SAX TransformerHandler. WorkStateBean, ConfigParamBean and BasicInfoBean are field holders
 * filled through setters. WorkStateXmlBean is a flatter copy of the work state for the XML path,
 * and its handler calls the TerminalAddress, IpAddressBean and per-entry handlers in turn. Every
 * handler reads its owner's fields when appendXML runs, so all setters must be called before the
 * XML is written.
 */
package com.qualarex.communication.isapi.upload;

import com.lanrivio.device.entity.BaseParam;
import com.google.gson.Gson;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.sax.TransformerHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 终端信息 bean
 */
@SuppressWarnings("All")
public class TerminalInfo extends UploadBaseData {
    /**
     * Marked transient so Gson leaves it out of the JSON built in rootJSONObject. Its only use is
     * feeding the event type set in the constructor.
     */
    private final transient String EVENT_TYPE = "terminalInfo";

    /**
     * Stamps each new instance with the terminal-info event type through the base class setter, so
     * callers never set it by hand.
     */
    public TerminalInfo() {
        setEventType(EVENT_TYPE);
    }

    public WorkStateBean getWorkState() {
        return WorkState;
    }

    public void setWorkState(WorkStateBean workState) {
        WorkState = workState;
    }

    /**
     * 终端工作状态
     */
    private WorkStateBean WorkState;

    /**
     * 终端配置信息参数
     */
    private ConfigParamBean ConfigParam;

    public ConfigParamBean getConfigParam() {
        return ConfigParam;
    }

    public void setConfigParam(ConfigParamBean configParam) {
        ConfigParam = configParam;
    }

    public BasicInfoBean getBasicInfo() {
        return BasicInfo;
    }

    @Override
    public JSONObject rootJSONObject() {
        JSONObject js = super.rootJSONObject();
        // Falls back to an empty object so that the TerminalInfo key is still added when the base
        // class returns null.
        JSONObject root = js != null ? js : new JSONObject();
        Gson gson=new Gson();
        // The result is parsed a second time below because root is an org.json object and cannot
        // hold Gson's tree directly.
        String str = gson.toJson(this);
        // Gson returns the text "null" rather than null for a null value, and this is never null,
        // so this branch is always taken.
        if(str != null){
            try {
                root.put("TerminalInfo",new JSONObject(str));
            } catch (JSONException e) {
                // A parse failure is only printed. The method still returns root, but without the
                // TerminalInfo key.
                e.printStackTrace();
            }
        }
        return root;
    }

    public void setBasicInfo(BasicInfoBean basicInfo) {
        BasicInfo = basicInfo;
    }

    /**
     * 终端基本信息
     */
    private BasicInfoBean BasicInfo;

    /**
     * Work-state snapshot used on the JSON path. Each CPU, memory and disk entry is wrapped in a
     * one-field list bean, so Gson writes each entry as {"CPU":{...}} inside the CPUList array.
     * This class has no XML handler of its own; WorkStateXmlBean reuses its IP, CPU, memory and
     * disk beans for the XML output.
     */
    public static class WorkStateBean{
        /**
         * IP 地址配置
         */
        private IpAddressBean IpAddress;
        private int portNo;
        private String macAddress;
        /**
         * 设备异常状态
         */
        private String abnormalState;
        /**
         * 设备温度
         */
        private int temperature;
        /**
         * 本地是否开启了开关机计划
         */
        private boolean switchPlanEnable;
        /**
         * 本地是否开启了音量计划
         */
        private boolean volumePlanEnable;

        /**
         * 设备异常状态
         */
        public static final transient String STATE_NORMAL = "normal";
        /**
         * The names given for the free-text abnormalState field. WorkStateXmlBean starts its own
         * abnormalState at STATE_NORMAL.
         */
        public static final transient String STATE_ABNORMAL = "abnormal";
        /**
         * IP类型配置
         */
        public static class IpAddressBean{
            /**
             * IPv4
             */
            public static final transient String IP_V4 = "v4";
            /**
             * IPv6
             */
            public static final transient String IP_V6 = "v6";

            /**
             * IP 类型，IPV4、IPV6，默认为IPV4
             */
            private String ipVersion = IP_V4;

            /**
             * Writes <alias> with an ipVersion child that carries an opt attribute listing the
             * accepted choices. It then writes ipAddress and ipv6Address, each only when it is
             * non-null. ipVersion starts as IP_V4, so it is written unless it is set to null. The
             * fields are read at call time, including the two address fields declared below.
             */
            private BaseParam xmlHandler = new BaseParam() {
                @Override
                public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                    hd.startElement("", "", alias, new AttributesImpl());
                    if(ipVersion != null){
                        AttributesImpl atts1 = new AttributesImpl();
                        // addAttribute comes from BaseParam. The attribute goes only on ipVersion;
                        // the wrapper element and the address elements get empty attribute lists.
                        addAttribute(atts1,"opt","v4,v6,dual");
                        hd.startElement("", "", "ipVersion", atts1);
                        hd.characters(ipVersion.toCharArray(), 0, ipVersion.toCharArray().length);
                        hd.endElement("", "", "ipVersion");
                    }
                    // Both address elements share one empty attribute set, because neither of them
                    // adds anything to it.
                    AttributesImpl atts = new AttributesImpl();
                    if(ipAddress != null){
                        hd.startElement("", "", "ipAddress", atts);
                        hd.characters(ipAddress.toCharArray(), 0, ipAddress.toCharArray().length);
                        hd.endElement("", "", "ipAddress");
                    }
                    if(ipv6Address != null){
                        hd.startElement("", "", "ipv6Address", atts);
                        hd.characters(ipv6Address.toCharArray(), 0, ipv6Address.toCharArray().length);
                        hd.endElement("", "", "ipv6Address");
                    }
                    hd.endElement("","",alias);
                }
            };

            /**
             * Returns the handler bound to this bean; the caller chooses the element name. For
             * example, TerminalAddress's handler passes "IpAddress".
             */
            public BaseParam getXmlHandler() {
                return xmlHandler;
            }

            public String getIpVersion() {
                return ipVersion;
            }
            public void setIpVersion(String ipVersion) {
                this.ipVersion = ipVersion;
            }
            /**
             * IP 地址，IPV4格式
             */
            private String ipAddress;
            /**
             * IP地址，IPV6格式
             */
            private String ipv6Address;

            public String getIpAddress() {
                return ipAddress;
            }

            public void setIpAddress(String ipAddress) {
                this.ipAddress = ipAddress;
            }

            public String getIpv6Address() {
                return ipv6Address;
            }

            public void setIpv6Address(String ipv6Address) {
                this.ipv6Address = ipv6Address;
            }
        }
        /**
         * Wrapper holding exactly one CPU entry. It starts non-null, so getCPU returns null only
         * after setCPU(null).
         */
        public static class CPUListBean {
            private CPUBean CPU = new CPUBean();
            /**
             * The alias names the element CPU for XStream. The SAX handler below instead takes its
             * element name from the caller.
             */
            @XStreamAlias(value = "CPU")
            public static class CPUBean{
                /**
                 * cpu 描述
                 */
                private String cpuDescription;
                /**
                 * cpu 使用占有率
                 */
                private int cpuUtilization;

                /**
                 * Transient, so Gson skips it. Writes <alias> with cpuDescription only when that
                 * is non-null, then writes cpuUtilization every time.
                 */
                private transient BaseParam xmlHandler = new BaseParam() {
                    @Override
                    public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                        AttributesImpl atts = new AttributesImpl();
                        hd.startElement("", "", alias, atts);
                        if(cpuDescription != null){
                            hd.startElement("", "", "cpuDescription", atts);
                            hd.characters(cpuDescription.toCharArray(), 0, cpuDescription.toCharArray().length);
                            hd.endElement("", "", "cpuDescription");
                        }
                        // Concatenating an int with "" always yields a string, so the check below
                        // always passes and the element is always written. An unset utilization
                        // comes out as "0", and 75 comes out as "75".
                        String tmp = cpuUtilization+"";
                        if(tmp != null){
                            hd.startElement("", "", "cpuUtilization", atts);
                            hd.characters(tmp.toCharArray(), 0, tmp.toCharArray().length);
                            hd.endElement("", "", "cpuUtilization");
                        }
                        hd.endElement("", "", alias);
                    }
                };

                /**
                 * Callers such as WorkStateXmlBean's handler invoke this with the element name
                 * "CPU".
                 */
                public BaseParam getXmlHandler() {
                    return xmlHandler;
                }
                public String getCpuDescription() {
                    return cpuDescription;
                }

                public void setCpuDescription(String cpuDescription) {
                    this.cpuDescription = cpuDescription;
                }

                public int getCpuUtilization() {
                    return cpuUtilization;
                }

                public void setCpuUtilization(int cpuUtilization) {
                    this.cpuUtilization = cpuUtilization;
                }
            }

            public CPUBean getCPU() {
                return CPU;
            }

            public void setCPU(CPUBean CPU) {
                this.CPU = CPU;
            }
        }

        /**
         * One-entry wrapper for a memory bean, shaped like CPUListBean. The inner bean starts
         * non-null.
         */
        public static class MemoryListBean {
            private MemoryBean Memory = new MemoryBean();
            @XStreamAlias(value = "Memory")
            public static class MemoryBean{
                /**
                 * 内存描述
                 */
                private String memoryDescription;
                /**
                 * 内存已使用
                 */
                private int memoryUsage;
                /**
                 * 内存可用
                 */
                private int memoryAvailable;

                /**
                 * Transient, so Gson leaves it out. Emits memoryDescription when it is non-null,
                 * then memoryUsage and memoryAvailable as decimal text, in that order.
                 */
                private transient BaseParam xmlHandler = new BaseParam() {
                    @Override
                    public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                        AttributesImpl atts = new AttributesImpl();
                        hd.startElement("", "", alias, atts);
                        if(memoryDescription != null){
                            hd.startElement("", "", "memoryDescription", atts);
                            hd.characters(memoryDescription.toCharArray(), 0, memoryDescription.toCharArray().length);
                            hd.endElement("", "", "memoryDescription");
                        }
                        // Neither converted int can be null, so both elements always appear. For
                        // example, usage 512 and available 0 give
                        // <memoryUsage>512</memoryUsage><memoryAvailable>0</memoryAvailable>.
                        String tmp = memoryUsage+"";
                        String tmp1 = memoryAvailable+"";
                        if(tmp != null){
                            hd.startElement("", "", "memoryUsage", atts);
                            hd.characters(tmp.toCharArray(), 0, tmp.toCharArray().length);
                            hd.endElement("", "", "memoryUsage");
                        }
                        if(tmp1 != null){
                            hd.startElement("", "", "memoryAvailable", atts);
                            hd.characters(tmp1.toCharArray(), 0, tmp1.toCharArray().length);
                            hd.endElement("", "", "memoryAvailable");
                        }
                        hd.endElement("", "", alias);
                    }
                };

                public BaseParam getXmlHandler() {
                    return xmlHandler;
                }

                public String getMemoryDescription() {
                    return memoryDescription;
                }

                public void setMemoryDescription(String memoryDescription) {
                    this.memoryDescription = memoryDescription;
                }

                public int getMemoryUsage() {
                    return memoryUsage;
                }

                public void setMemoryUsage(int memoryUsage) {
                    this.memoryUsage = memoryUsage;
                }

                public int getMemoryAvailable() {
                    return memoryAvailable;
                }

                public void setMemoryAvailable(int memoryAvailable) {
                    this.memoryAvailable = memoryAvailable;
                }
            }

            public MemoryBean getMemory() {
                return Memory;
            }

            public void setMemory(MemoryBean memory) {
                Memory = memory;
            }
        }

        /**
         * One-entry wrapper for a disk bean, with the same shape as the CPU and memory wrappers.
         */
        public static class DiskListBean {
            private DiskBean Disk = new DiskBean();
            @XStreamAlias(value = "Disk")
            public static class DiskBean{
                /**
                 * 磁盘描述
                 */
                private String diskDescription;
                /**
                 * 磁盘容量已使用
                 */
                private int diskUsage;
                /**
                 * 磁盘容量可用
                 */
                private int diskAvailable;
                /**
                 * Same layout as the memory handler: diskDescription when it is non-null, then
                 * diskUsage and diskAvailable every time, because the int-to-string values below
                 * are never null.
                 */
                private transient BaseParam xmlHandler = new BaseParam() {
                    @Override
                    public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                        AttributesImpl atts = new AttributesImpl();
                        hd.startElement("", "", alias, atts);
                        if(diskDescription != null){
                            hd.startElement("", "", "diskDescription", atts);
                            hd.characters(diskDescription.toCharArray(), 0, diskDescription.toCharArray().length);
                            hd.endElement("", "", "diskDescription");
                        }
                        String tmp = diskUsage+"";
                        String tmp1 = diskAvailable+"";
                        if(tmp != null){
                            hd.startElement("", "", "diskUsage", atts);
                            hd.characters(tmp.toCharArray(), 0, tmp.toCharArray().length);
                            hd.endElement("", "", "diskUsage");
                        }
                        if(tmp1 != null){
                            hd.startElement("", "", "diskAvailable", atts);
                            hd.characters(tmp1.toCharArray(), 0, tmp1.toCharArray().length);
                            hd.endElement("", "", "diskAvailable");
                        }
                        hd.endElement("", "", alias);
                    }
                };

                public BaseParam getXmlHandler() {
                    return xmlHandler;
                }

                public String getDiskDescription() {
                    return diskDescription;
                }

                public void setDiskDescription(String diskDescription) {
                    this.diskDescription = diskDescription;
                }

                public int getDiskUsage() {
                    return diskUsage;
                }

                public void setDiskUsage(int diskUsage) {
                    this.diskUsage = diskUsage;
                }

                public int getDiskAvailable() {
                    return diskAvailable;
                }

                public void setDiskAvailable(int diskAvailable) {
                    this.diskAvailable = diskAvailable;
                }
            }

            public DiskBean getDisk() {
                return Disk;
            }

            public void setDisk(DiskBean disk) {
                Disk = disk;
            }
        }

        public IpAddressBean getIpAddress() {
            return IpAddress;
        }

        public void setIpAddress(IpAddressBean ipAddress) {
            IpAddress = ipAddress;
        }

        public int getPortNo() {
            return portNo;
        }

        public void setPortNo(int portNo) {
            this.portNo = portNo;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getAbnormalState() {
            return abnormalState;
        }

        public void setAbnormalState(String abnormalState) {
            this.abnormalState = abnormalState;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public boolean isSwitchPlanEnable() {
            return switchPlanEnable;
        }

        public void setSwitchPlanEnable(boolean switchPlanEnable) {
            this.switchPlanEnable = switchPlanEnable;
        }

        public boolean isVolumePlanEnable() {
            return volumePlanEnable;
        }

        public void setVolumePlanEnable(boolean volumePlanEnable) {
            this.volumePlanEnable = volumePlanEnable;
        }

        /**
         * These lists stay null until a setter supplies them, and Gson then leaves their keys out.
         * Elements are the wrapper beans, not the inner CPU, memory or disk beans.
         */
        private List<CPUListBean> CPUList;

        private List<MemoryListBean> MemoryList;

        private List<DiskListBean> DiskList;

        public List<CPUListBean> getCPUList() {
            return CPUList;
        }

        public void setCPUList(List<CPUListBean> CPUList) {
            this.CPUList = CPUList;
        }

        public List<MemoryListBean> getMemoryList() {
            return MemoryList;
        }

        public void setMemoryList(List<MemoryListBean> memoryList) {
            MemoryList = memoryList;
        }

        public List<DiskListBean> getDiskList() {
            return DiskList;
        }

        public void setDiskList(List<DiskListBean> diskList) {
            DiskList = diskList;
        }
    }

    /**
     * Configuration values with no XML handler in this class. They reach the upload only through
     * the Gson JSON in rootJSONObject. LightParam and TemperatureCfg stay null until set and are
     * omitted from the JSON until then.
     */
    public static class ConfigParamBean{
        private int volume;

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public LightParamBean getLightParam() {
            return LightParam;
        }

        public void setLightParam(LightParamBean lightParam) {
            LightParam = lightParam;
        }

        public boolean isLogoEnable() {
            return logoEnable;
        }

        public void setLogoEnable(boolean logoEnable) {
            this.logoEnable = logoEnable;
        }

        public boolean isDefaultScheduleEnable() {
            return defaultScheduleEnable;
        }

        public void setDefaultScheduleEnable(boolean defaultScheduleEnable) {
            this.defaultScheduleEnable = defaultScheduleEnable;
        }

        public TemperatureCfgBean getTemperatureCfg() {
            return TemperatureCfg;
        }

        public void setTemperatureCfg(TemperatureCfgBean temperatureCfg) {
            TemperatureCfg = temperatureCfg;
        }

        private LightParamBean LightParam;
        private boolean logoEnable;
        private boolean defaultScheduleEnable;
        private TemperatureCfgBean TemperatureCfg;

        /**
         * Holder for the temperature settings. Each value appears in the JSON under its field
         * name; the ints default to 0 and enable defaults to false.
         */
        public static class TemperatureCfgBean{

            private boolean enable;
            private int securityValue;
            private int protectValue;

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public int getSecurityValue() {
                return securityValue;
            }

            public void setSecurityValue(int securityValue) {
                this.securityValue = securityValue;
            }

            public int getProtectValue() {
                return protectValue;
            }

            public void setProtectValue(int protectValue) {
                this.protectValue = protectValue;
            }
        }

        /**
         * Holder for the light settings. Unset values serialize as 0 or false, because Gson writes
         * primitive fields even when they are untouched.
         */
        public static class LightParamBean{
            private int lightMode;
            private boolean autoLightEnable;
            private int backLightLevel;

            public boolean isAutoLightEnable() {
                return autoLightEnable;
            }

            public void setAutoLightEnable(boolean autoLightEnable) {
                this.autoLightEnable = autoLightEnable;
            }

            public int getLightMode() {
                return lightMode;
            }

            public void setLightMode(int lightMode) {
                this.lightMode = lightMode;
            }

            public int getBackLightLevel() {
                return backLightLevel;
            }

            public void setBackLightLevel(int backLightLevel) {
                this.backLightLevel = backLightLevel;
            }
        }
    }

    /**
     * Version and identity fields. Two setters fill pairs of fields: setSoftVersion also sets
     * version, and setHardwareVersion also sets dspVersion. The XML handler writes only version,
     * hardwareVersion, systemVersion, dspVersion, characteristicCode and registerTime.
     * softVersion, installType, Resolution and timeZone stay out of that output, though Gson still
     * includes them.
     */
    public static class BasicInfoBean{
        /**
         * Writes each child only when it is non-null, in a fixed order. registerTime always has a
         * value, because it starts non-null and this class has no setter for it.
         */
        private BaseParam xmlHandler = new BaseParam() {
            @Override
            public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                AttributesImpl atts = new AttributesImpl();
                hd.startElement("", "", alias, atts);
                if(version != null){
                    hd.startElement("", "", "version", atts);
                    hd.characters(version.toCharArray(), 0, version.toCharArray().length);
                    hd.endElement("", "", "version");
                }
                if(hardwareVersion != null){
                    hd.startElement("", "", "hardwareVersion", atts);
                    hd.characters(hardwareVersion.toCharArray(), 0, hardwareVersion.toCharArray().length);
                    hd.endElement("", "", "hardwareVersion");
                }
                if(systemVersion != null){
                    hd.startElement("", "", "systemVersion", atts);
                    hd.characters(systemVersion.toCharArray(), 0, systemVersion.toCharArray().length);
                    hd.endElement("", "", "systemVersion");
                }
                if(dspVersion != null){
                    hd.startElement("", "", "dspVersion", atts);
                    hd.characters(dspVersion.toCharArray(), 0, dspVersion.toCharArray().length);
                    hd.endElement("", "", "dspVersion");
                }
                if(characteristicCode != null){
                    hd.startElement("", "", "characteristicCode", atts);
                    hd.characters(characteristicCode.toCharArray(), 0, characteristicCode.toCharArray().length);
                    hd.endElement("", "", "characteristicCode");
                }
                if(registerTime != null){
                    hd.startElement("", "", "registerTime", atts);
                    hd.characters(registerTime.toCharArray(), 0, registerTime.toCharArray().length);
                    hd.endElement("", "", "registerTime");
                }
                hd.endElement("", "", alias);
            }
        };

        public BaseParam getXmlHandler() {
            return xmlHandler;
        }
        /**
         * 软件版本
         */
        @XStreamOmitField
        private String softVersion;
        /**
         * 上报的版本，随软件版本设置
         */
        private String version;
        /**
         * DSP 版本，随硬件版本设置
         */
        private String dspVersion;

        public String getSoftVersion() {
            return softVersion;
        }

        /**
         * Also sets version, so calling this with "2.1" makes both fields "2.1". This class offers
         * no other way to set version.
         */
        public void setSoftVersion(String softVersion) {
            this.softVersion = softVersion;
            this.version=softVersion;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        /**
         * Copies the value into dspVersion as well, so the XML carries the same text twice, under
         * hardwareVersion and under dspVersion.
         */
        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
            this.dspVersion=hardwareVersion;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public String getCharacteristicCode() {
            return characteristicCode;
        }

        public void setCharacteristicCode(String characteristicCode) {
            this.characteristicCode = characteristicCode;
        }
        /**
         * 硬件版本
         */
        private String hardwareVersion;
        /**
         * 系统版本
         */
        private String systemVersion;
        /**
         * 特征码
         */
        private String characteristicCode;
        /**
         * 注册时间
         */
        private String registerTime = "17:30:08.000+08:00";
        /**
         * 安装方式：横屏的horizontal、竖屏：vertical
         */
        public static final transient String INSTALL_HORIZON = "horizontal";
        /**
         * The two values named for installType. Nothing in this class checks that installType
         * holds one of them.
         */
        public static final transient String INSTALL_VERTICAL = "vertical";
        /**
         * XStream skips this field, but Gson does not, because it ignores XStream annotations.
         */
        @XStreamOmitField
        private String installType;
        public String getInstallType() {
            return installType;
        }

        public void setInstallType(String installType) {
            this.installType = installType;
        }

        public ResolutionBean getResolution() {
            return Resolution;
        }

        public void setResolution(ResolutionBean resolution) {
            Resolution = resolution;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * 屏幕分辨率
         */
        @XStreamOmitField
        private ResolutionBean Resolution;
        @XStreamOmitField
        private String timeZone;

        /**
         * 屏幕分辨率
         */
        public static class ResolutionBean{
            /**
             * 宽
             */
            private int width;
            /**
             * Writes width and then height every time, because ints are never null. An unset
             * resolution comes out as 0 and 0, and 1920 by 1080 gives
             * <width>1920</width><height>1080</height> inside <alias>. BasicInfoBean's handler
             * does not call this handler, so the caller has to call it separately.
             */
            private BaseParam xmlHandler = new BaseParam() {
                @Override
                public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                    String width1 = String.valueOf(width);
                    String height1 = String.valueOf(height);
                    AttributesImpl atts = new AttributesImpl();
                    hd.startElement("", "", alias, atts);
                    hd.startElement("", "", "width", atts);
                    hd.characters(width1.toCharArray(), 0, width1.toCharArray().length);
                    hd.endElement("", "", "width");
                    hd.startElement("", "", "height", atts);
                    hd.characters(height1.toCharArray(), 0, height1.toCharArray().length);
                    hd.endElement("", "", "height");
                    hd.endElement("", "", alias);

                }
            };
            public BaseParam getXmlHandler() {
                return xmlHandler;
            }

            /**
             * 高
             */
            private int height;
            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
    /**
     * Work state for the XML path. Values arrive only through setters and add methods, because the
     * class has no getters, and the handler is their only reader. Unlike WorkStateBean, it stores
     * CPU, memory and disk beans directly. It starts onlineState as "online", abnormalState as
     * normal and distributeServerUrl as an empty string.
     */
    @SuppressWarnings("All")
    public static class WorkStateXmlBean {
        /**
         * Writes children in a fixed order: TerminalAddress, port, macAddress,
         * distributeServerUrl, onlineState, abnormalState, the three lists, then temperature.
         * Moving these blocks changes the element order of the output document.
         */
        private BaseParam xmlHandler = new BaseParam() {
            @Override
            public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                AttributesImpl atts = new AttributesImpl();
                hd.startElement("", "", alias, atts);
                // The address block appears only after setTerminalAddress or setIpAddress has been
                // called. Its contents come from the nested handlers.
                if(terminalAddress != null){
                    terminalAddress.getXmlHandler().appendXML(hd,"TerminalAddress");
                }
                // String.valueOf on an int never returns null, so port and temperature are always
                // written, as "0" when they are unset.
                String port1 = String.valueOf(portNo);
                String temperature1 = String.valueOf(temperature);
                if(port1 != null){
                    hd.startElement("", "", "port", atts);
                    hd.characters(port1.toCharArray(), 0, port1.toCharArray().length);
                    hd.endElement("", "", "port");
                }
                if(macAddress != null){
                    hd.startElement("", "", "macAddress", atts);
                    hd.characters(macAddress.toCharArray(), 0, macAddress.toCharArray().length);
                    hd.endElement("", "", "macAddress");
                }
                // Starts as the empty string, so an empty distributeServerUrl element is written
                // unless the field is set to null.
                if(distributeServerUrl != null){
                    hd.startElement("", "", "distributeServerUrl", atts);
                    hd.characters(distributeServerUrl.toCharArray(), 0, distributeServerUrl.toCharArray().length);
                    hd.endElement("", "", "distributeServerUrl");
                }
                if(onlineState != null){
                    hd.startElement("", "", "onlineState", atts);
                    hd.characters(onlineState.toCharArray(), 0, onlineState.toCharArray().length);
                    hd.endElement("", "", "onlineState");
                }
                if(abnormalState != null){
                    hd.startElement("", "", "abnormalState", atts);
                    hd.characters(abnormalState.toCharArray(), 0, abnormalState.toCharArray().length);
                    hd.endElement("", "", "abnormalState");
                }
                // A list is written only when it holds at least one entry; a null or empty list
                // leaves out the wrapper element entirely. Each entry goes through its own handler
                // under a fixed name, so three CPUs give <CPUList><CPU>…</CPU>×3</CPUList> in
                // insertion order.
                if(CPUList != null && CPUList.size() > 0){
                    hd.startElement("", "", "CPUList", atts);
                    for(int i=0;i<CPUList.size();i++){
                        CPUList.get(i).getXmlHandler().appendXML(hd,"CPU");
                    }
                    hd.endElement("", "", "CPUList");
                }
                // Same rule as the CPU list: the element appears only when there is at least one
                // memory entry.
                if(MemoryList != null && MemoryList.size() > 0){
                    hd.startElement("", "", "MemoryList", atts);
                    for(int i=0;i<MemoryList.size();i++){
                        MemoryList.get(i).getXmlHandler().appendXML(hd,"Memory");
                    }
                    hd.endElement("", "", "MemoryList");
                }
                // Same rule for disks. Each entry is written under the name Disk.
                if(DiskList != null && DiskList.size() > 0){
                    hd.startElement("", "", "DiskList", atts);
                    for(int i=0;i<DiskList.size();i++){
                        DiskList.get(i).getXmlHandler().appendXML(hd,"Disk");
                    }
                    hd.endElement("", "", "DiskList");
                }
                if(temperature1 != null){
                    hd.startElement("", "", "temperature", atts);
                    hd.characters(temperature1.toCharArray(), 0, temperature1.toCharArray().length);
                    hd.endElement("", "", "temperature");
                }
                hd.endElement("", "", alias);
            }
        };

        public BaseParam getXmlHandler() {
            return xmlHandler;
        }

        /**
         * Address block. The handler writes addressingFormatType, which defaults to ipaddress,
         * with an opt attribute listing the choices, then the nested IpAddress through
         * IpAddressBean's handler. IpAddress has no setter here; the enclosing class assigns it
         * directly, which Java allows between nested classes of one top-level class.
         */
        public static class TerminalAddress{
            /**
             * HOSTNAME 类型
             */
            public static final String HOSTNAME = "hostname";
            /**
             * IPADDRESS 类型
             */
            public static final String IPADDRESS = "ipaddress";
            private String addressingFormatType = IPADDRESS;
            /**
             * Transient, so Gson leaves it out. It reads addressingFormatType and IpAddress fresh
             * on each call.
             */
            private transient BaseParam xmlHandler = new BaseParam() {
                @Override
                public void appendXML(TransformerHandler hd, String alias) throws SAXException {
                    hd.startElement("", "", alias, new AttributesImpl());
                    if(addressingFormatType != null){
                        AttributesImpl atts = new AttributesImpl();
                        addAttribute(atts,"opt","ipaddress,hostname");
                        hd.startElement("", "", "addressingFormatType", atts);
                        hd.characters(addressingFormatType.toCharArray(), 0, addressingFormatType.toCharArray().length);
                        hd.endElement("", "", "addressingFormatType");
                    }
                    if(IpAddress != null){
                        IpAddress.getXmlHandler().appendXML(hd,"IpAddress");
                    }
                    hd.endElement("", "", alias);
                }
            };

            public BaseParam getXmlHandler() {
                return xmlHandler;
            }

            private String hostName = IPADDRESS;
            @XStreamAlias(value = "IpAddress")
            private WorkStateBean.IpAddressBean IpAddress;
        }

        /**
         * 在线状态
         */
        private String onlineState = "online";
        /**
         * TerminalAddress
         */
        @XStreamAlias(value = "TerminalAddress")
        private TerminalAddress terminalAddress;

        /**
         * Replaces the whole address block, including any IP bean stored earlier through
         * setIpAddress.
         */
        public void setTerminalAddress(TerminalAddress terminalAddress) {
            this.terminalAddress = terminalAddress;
        }

        public void setOnlineState(String onlineState) {
            this.onlineState = onlineState;
        }

        /**
         * Creates a TerminalAddress with the default format on first use and then stores the bean
         * in it, so the address block is written even if setTerminalAddress was never called.
         * Passing null leaves an address block with only addressingFormatType.
         */
        public void setIpAddress(WorkStateBean.IpAddressBean ipAddress) {
           if(terminalAddress == null)
               terminalAddress = new TerminalAddress();
            terminalAddress.IpAddress = ipAddress;
        }

        public void setPortNo(int portNo) {
            this.portNo = portNo;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setAbnormalState(String abnormalState) {
            this.abnormalState = abnormalState;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }
        /**
         * 分发服务器的URL地址
         */
        private String distributeServerUrl = "";
        private int portNo;
        private String macAddress;
        /**
         * 设备异常状态
         */
        private String abnormalState = WorkStateBean.STATE_NORMAL;
        private List<WorkStateBean.CPUListBean.CPUBean> CPUList;
        private List<WorkStateBean.MemoryListBean.MemoryBean> MemoryList;
        private List<WorkStateBean.DiskListBean.DiskBean> DiskList;
        private int temperature ;


        /**
         * Creates the list on the first add, so the CPUList element stays absent until an entry
         * exists. Entries are written in the order they were added.
         */
        public void addCPUList(WorkStateBean.CPUListBean.CPUBean bean){
            if(CPUList == null)
                CPUList = new ArrayList<>();
            CPUList.add(bean);
        }

        /**
         * Lazily creates the memory list in the same way as addCPUList; order is preserved.
         */
        public void addMemoryList(WorkStateBean.MemoryListBean.MemoryBean bean){
            if(MemoryList == null)
                MemoryList = new ArrayList<>();
            MemoryList.add(bean);
        }

        /**
         * Lazily creates the disk list in the same way; each call appends one Disk element to the
         * XML output.
         */
        public void addDiskList(WorkStateBean.DiskListBean.DiskBean bean){
            if(DiskList == null)
                DiskList = new ArrayList<>();
            DiskList.add(bean);
        }
    }
}
