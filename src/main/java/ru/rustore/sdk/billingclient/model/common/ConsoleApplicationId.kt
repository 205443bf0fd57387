package ru.rustore.sdk.billingclient.model.common

/**
 * Application identifier in the RuStore console
 * @property value ConsoleApplicationId value
 */
@JvmInline
value class ConsoleApplicationId(val value: String)
