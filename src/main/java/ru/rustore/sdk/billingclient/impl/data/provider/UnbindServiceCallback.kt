/*
 * Delivers a value to a wrapped callback, then unbinds the service connection held in a shared
 * reference.
 */
package ru.rustore.sdk.billingclient.impl.data.provider

import android.content.Context
import android.content.ServiceConnection

import io.reactivex.exceptions.CompositeException

import kotlin.jvm.internal.Ref

import ru.rustore.sdk.billingclient.impl.utils.ResumeContinuationCallback

internal class UnbindServiceCallback<T>(
        private val callback: ResumeContinuationCallback,
        private val context: Context,
        private val connectionRef: Ref.ObjectRef<ServiceConnection?>
): (T) -> Unit {

    override fun invoke(value: T) {
        callback(value)
        // The connection is read at call time, so it can be set after this callback is built.
        CompositeException.WrappedPrintStream.unbindServiceSafely(context, connectionRef.element)
    }
}
