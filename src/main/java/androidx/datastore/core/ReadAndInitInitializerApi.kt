/*
 * Applies a transform to the value held during initialization, under the shared update lock, and
 * writes the result through the store only when it changed. The lock, the completion flag and the
 * value are shared by reference with whoever builds this object.
 */
package androidx.datastore.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

internal class ReadAndInitInitializerApi<T>

constructor(
    private val updateLock: Mutex,
    private val initializationComplete: Ref.BooleanRef,
    private val initData: Ref.ObjectRef<T>,
    private val store: SingleProcessDataStore<T>
) : InitializerApi<T> {
    override suspend fun updateData(transform: suspend T.() -> T): T {
        updateLock.withLock {
            check (!initializationComplete.element) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }
            val newData = transform.invoke(initData.element)

            // Only write when the transform produced a different data object.
            if (newData != initData.element) {
                store.writeData(newData)
                // Set only after writeData returns, so a write that throws leaves the held value
                // unchanged.
                initData.element = newData
            }

            return initData.element
        }
    }
}
