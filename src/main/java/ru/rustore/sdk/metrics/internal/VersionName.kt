/*
 * Types a version name string apart from other plain strings.
 */
package ru.rustore.sdk.metrics.internal

@JvmInline
value class VersionName(
    val value: String
)
