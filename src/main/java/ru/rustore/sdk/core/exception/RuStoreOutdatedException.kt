/*
 * Exception whose message is passed in directly or chosen from an integer code; any code other
 * than 1, 2 or 3 falls back to a generic text.
 */
package ru.rustore.sdk.core.exception

class RuStoreOutdatedException(message: String) : RuStoreException(message) {

    constructor(code: Int) : this(
        message = when (code) {
            1 -> "RuStore application banned"
            2 -> "RuStore user banned"
            3 -> "RuStore User Not Authorized"
            else -> "RuStore outdated"
        }
    )
}
