/*
 * Handles the network result for a sent batch of analytics events. It collects the batch's
 * synthetic ids, logs them and updates the mediator's database gateway. On success the rows are
 * deleted. On failure they are marked as not sending, which undoes the mark the mediator set
 * before sending. The mediator's gateway field is package-private, so this class must stay in the
 * same package.
 */
package ru.melrano.mobile.clickstream.interactor;

import android.util.Log;

import java.util.List;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.network.callbacks.OnEventsSendedCallback;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;

public final class SberbankAnalyticsMediatorImpl$OnEventsSendedCallbackImpl implements OnEventsSendedCallback {
    public final SberbankAnalyticsMediatorImpl mediator;

    public SberbankAnalyticsMediatorImpl$OnEventsSendedCallbackImpl(SberbankAnalyticsMediatorImpl sberbankAnalyticsMediatorImpl) {
        mediator = sberbankAnalyticsMediatorImpl;
    }

    @Override
    public final void onEventsSendedFailure(AnalyticsRequestBean requestBean) {
        SberbankAnalyticsMediatorImpl sberbankAnalyticsMediatorImpl = mediator;
        // Synthetic ids are the database keys given to events when they were stored, so they
        // identify the rows to update.
        List transform = CollectionUtils.transform(requestBean.getData(), AnalyticsData::getSyntheticId);
        Log.d("ClickstreamMediator", "Сбой отправки событий: " + transform);
        sberbankAnalyticsMediatorImpl.mSberbankAnalyticsDBGateway.markDataAsNotSending(transform);
    }

    @Override
    public final void onEventsSendedSuccess(AnalyticsRequestBean requestBean) {
        SberbankAnalyticsMediatorImpl sberbankAnalyticsMediatorImpl = mediator;
        List transform = CollectionUtils.transform(requestBean.getData(), AnalyticsData::getSyntheticId);
        Log.d("ClickstreamMediator", "Успешная отправка событий: " + transform);
        // Deletion happens only after a successful send, so stored events stay in the database
        // until the server has taken them.
        sberbankAnalyticsMediatorImpl.mSberbankAnalyticsDBGateway.deleteData(transform);
    }
}
