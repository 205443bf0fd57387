/*
 * Receives request beans from the analytics entity and forwards them to the mediator for sending.
 * A fresh bean smaller than the configured chunk size is topped up with lost events from the
 * database first. A null bean makes the mediator prepare a stored bean instead. Both methods
 * synchronize on this callback object, so they do not run at the same time on one instance.
 */
package ru.melrano.mobile.clickstream.interactor;

import java.util.List;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.models.data.callbacks.ReadyToSendToNetworkCallback;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;

public final class SberbankAnalyticsMediatorImpl$ReadyToSendToNetworkCallbackImpl implements ReadyToSendToNetworkCallback {
    public final SberbankAnalyticsMediatorImpl mediator;

    public SberbankAnalyticsMediatorImpl$ReadyToSendToNetworkCallbackImpl(SberbankAnalyticsMediatorImpl sberbankAnalyticsMediatorImpl) {
        mediator = sberbankAnalyticsMediatorImpl;
    }

    @Override
    public final synchronized void readyToSend(AnalyticsRequestBean requestBean) {
        List<AnalyticsData> lostAnalyticsData;
        SberbankAnalyticsMediatorImpl sberbankAnalyticsMediatorImpl = mediator;
        if (requestBean != null) {
            List transform = CollectionUtils.transform(requestBean.getData(), AnalyticsData::getSyntheticId);
            // Asks the database only when the bean is under the chunk size, and for at most the
            // shortfall. With a chunk size of 50 and 30 events, it requests up to 20 lost events,
            // passing the current ids along. The bean's data list must be mutable for addAll.
            if (transform.size() < sberbankAnalyticsMediatorImpl.mConfigurator.chunkSizeGetter() && CollectionUtils.isNotEmpty(lostAnalyticsData = sberbankAnalyticsMediatorImpl.mSberbankAnalyticsDBGateway.getLostAnalyticsData(transform, sberbankAnalyticsMediatorImpl.mConfigurator.chunkSizeGetter() - transform.size()))) {
                requestBean.getData().addAll(lostAnalyticsData);
            }
            sberbankAnalyticsMediatorImpl.sendDataToServer(requestBean);
        } else {
            // No fresh data: the mediator looks for a stored bean, or restarts the timer if there
            // is none.
            sberbankAnalyticsMediatorImpl.prepareStoredData();
        }
    }

    /**
     * Stored beans are sent as they are, without topping up from lost data.
     */
    @Override
    public final synchronized void readyToSendStoredBean(AnalyticsRequestBean requestBean) {
        mediator.sendDataToServer(requestBean);
    }
}
