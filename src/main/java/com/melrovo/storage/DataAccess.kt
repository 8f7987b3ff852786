/*
 * A process-wide key-value store that reads and writes through a ContentResolver under the
 * authority URI_STRING. Each put method checks its key and value and converts the value, either
 * AES-encrypting it or turning it into Gson JSON. It then hands the value to insert, which writes
 * one row keyed by URL_PRIMARY_FIELD into a typed column plus a restore flag. Each scalar getter
 * calls query for one typed column and returns the caller's default when no matching value comes
 * back. init must run first, because every resolver call goes through the stored context. The
 * class is its own ContentObserver and forwards change notifications for registered keys to a
 * single DataObserver.
 */
package com.melrovo.storage

import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import com.melrovo.magic.MagicSecret
import com.melrovo.storage.log.DefaultLog
import com.melrovo.storage.log.ILog
import com.util.debug.AesUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import kotlin.io.use

/**
 * With a null Handler, onChange is not posted to a Looper; it runs on the thread that delivers the
 * notification.
 */
class DataAccess private constructor() : ContentObserver(null) {
    companion object {
        private const val TAG = "DataAccess"

        /**
         * Reading Holder.INSTANCE here creates the one DataAccess when the companion is
         * initialised, and JVM class initialisation makes that creation happen once.
         */
        val instance: DataAccess = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE = DataAccess()
    }

    private var gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private var logger: ILog = DefaultLog()
    /**
     * Holds the application context, so the singleton does not keep an Activity alive. It stays
     * null until init, and while null insert, restoreData and the array deleteValue return -4207.
     */
    private var mContext: Context? = null
    /**
     * Only one observer is kept at a time; registerDataObserver replaces it and
     * unregisterDataObserver clears it.
     */
    private var mDataObserver: DataObserver? = null

    public fun init(ctx: Context) {
        mContext = ctx.applicationContext
    }

    /**
     * A null logger leaves the current logger in place and only reports the error through it.
     */
    public fun initLogger(logger: ILog?) {
        if (logger == null) {
            this.logger.e(TAG, "the input logger is null")
            return
        }
        this.logger = logger
    }

    /**
     * 插入数据 ，如果已存在则更新
     *
     * @param key   关键字
     * @param value 值
     * @return
     */
    fun putEncryptString(key: String?, value: String?, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        if (value == null) return -4201
        // The ciphertext goes into the same STRING_FIELD column as plain strings, so getString on
        // this key returns the ciphertext and only getEncryptString decrypts it with the same key.
        val encryptString: String = AesUtils.aesEncrypt(value, MagicSecret.getSecretKey(1))
        // isRestore becomes the IS_STORAGE_FIELD flag, which restoreData later uses to pick rows
        // to delete.
        return this.insert(key, encryptString, isStorage = isRestore)
    }

    /**
     * 插入数据 ，如果已存在则更新
     *
     * @param key         关键字
     * @param value       值
     * @param isEncryptor 是否需要进行加密解密
     * @param isRestore   下次是否需要恢复
     * @return
     */
    @JvmOverloads
    fun putString(key: String?, value: String?, isEncryptor: Boolean = false, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        if (value == null) return -4201
        return if (isEncryptor) {
            putEncryptString(key, value, isRestore)
        } else insert(key, value, isStorage = isRestore)
    }

    /**
     * 插入数据 ，如果已存在则更新
     *
     * @param key   关键字
     * @param value 值
     * @param isRestore 下次是否需要恢复
     * @return
     */
    @JvmOverloads
    fun putBoolean(key: String?, value: Boolean, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        return this.insert(key, value, isStorage = isRestore)
    }

    /**
     * 插入数据 ，如果已存在则更新
     *
     * @param key   关键字
     * @param value 值
     * @param isRestore 下次是否需要恢复
     * @return
     */
    @JvmOverloads
    fun putInt(key: String?, value: Int, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        return this.insert(key, value, isStorage = isRestore)
    }

    /**
     * 插入数据 ，如果已存在则更新
     *
     * @param key   关键字
     * @param value 值
     * @param isRestore 下次是否需要恢复
     * @return
     */
    @JvmOverloads
    fun putFloat(key: String?, value: Float, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        return this.insert(key, value, isStorage = isRestore)
    }

    /**
     * 插入对象 ，如果已存在则更新
     *
     * @param key   关键字
     * @param value 值
     * @param isRestore 下次是否需要恢复
     * @return
     */
    @JvmOverloads
    fun putObject(key: String?, value: Any?, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        if (value == null) return -4201
        val jsonString: String
        try {
            jsonString = gson.toJson(value)
        } catch (e: StackOverflowError) {
            return -4203
        }
        // isObject routes the JSON into OBJECT_FIELD, the column that getDataString and getData
        // read.
        return this.insert(key, jsonString, isObject = true, isStorage = isRestore)
    }

    /** 插入Object的String值 ，如果已存在则更新
     *
     * @param key   关键字
     * @param value Json串
     * @param isRestore 下次是否需要恢复
     * @return
     */
    @JvmOverloads
    fun putObjectInString(key: String?, value: String?, isRestore: Boolean = false): Int {
        if (key == null) return -4202
        if (value == null) return -4201
        // The string is stored as given, without a JSON check; problems surface only when getData
        // parses it.
        return this.insert(key, value, isObject = true, isStorage = isRestore)
    }

