/*
 * Shared constants: the provider authority used to build every data URI, and the key-value table's
 * column names.
 */
@file:JvmName("DataAccessKt")

package com.melrovo.storage

/** 数据存储的保存网址  */
const val URI_STRING = "com.melrovo.storage"
/** 数据库字段值  */
const val URL_PRIMARY_FIELD = "PRIMARY_KEY"
const val INT_FIELD = "Integer"
const val STRING_FIELD = "String"
const val OBJECT_FIELD = "Object"
const val FLOAT_FIELD = "Float"
const val BOOLEAN_FIELD = "Boolean"
const val IS_STORAGE_FIELD = "IsRestore"
