package com.melrovo.storage

import java.lang.reflect.Type

/**
 *
 * @description:  <数据存储通知接口>
 */
interface DataStorage {
    /**
     * Kotlin prefers an overload that needs no default values, so putString(key, value) calls this
     * one, not the defaulted version; the same holds for putObject, putInt, putBoolean and
     * putFloat.
     */
    fun putString(key: String, value: String)

    /**
     * 通过指定Key存储指定数据
     *
     * @param key       存储需要的Key
     * @param value     存储内容
     * @param isRestore 是否需要存储
     */
    fun putString(key: String, value: String, encrypt: Boolean = false, isRestore: Boolean = false)

    /**
     * 存储需要加密的数据
     *
     * @param key       存储需要的Key
     * @param value     存储内容
     * @param isRestore 是否需要存储数据
     */
    fun putEncryptString(key: String, value: String, isRestore: Boolean)

    /**
     * Keys are non-null in this interface, while DataAccess accepts null keys and returns error
     * codes.
     */
    fun putObject(key: String, value: Any?)

    /**
     * 存储对象
     *
     * @param key       存储需要的Key
     * @param value     存储内容
     * @param isRestore 是否外部数据需要恢复
     */
    fun putObject(key: String, value: Any?, isRestore: Boolean = false)

    fun putInt(key: String, value: Int)

    /**
     * 存储Int型数据
     *
     * @param key       存储需要的Key
     * @param value     存储内容
     * @param isRestore 是否需要开机恢复
     */
    fun putInt(key: String, value: Int, isRestore: Boolean = false)

    fun putBoolean(key: String, value: Boolean)

    /**
     * 存储Boolean型数据
     *
     * @param key       存储需要的Key
     * @param value     存储内容
     * @param isRestore 是否需要开机恢复
     */
    fun putBoolean(key: String, value: Boolean, isRestore: Boolean = false)

    fun putFloat(key: String, value: Float)

    /**
     * 存储浮点数据
     *
     * @param key       存储需要的Key
     * @param value     存储内容
     * @param isRestore 是否需要开机恢复
     */
    fun putFloat(key: String, value: Float, isRestore: Boolean = false)

    /**
     * 删除指定Key的数据
     *
     * @param key 存储需要的Key
     */
    fun deleteValue(key: String)

    /**
     * 删除指定Key的数据
     *
     * @param key 存储需要的Key
     */
    fun deleteValue(key: Array<String>)

    /**
     * 获取存储在本地的字符串传值
     *
     * @param key          存储时填写的key
     * @param defaultValue 如果找不到这个值需要返回的默认值
     * @return 默认值或者需要找的到存储值
     */
    fun getString(key: String, defaultValue: String): String?

    /**
     * 获取存储在本地的字符串解析值
     *
     * @param key          存储时填写的key
     * @param defaultValue 如果找不到这个值需要返回的默认值
     * @return 默认值或者需要找的到存储值
     */
    fun getEncryptString(key: String, defaultValue: String): String?

    /**
     * 获取存储的对象传值
     *
     * @param key      存储时填写的key
     * @param classOfT 关于类字节（.class）
     * @param <T>      存储对象的泛类
     * @return 默认值或者需要找的到存储值
    </T> */
    fun <T> getData(key: String, classOfT: Class<T>): T?

    /**
     * 获取存储的对象传值
     *
     * @param key  存储时填写的key
     * @param type 关于类字节（.class）
     * @param <T>  存储对象的泛类
     * @return 默认值或者需要找的到存储值
    </T> */
    fun <T> getData(key: String, type: Type): T?

    /**
     * 获取存储的Int值
     *
     * @param key          存储时填写的key
     * @param defaultValue 如果找不到这个值需要返回的默认值
     * @return 默认值或者需要找的到存储值
     */
    fun getInt(key: String, defaultValue: Int): Int

    /**
     * 获取存储的Boolean值
     *
     * @param key          存储时填写的key
     * @param defaultValue 如果找不到这个值需要返回的默认值
     * @return 默认值或者需要找的到存储值
     */
    fun getBool(key: String, defaultValue: Boolean): Boolean

    /**
     * 获取存储的浮点值
     *
     * @param key          存储时填写的key
     * @param defaultValue 如果找不到这个值需要返回的默认值
     * @return 默认值或者需要找的到存储值
     */
    fun getFloat(key: String, defaultValue: Float): Float

    /**
     * 注册数据监听
     *
     * @param keys     需要监听的Key组
     * @param observer 更新状态
     */
    fun registerObserver(keys: Array<String>, observer: DataObserver)

    /**
     * 解注监听
     *
     * @param observer 一对一的对应解注监听状态
     */
    fun unregisterObserver(observer: DataObserver)
}
