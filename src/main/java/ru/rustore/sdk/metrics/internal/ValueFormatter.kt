/*
 * Shared lambdas render values as single-quoted or two-digit hex text, plus no-op handlers.
 */
package ru.rustore.sdk.metrics.internal

internal object ValueFormatter {

    @JvmField
    val QUOTED_PROPERTY: (TextValue) -> String = { "'${it.value}'" }

    @JvmField
    val QUOTED_STRING: (String) -> String = { "'${it}'" }

    /**
     * Negative bytes print as two digits too: -1 gives ff, 10 gives 0a.
     */
    @JvmField
    val HEX_BYTE: (Byte) -> String = { String.format("%02x", it) }

    /** Handlers that deliberately do nothing. */
    @JvmField
    val IGNORE_THROWABLE: (Throwable) -> Unit = { }

    @JvmField
    val IGNORE_UNIT: (Unit) -> Unit = { }
}
