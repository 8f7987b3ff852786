package com.melrovo.storage

/**
 *
 * @description:  <数据更改观察者>
 */
interface DataObserver {
    /**
     * 数据目录变化通知
     * @param selfChange 是否自身的修改
     * @param path       变化后uri的连接地址
     */
    public fun dataChanged(selfChange: Boolean, path: String)

    /**
     * 数据恢复
     */
    public fun dataRestore()
}
