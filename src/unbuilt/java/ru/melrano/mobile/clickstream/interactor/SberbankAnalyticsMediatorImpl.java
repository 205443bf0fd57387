/*
 * Coordinates the analytics pipeline between the entity and the database, network, profile and
 * input gateways. New events are stored in the database to get a synthetic id, then handed to the
 * entity. The entity's ready-to-send callback routes beans to sendDataToServer. That method marks
 * the events as sending and sends them, and the network callback then deletes or unmarks them.
 * Every send path, and the path with nothing stored, restarts the timer.
 */
package ru.melrano.mobile.clickstream.interactor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsDBGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsInputHandlerGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsMetaAndProfileGateway;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsNetworkGateway;
import ru.melrano.mobile.clickstream.handler.ITimerHandler;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEntity;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsMediatorImpl implements SberbankAnalyticsMediator {
    private static final String TAG = "ClickstreamMediator";
    private final SberbankAnalyticsNetworkGateway mSberbankAnalyticsNetworkGateway;

    private final SberbankAnalyticsMetaAndProfileGateway mSberbankAnalyticsMetaAndProfileGateway;

    private final SberbankAnalyticsEntity mSberbankAnalyticsEntity;

    private final SberbankAnalyticsInputHandlerGateway mSberbankAnalyticsInputHandlerGateway;

    private final ITimerHandler mTimerHandler;

    /**
     * Package-private so the nested callback classes can reach the database gateway.
     */
    final SberbankAnalyticsDBGateway mSberbankAnalyticsDBGateway;

    final SberbankAnalyticsConfigurator mConfigurator;

    public SberbankAnalyticsMediatorImpl(@NonNull SberbankAnalyticsNetworkGateway sberbankAnalyticsNetworkGateway,
                                         @NonNull SberbankAnalyticsDBGateway sberbankAnalyticsDBGateway,
                                         @NonNull SberbankAnalyticsMetaAndProfileGateway sberbankAnalyticsMetaAndProfileGateway,
                                         @NonNull SberbankAnalyticsInputHandlerGateway sberbankAnalyticsInputHandlerGateway,
                                         @NonNull SberbankAnalyticsEntity sberbankAnalyticsEntity,
                                         @NonNull SberbankAnalyticsConfigurator configurator,
                                         @NonNull ITimerHandler timerHandler) {
        this.mSberbankAnalyticsNetworkGateway = Preconditions.checkNotNull(sberbankAnalyticsNetworkGateway);
        this.mSberbankAnalyticsDBGateway = Preconditions.checkNotNull(sberbankAnalyticsDBGateway);
        this.mSberbankAnalyticsMetaAndProfileGateway = Preconditions.checkNotNull(sberbankAnalyticsMetaAndProfileGateway);
        this.mSberbankAnalyticsInputHandlerGateway = Preconditions.checkNotNull(sberbankAnalyticsInputHandlerGateway);
        this.mSberbankAnalyticsEntity = Preconditions.checkNotNull(sberbankAnalyticsEntity);
        this.mConfigurator = Preconditions.checkNotNull(configurator);
        this.mTimerHandler = Preconditions.checkNotNull(timerHandler);
        // Callbacks are registered first, so the later steps run with the entity and gateways
        // already connected; the timer starts last, after the database is prepared.
        setCallbacks();
        prepareDb();
        startTimer();
    }

    private void prepareDb() {
        // Restores the configured profile keys from the database into the entity; an empty result
        // adds nothing.
        Map<String, String> map = mSberbankAnalyticsDBGateway.getRestoreProfileData(mConfigurator.restoreProfileKeys());
        if (CollectionUtils.isNotEmpty(map)) {
            mSberbankAnalyticsEntity.addProfileMap(map);
        }
        // The cutoff is now minus clearMonthCount months; with 3, the database receives the moment
        // three months ago.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -mConfigurator.clearMonthCount());
        mSberbankAnalyticsDBGateway.prepareDb(calendar.getTime());
    }


    /**
     * Fetches at most one chunk of lost stored events. When a bean is found it goes to the entity
     * and the timer is not restarted here. When nothing is found, the timer restarts so the cycle
     * continues.
     */
    final void prepareStoredData() {
        AnalyticsRequestBean analyticsRequestBean = mSberbankAnalyticsDBGateway.getLostStoredBean(mConfigurator.chunkSizeGetter());
        if (analyticsRequestBean != null) {
            Log.d(TAG, "События подготовленны для повторной отправки: " + CollectionUtils.transform(analyticsRequestBean.getData(), AnalyticsData::getSyntheticId));
            mSberbankAnalyticsEntity.putStoredBean(analyticsRequestBean);
        } else {
            startTimer();
        }
    }

    final void sendDataToServer(@Nullable AnalyticsRequestBean data) {
        if (data != null) {
            List ids = CollectionUtils.transform(data.getData(), AnalyticsData::getSyntheticId);
            // Marking happens before sending, so the network callback can later delete the rows or
            // unmark them by the same ids.
            mSberbankAnalyticsDBGateway.markDataAsSending(ids);
            mSberbankAnalyticsNetworkGateway.sendEventToNetwork(data);
        }
        // Runs even for a null bean, so the timer keeps cycling when there is nothing to send.
        startTimer();
    }


    private void setCallbacks() {
        // The entity merges the incoming map and returns the merged result, and the database
        // stores that merged map rather than the raw update.
        mSberbankAnalyticsMetaAndProfileGateway.setOnMetaChangingCallback(map -> {
            Map<String, String> newMap = mSberbankAnalyticsEntity.addMetaParams(map);
            mSberbankAnalyticsDBGateway.updateMeta(newMap);
        });

        mSberbankAnalyticsMetaAndProfileGateway.setOnProfileChangingCallback(map -> {
            Map<String, String> newMap = mSberbankAnalyticsEntity.addProfileMap(map);
            mSberbankAnalyticsDBGateway.updateProfile(newMap);
        });

        mSberbankAnalyticsEntity.setOnReadyToSendCallback(new SberbankAnalyticsMediatorImpl$ReadyToSendToNetworkCallbackImpl(this));
        // Text-input records go straight to the entity without storeNewData, so no synthetic id is
        // assigned to them here.
        mSberbankAnalyticsInputHandlerGateway.registerTextInputHandlerCallback(mSberbankAnalyticsEntity::addData);

        mSberbankAnalyticsNetworkGateway.setEventsSendedCallback(new SberbankAnalyticsMediatorImpl$OnEventsSendedCallbackImpl(this));
    }

    private void startTimer() {
        mTimerHandler.startTimer();
    }

    @Override
    public void retainEvent(@NonNull SberbankAnalyticsEvent event) {
        AnalyticsData data = event.getData();
        // Storing first gives the event its synthetic id before the entity holds it, and the send
        // callbacks later use that id to delete or unmark the row.
        long syntheticId = mSberbankAnalyticsDBGateway.storeNewData(data);
        data.setSyntheticId(syntheticId);
        mSberbankAnalyticsEntity.addData(data);
    }

    @Override
    public void retainUsersDataEvent(@NonNull SberbankAnalyticsEvent event) {
        AnalyticsData data = event.getData();
        // Unlike retainEvent, this event is not written to the database and gets no synthetic id.
        mSberbankAnalyticsEntity.addUsersData(data);
    }

    @Override
    public void sendEntityToNetwork() {
        // Only asks the entity for a bean; any sending happens later through the ready-to-send
        // callback.
        mSberbankAnalyticsEntity.requestRequestBean();
    }
}
