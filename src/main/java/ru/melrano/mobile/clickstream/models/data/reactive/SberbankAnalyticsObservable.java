/*
 * Holds one string map value and pushes each new value to registered callbacks. Subscribing
 * returns a handle whose single method removes that callback again. update stores the value first
 * and then notifies callbacks synchronously, in registration order, on the caller's thread.
 */
package ru.melrano.mobile.clickstream.models.data.reactive;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsObservable {
    /**
     * This is a plain list, so adding the same callback twice means it is notified twice, and one
     * removal drops only its first occurrence.
     */
    private final List<SberbankAnalyticsObservableSubscribeCallback<Map<String, String>>> mCallbackList;

    /**
     * Stays null until the first update, unless the constructor was given a map.
     */
    private Map<String, String> mValue;

    public SberbankAnalyticsObservable() {
        this(null);
    }

    public SberbankAnalyticsObservable(@Nullable Map<String, String> value) {
        mValue = value;
        mCallbackList = new ArrayList<>();
    }

    public Map<String, String> getValue() {
        return mValue;
    }

    public SberbankAnalyticsSubscription subscribe(SberbankAnalyticsObservableSubscribeCallback<Map<String, String>> callback) {
        mCallbackList.add(Preconditions.checkNotNull(callback));
        // The returned subscription captures this callback and removes it from the list when
        // invoked.
        return () -> mCallbackList.remove(callback);
    }

    public void update(Map<String, String> data) {
        mValue = data;
        for (SberbankAnalyticsObservableSubscribeCallback<Map<String, String>> callback : mCallbackList) {
            callback.onValueChanged(data);
        }
    }
}