    /**
     * 获取String数据
     *
     * @param key          关键字
     * @param defaultValue 默认值
     * @return
     */
    fun getString(key: String?, defaultValue: String?): String? {
        if (key == null) return defaultValue
        val obj = query(key, STRING_FIELD)
        // query yields null when no row exists or no context is set, so the default is returned in
        // both cases.
        return if (obj is String) obj else defaultValue
    }

    /**
     * 获取String加密数据
     *
     * @param key          关键字
     * @param defaultValue 默认值
     * @return
     */
    fun getEncryptString(key: String?, defaultValue: String?): String? {
        if (key == null) return defaultValue
        return when (val obj = query(key, STRING_FIELD)) {
            is String -> AesUtils.aesDecrypt(obj, MagicSecret.getSecretKey(1))
            else -> defaultValue
        }
    }

    /**
     * 获取Int数据
     *
     * @param key          关键字
     * @param defaultValue 默认值
     * @return
     */
    fun getInt(key: String?, defaultValue: Int): Int {
        if (key == null) return defaultValue
        val obj = query(key, INT_FIELD)
        return if (obj is Int) obj else defaultValue
    }

    /**
     * 获取Boolean数据
     *
     * @param key          关键字
     * @param defaultValue 默认值
     * @return
     */
    fun getBool(key: String?, defaultValue: Boolean): Boolean {
        if (key == null) return defaultValue
        val obj = query(key, BOOLEAN_FIELD)
        // Example: a stored true comes back as 1 and gives true, 0 gives false, and a missing row
        // gives defaultValue.
        return if (obj is Int) obj == 1 else defaultValue
    }

    /**
     * 获取Float数据
     *
     * @param key          关键字
     * @param defaultValue 默认值
     * @return
     */
    fun getFloat(key: String?, defaultValue: Float): Float {
        if (key == null) return defaultValue
        val obj = query(key, FLOAT_FIELD)
        return if (obj is Float) obj else defaultValue
    }

    /**
     * 获取对象数据
     *
     * @param key      关键字
     * @param classOfT 类字节码
     * @param <T>      待转换的对象
     * @return
    </T> */
    fun <T> getData(key: String?, classOfT: Class<T>): T? {
        if (key == null) return null
        // getDataString returns "" for a missing key, which Gson turns into null. Malformed JSON
        // throws here, because unlike the Type overload this one has no catch.
        return gson.fromJson<T>(getDataString(key), classOfT)
    }

