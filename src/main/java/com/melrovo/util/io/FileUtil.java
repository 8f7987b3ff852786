/*
 * Holder for file helpers. Its private constructor blocks instantiation, and it declares no other
 * members.
 */
package com.melrovo.util.io;

/**
 * 工具类跟文件相关的方法
 */
public class FileUtil {

    private FileUtil() {
    }
}
