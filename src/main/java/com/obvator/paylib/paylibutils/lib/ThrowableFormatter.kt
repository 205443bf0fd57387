/*
 * Formats a throwable and, recursively, each cause into one line, e.g. "java.io.IOException:
 * timeout by java.net.SocketException".
 */
package com.obvator.paylib.paylibutils.lib

internal object ThrowableFormatter {

    fun describe(e: Throwable): String = buildString {
        append(e::class.qualifiedName)
        e.message?.let { message ->
            append(": $message")
        }
        e.cause?.let { cause ->
            append(" by ${describe(cause)}")
        }
    }
}
