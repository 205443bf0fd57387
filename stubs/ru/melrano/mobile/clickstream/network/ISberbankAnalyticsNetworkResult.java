// Stand-in for the clickstream SDK's network result interface: the request and whether it was sent.
package ru.melrano.mobile.clickstream.network;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

public interface ISberbankAnalyticsNetworkResult {
    AnalyticsRequestBean getRequestBean();

    void setWasSuccessfulSent(boolean wasSuccessfulSent);

    boolean wasSuccessfulSent();
}
