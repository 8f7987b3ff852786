package com.qualarex.devicesdk.sdkInterface;

/**
 * BasicSetting.resetPassword treats a passwordVerifiers result of 0 as a match. It treats a
 * modifyPassword result of 1 as success.
 */
public interface ISadp {
    /*判断SADP是否活动
    返回true表示SADP激活
    返回false表示SADP未激活*/
    boolean isActivate();

    /**
     * Returns 0 when the password matches; any other value is taken as a failed check.
     */
    int passwordVerifiers(String password);
    /**
     * 获取SADP的在线状态
     * @return  true为在线，false为离线
     */
    boolean isOnline();

    /**
     * sadp在iName这个网口上使能
     * @param iName 口名
     * @return  -1为参数错，1成功，其他失败
     */
    int startSadp(String iName);

    /**
     * 断开sadp
     */
    void stopSadp();

    /**
     * 获取本设备的杂项配置中sadp的使能
     * */
    int getSadpEnable();
    /**
     * 设置sadp的使能
     * @param password 输入的密码，如果输入的不正确，则不能改变sadp的使能
     * @param enable 是否使能sadp
     * */
    int setSadpEnable(String password, boolean enable);

    /**
     * 获取sdk中保存的密码
     * @return String
     * */
    String getPassword();
    /**
     * 修改密码
     * @param password 输入的密码
     * */
    int modifyPassword(String password);
    /**
     * 恢复出厂设置
     * */
    boolean recovery();
}
