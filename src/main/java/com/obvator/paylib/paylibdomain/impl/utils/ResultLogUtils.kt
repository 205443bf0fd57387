/*
 * Logs a failed Result's exception at error level and returns that same Result, so calls can
 * chain.
 */
package com.obvator.paylib.paylibdomain.impl.utils

import com.obvator.paylib.payliblogging.api.logging.PaylibLogger
import com.obvator.paylib.paylibutils.lib.ThrowableFormatter

internal fun <T> Result<T>.logFailure(logger: PaylibLogger): Result<T> = apply {
    exceptionOrNull()?.let { logger.e { "Throwable: ${ThrowableFormatter.describe(it)}" } }
}
