package com.melrovo.fileserver.constant

/**
 * The storage pools that /HikCStor/PoolList answers.
 */
data class PoolID(val poolIds: List<String> = emptyList())
