/*
 * Keeps, per placement id, weak references to listeners, so registering a listener does not keep
 * it alive. add and remove change the sets, while peek and peekAll return the live listeners and
 * remove their entries at the same time. Every access to the map is inside synchronized(lock), so
 * listeners taken out by peek are not returned a second time unless they are added again.
 */
package com.yandex.mobile.ads.mediation.base

import androidx.annotation.GuardedBy
import java.lang.ref.WeakReference
import java.util.Collections

internal class UnityLoadListenerStore<T : Any> {

    private val lock = Any()

    @GuardedBy("lock")
    private val unityAdsOnAdLoadListeners: MutableMap<String, MutableSet<WeakReference<T>>> =
        HashMap()

    private fun getActualLoadListeners(
        loadListeners: Map<String, Set<WeakReference<T>>>
    ): Map<String, Set<T>> {
        // Drops collected referents, then drops placements with no live listener left; for example
        // {"a": [dead], "b": [L]} becomes {"b": {L}}.
        return loadListeners.mapValues { (_, listenerReferences) ->
            listenerReferences.mapNotNull { it.get() }.toSet()
        }.filterValues { it.isNotEmpty() }
    }

    fun add(placementId: String, listener: T) {
        synchronized(lock) {
            val listeners = unityAdsOnAdLoadListeners.getOrPut(placementId) {
                Collections.synchronizedSet(HashSet())
            }

            // WeakReference uses identity equality, so adding the same listener twice stores two
            // entries, and remove clears both.
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * An unknown id returns an empty set, and so does a second call for the same id.
     */
    fun peek(placementId: String): Set<T> = synchronized(lock) {
        val listeners = unityAdsOnAdLoadListeners
            .remove(placementId)
            ?.mapNotNullTo(HashSet()) { it.get() }

        listeners ?: emptySet()
    }

    fun peekAll(): Map<String, Set<T>> = synchronized(lock) {
        val listeners = getActualLoadListeners(unityAdsOnAdLoadListeners)
        unityAdsOnAdLoadListeners.clear()

        listeners
    }

    fun remove(placementId: String, listener: T) {
        synchronized(lock) {
            unityAdsOnAdLoadListeners[placementId]?.apply {
                val iterator = iterator()
                while (iterator.hasNext()) {
                    val listenerReference = iterator.next()
                    val loadListener = listenerReference.get()

                    // Collected references are pruned during the same pass.
                    if (loadListener == null || loadListener == listener) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
