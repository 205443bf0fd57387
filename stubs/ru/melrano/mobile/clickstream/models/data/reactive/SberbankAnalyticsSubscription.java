// Stand-in for the clickstream SDK's subscription handle: ends one subscription.
package ru.melrano.mobile.clickstream.models.data.reactive;

public interface SberbankAnalyticsSubscription {
    void unsubscribe();
}
