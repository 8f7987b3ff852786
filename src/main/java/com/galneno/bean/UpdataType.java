/*
 * Maps the numeric update types (0 to 12) to short text names, with a reverse lookup from a number
 * to its name; each constant keeps the number and name passed to its constructor.
 */
package com.galneno.bean;

public enum UpdataType {
    //无效类型 保留
    UPDATE_TYPE_INVALID(0, "invalid"),
    //普通上报类型
    UPDATE_TYPE_NORMAL(1, "normal"),
    //直接插播
    UPDATE_TYPE_INSERT_PROGRAM(2, "insertProgram"),
    //插播素材
    UPDATE_TYPE_INSERT_MATERIAL(3, "insertMaterial"),
    //替换默认
    UPDATE_TYPE_DEFAULT_SCHEDULE(4, "default"),
    //动态提示
    UPDATE_TYPE_DYNAMIC_PIC(5, "dynamicPic"),
    //替换素材
    UPDATE_TYPE_REPLACE_MATERIAL(6, "replaceMaterial"),
    //替换直接执行
    UPDATE_TYPE_EFFECTIVE_SCHEDULE(7, "effective"),
    //更新XML文件
    UPDATE_TYPE_UPDATE_XML_FILE(8, "updateXML"),
    //软件升级
    UPDATE_TYPE_UPGRADE(9, "upgrade"),
    //终端查看强制刷新空闲
    UPDATE_IDLE(10, "idle"),
    //移动素材窗口
    UPDATE_MOVE_MATERIAL(11, "moveMaterial"),
    //智能模式下替换执行节目
    UPDATE_TYPE_INTELLIGENCE_SCHEDULE(12, "intelligence");

    private String name;
    private int value;

    /**
     * The constructor takes the number first and the name second, the reverse of the field order
     * above.
     */
    UpdataType(int value, String name) {
        this.name = name;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Checks the constants in declaration order and returns the first name whose number matches,
     * e.g. 3 gives "insertMaterial", while 13 or -1 give null.
     */
    public static String getNameByType(int type) {
        for (UpdataType updataType : UpdataType.values()) {
            if (updataType.getValue() == type) {
                return updataType.getName();
            }
        }
        return null;
    }
}
