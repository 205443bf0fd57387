// Stand-in for the RuStore SDK's exceptions (ru.rustore.sdk.core.exception): the open base
// RuntimeException with a message, and the one reported when the RuStore app is not installed.
package ru.rustore.sdk.core.exception

open class RuStoreException(message: String) : RuntimeException(message)

class RuStoreNotInstalledException : RuStoreException("RuStore is not installed")
