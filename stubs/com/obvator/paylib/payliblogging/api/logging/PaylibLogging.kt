// Stand-in for the paylib logging API (com.obvator.paylib.payliblogging.api.logging): the SDK's
// logger, the app-supplied external logger, the logging config and the logger factory type.
package com.obvator.paylib.payliblogging.api.logging

interface PaylibLogger {
    fun d(t: Throwable? = null, l: () -> String)
    fun e(t: Throwable? = null, l: () -> String)
    fun i(t: Throwable? = null, l: () -> String)
    fun v(t: Throwable? = null, l: () -> String)
    fun w(t: Throwable? = null, l: () -> String)
}

interface ExternalPaylibLogger {
    fun d(t: Throwable?, l: () -> String)
    fun e(t: Throwable?, l: () -> String)
    fun i(t: Throwable?, l: () -> String)
    fun v(t: Throwable?, l: () -> String)
    fun w(t: Throwable?, l: () -> String)
}

interface PaylibLoggingConfig {
    fun isSandbox(): Boolean
}

interface PaylibLoggerFactory
