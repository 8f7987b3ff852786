package com.melrovo.fileserver.constant

/**
 * The storage node that /HikCStor/BestNode names for an upload: its gateway and the upload token.
 */
data class BestNode(
    val token: String = "",
    val gatewayIP: String = "",
    val gatewayPort: String = ""
)
