package ru.melrano.mobile.clickstream.meta;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsMetaAndProfileGateway;
import ru.melrano.mobile.clickstream.meta.callbacks.OnMetaOrProfileChangedCallback;
import ru.melrano.mobile.clickstream.models.data.reactive.SberbankAnalyticsObservable;
import ru.melrano.mobile.clickstream.utils.Preconditions;

/**
 * Класс, имплементиующий {@link SberbankAnalyticsMetaAndProfileGateway}.
 *
 * <p>Класс подписывается на {@link SberbankAnalyticsObservable} мета и профиль информации
 * и передает изменения в установленные колбеки через {@link #onMetaChanged(Map)} и
 * {@link #onProfileChanged(Map)}.</p>
 */
public class SberbankAnalyticsMetaAndProfileGatewayImpl implements SberbankAnalyticsMetaAndProfileGateway {

    private OnMetaOrProfileChangedCallback mOnMetaChangedCallback;
    private OnMetaOrProfileChangedCallback mOnProfileChangedCallback;

    /**
     *
     * @param metaCollector мета-коллектор, умеющий собирать мета-информацию.
     * @param profileCollector профиль-коллектор, умеющий собирать профиль-информацию.
     */
    public SberbankAnalyticsMetaAndProfileGatewayImpl(@NonNull AnalyticsMetaCollector metaCollector,
                                               @NonNull AnalyticsProfileCollector profileCollector){

        // Intermediate observables: the collectors push into them, and this class listens to them
        // to route changes into the callbacks.
        SberbankAnalyticsObservable observableMeta = new SberbankAnalyticsObservable();
        SberbankAnalyticsObservable observableProfile = new SberbankAnalyticsObservable();

        // Subscriptions are made here in the constructor. Changes that arrive before a callback is
        // set are dropped by the null checks below.
        Preconditions.checkNotNull(metaCollector).updateMeta(observableMeta);
        Preconditions.checkNotNull(profileCollector).updateProfile(observableProfile);
        observableMeta.subscribe(parameterMeta -> onMetaChanged((Map) parameterMeta));
        observableProfile.subscribe(parameterProfile -> onProfileChanged((Map) parameterProfile));
    }

    /**
     *  Этот метод вызывается при изменении мета-информации в {@link AnalyticsMetaCollector}
     *
     * @param metaMap мапа с мета-информацией
     */
    private void onMetaChanged(Map metaMap){
        // Changes received before setOnMetaChangingCallback are not replayed later.
        if (mOnMetaChangedCallback != null){
            mOnMetaChangedCallback.mapChanged(metaMap);
        }
    }

    /**
     *  Этот метод вызывается при изменении профиль-информации в {@link AnalyticsProfileCollector}
     *
     * @param profileMap мапа с профиль-информацией
     */
    private void onProfileChanged(Map profileMap){
        if (mOnProfileChangedCallback != null){
            mOnProfileChangedCallback.mapChanged(profileMap);
        }
    }

    @Override
    public void setOnMetaChangingCallback(@NonNull OnMetaOrProfileChangedCallback callback) {
        // Replaces any earlier callback, so only one meta listener is kept.
        mOnMetaChangedCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    public void setOnProfileChangingCallback(@NonNull OnMetaOrProfileChangedCallback callback) {
        mOnProfileChangedCallback = Preconditions.checkNotNull(callback);
    }
}
