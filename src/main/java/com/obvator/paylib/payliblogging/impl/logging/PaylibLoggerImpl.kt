/*
 * Implements the library logger by forwarding each level to an optional external logger, choosing
 * the matching ExternalPaylibLogger method by function reference. All five level methods go
 * through logWith. logWith drops the message when no external logger is set, and adds a sandbox
 * tag to it when the config reports sandbox mode.
 */
package com.obvator.paylib.payliblogging.impl.logging

import com.obvator.paylib.payliblogging.api.logging.ExternalPaylibLogger
import com.obvator.paylib.payliblogging.api.logging.PaylibLogger
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggingConfig

import kotlin.reflect.KFunction3

internal class PaylibLoggerImpl(
    private val config: PaylibLoggingConfig?,
    private val externalLogger: ExternalPaylibLogger?,
) : PaylibLogger {

    override fun d(t: Throwable?, l: () -> String) {
        this.logWith(ExternalPaylibLogger::d, t, l)
    }

    override fun e(t: Throwable?, l: () -> String) {
        this.logWith(ExternalPaylibLogger::e, t, l)
    }

    override fun i(t: Throwable?, l: () -> String) {
        this.logWith(ExternalPaylibLogger::i, t, l)
    }

    override fun v(t: Throwable?, l: () -> String) {
        this.logWith(ExternalPaylibLogger::v, t, l)
    }

    override fun w(t: Throwable?, l: () -> String) {
        this.logWith(ExternalPaylibLogger::w, t, l)
    }

    fun logWith(
        level: KFunction3<ExternalPaylibLogger, Throwable?, () -> String, Unit>,
        throwable: Throwable?,
        lazyMsg: () -> String,
    ) {
        // When externalLogger is null, nothing is logged and lazyMsg is never invoked.
        this.externalLogger?.let { externalLogger ->
            // In sandbox mode the message is wrapped before it reaches the external logger
            val lazyMsgWithMask: () -> String = if (this.isSandbox()) {
                { "[Sandbox] " + lazyMsg() }
            } else {
                lazyMsg
            }
            // The reference is called with the receiver as its first argument, so
            // ExternalPaylibLogger::w becomes externalLogger.w(throwable, lazyMsgWithMask).
            level(externalLogger, throwable, lazyMsgWithMask)
        }
    }

    fun isSandbox(): Boolean {
        return this.config?.isSandbox() == true
    }
}
