// Stand-in for the clickstream SDK's meta/profile gateway interface: the two change callbacks.
package ru.melrano.mobile.clickstream.gateways;

import ru.melrano.mobile.clickstream.meta.callbacks.OnMetaOrProfileChangedCallback;

public interface SberbankAnalyticsMetaAndProfileGateway {
    void setOnMetaChangingCallback(OnMetaOrProfileChangedCallback callback);

    void setOnProfileChangingCallback(OnMetaOrProfileChangedCallback callback);
}
