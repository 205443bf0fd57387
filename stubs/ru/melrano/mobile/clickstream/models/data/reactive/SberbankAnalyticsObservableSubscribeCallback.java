// Stand-in for the clickstream SDK's observable callback: told each new value.
package ru.melrano.mobile.clickstream.models.data.reactive;

public interface SberbankAnalyticsObservableSubscribeCallback<T> {
    void onValueChanged(T value);
}