    /**
     * 获取对象数据
     *
     * @param key   关键字
     * @param type  类字节码
     * @param <T>   待转换的对象
     * @return
    </T> */
    fun <T> getData(key: String?, type: Type?): T? {
        if (key == null) return null
        if (type == null) return null
        val dataString = getDataString(key)
        return try {
            // Any parse or type mismatch exception becomes a null result.
            gson.fromJson<T>(dataString, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * @param key 关键字
     * @return
     */
    fun deleteValue(key: String?): Int {
        if (key == null) return -4202
        val uri = Uri.parse("content://$URI_STRING/$key")
        // A count of -1 maps to -4208; any other count, including 0 when no row matched, yields
        // 4200.
        val deleteCount: Int? = mContext?.contentResolver?.delete(uri, "$URL_PRIMARY_FIELD = ?", arrayOf(key))
        if (deleteCount == -1) {
            return -4208
        }
        return 4200
    }

    /**
     * @param key 关键字
     * @return
     */
    public fun deleteValue(key: Array<String?>?): Int {
        // Returns the total number of deleted rows instead of a status code. Counts that are null
        // or -1 are skipped; for example, three keys deleting 1, 0 and 1 rows return 2.
        if (mContext == null) return -4207
        if (key == null) return -4202
        var count = 0
        key.forEach { value ->
            val uri = Uri.parse("content://$URI_STRING/$value")
            val deleteCount: Int? = mContext?.contentResolver?.delete(uri, "$URL_PRIMARY_FIELD = ?", arrayOf(value))
            if (deleteCount != null && deleteCount != -1) {
                count += deleteCount
            }
        }
        return count
    }

    /**
     * 删除所有标记为需要恢复的数据
     *
     * @return 删除的条数或错误码
     */
    fun restoreData(): Int {
        // Collects the key of every row whose restore flag matches "1" and deletes them through
        // the array overload, returning the deleted-row count. Query exceptions give -4206, and a
        // null or empty cursor gives -4208.
        if (mContext == null) return -4207
        val uri = Uri.parse("content://$URI_STRING")
        val cursor: Cursor?
        try {
            cursor = mContext?.contentResolver?.query(uri, arrayOf(URL_PRIMARY_FIELD), "$IS_STORAGE_FIELD = ?", arrayOf("1"), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return -4206
        }
        if (cursor == null) return -4208
        return cursor.use {
            // This return leaves restoreData from inside the inline use block, so the cursor is
            // still closed.
            if (it.count <= 0) return -4208
            val array = Array<String?>(it.count) { "" }
            while (it.moveToNext()) {
                val keyCloumnIndex: Int = cursor.getColumnIndex(URL_PRIMARY_FIELD)
                val key: String? = cursor.getString(keyCloumnIndex)
                // moveToNext starts from position -1, so the positions run from 0 to count-1 and
                // fill the array exactly.
                array[cursor.position] = key
                Log.d(TAG, "cursor key:$key")
            }
            // Deletion runs inside use, while the cursor is still open.
            this.deleteValue(array)
        }
    }

    /**
     * @param key 关键字
     * @return
     */
    fun getDataString(key: String): String {
        val obj = query(key, OBJECT_FIELD)
        // OBJECT_FIELD is read here, so values stored with putString are not visible through this
        // method.
        return if (obj is String) obj else {"" }
    }

    /**
     * 插入数据
     *
     * @param key       关键字
     * @param value     值
     * @param isObject  是否Object
     * @return
     */
    @JvmOverloads
    private fun insert(key: String?, value: Any?, isObject: Boolean = false, isStorage: Boolean = false): Int {
        if (mContext == null) return -4207
        val uri = Uri.parse("content://$URI_STRING/$key")
        val cv = ContentValues()
        cv.put(URL_PRIMARY_FIELD, key)
        // A value of any other type, such as a Long, adds no value column; the row is still
        // written with its key and restore flag.
        when (value) {
            is Int -> cv.put(INT_FIELD, value)
            is String -> {
                if (isObject) {
                    cv.put(OBJECT_FIELD, value)
                } else {
                    cv.put(STRING_FIELD,value)
                }
            }
            is Boolean -> {
                cv.put(BOOLEAN_FIELD, value)
            }
            is Float -> {
                cv.put(FLOAT_FIELD, value)
            }
        }
        // The restore flag is written on every insert and is false unless isRestore is passed.
        cv.put(IS_STORAGE_FIELD, isStorage)
        val rowUri: Uri?
        try {
            // Only RemoteException is caught; any other exception from the provider propagates to
            // the caller.
            rowUri = mContext?.contentResolver?.insert(uri, cv)
        } catch (e: RemoteException) {
            return -4205
        }
        if (rowUri == null) return -4204
        if (uri != rowUri) return -4206
        Log.d("DataAccess", "insert:$rowUri")
        return 4200
    }

    /**
     * 查询
     *
     * @param key      关键字
     * @param valueField 查询值
     * @return
     */
    private fun query(key: String?, valueField: String?): Any? {
        // Stays null when the context is unset, the cursor is null, no row matches, or valueField
        // is none of the five column names.
        var resultValue: Any? = null
        //通过Uri,query参数获取query的结果的游标
        val uri = Uri.parse("content://$URI_STRING/$key")
        val cursor: Cursor? = mContext?.contentResolver?.query(uri, arrayOf(URL_PRIMARY_FIELD, valueField), "$URL_PRIMARY_FIELD = ?", arrayOf(key), null)
        cursor?.use {
            // Every matching row overwrites resultValue, so with duplicates the last row's value
            // wins.
            while (cursor.moveToNext()) {
                when (valueField) {
                    INT_FIELD -> {
                        resultValue = cursor.getInt(cursor.getColumnIndex(valueField))
                    }
                    FLOAT_FIELD -> {
                        resultValue = cursor.getFloat(cursor.getColumnIndex(valueField))
                    }
                    BOOLEAN_FIELD -> {
                        // Booleans are read as Int; getBool turns 1 into true.
                        resultValue = cursor.getInt(cursor.getColumnIndex(valueField))
                    }
                    STRING_FIELD, OBJECT_FIELD -> {
                        resultValue = cursor.getString(cursor.getColumnIndex(valueField))
                    }
                }
            }
        }
        return resultValue
    }

    /**
     * 注册数据变化监听
     *
     * @param urls               关键字
     * @param dataChangeObserver 观察者
     * @return
     */
    fun registerDataObserver(urls: Array<String>, dataChangeObserver: DataObserver?) {
        logger.i(TAG, "registerDataObserver$urls")
        // A null observer is ignored, and re-registering the current observer is a no-op even if
        // urls differ.
        if (dataChangeObserver == null) return
        if (mDataObserver == dataChangeObserver) return
        // The same ContentObserver instance covers every URI, so all earlier registrations are
        // dropped before the new keys are added.
        mContext?.contentResolver?.unregisterContentObserver(this)
        mDataObserver = dataChangeObserver
        urls.forEach { url ->
            val uri = Uri.parse("content://$URI_STRING/$url")
            mContext?.contentResolver?.registerContentObserver(uri, true, this)
        }
    }

    /**
     * 解除监听
     */
    public fun unregisterDataObserver() {
        mDataObserver = null
        mContext?.contentResolver?.unregisterContentObserver(this)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        var lastPath: String = uri?.encodedPath ?: ""
        if (lastPath.isEmpty()) return
        if (lastPath.startsWith("/")) lastPath = lastPath.substring(1)
        mDataObserver?.dataChanged(selfChange, lastPath)
    }

}
