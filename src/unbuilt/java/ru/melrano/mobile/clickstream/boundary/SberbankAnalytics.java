/*
 * Builds an analytics client and hands the events it is given to a mediator. Builder gathers
 * optional settings: the meta and profile collectors, URL, network factory, database flag, profile
 * keys and listeners. build() turns these into a default configurator unless one was supplied, and
 * a factory then makes the mediator from it. The client keeps a list of listeners and passes each
 * event to one of the mediator's retain methods. A listener given to sendEvent is added to that
 * list at most once.
 */
package ru.melrano.mobile.clickstream.boundary;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsDefaultConfigurator;
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsDefaultConfiguratorManager;
import ru.melrano.mobile.clickstream.factory.DefaultNetworkFactory;
import ru.melrano.mobile.clickstream.factory.NetworkFactory;
import ru.melrano.mobile.clickstream.factory.SberbankAnalyticsFactory;
import ru.melrano.mobile.clickstream.interactor.SberbankAnalyticsMediator;
import ru.melrano.mobile.clickstream.meta.AnalyticsMetaCollector;
import ru.melrano.mobile.clickstream.meta.AnalyticsProfileCollector;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent;
import ru.melrano.mobile.clickstream.models.data.converters.ConverterToAnalyticsRequestBean;
import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;
import ru.melrano.mobile.clickstream.network.SberbankAnalyticsNetworkResult;
import ru.melrano.mobile.clickstream.utils.Preconditions;
import ru.melrano.mobile.clickstream.utils.StringUtils;

/**
 * Sberbank analytics implementation.
 */
public class SberbankAnalytics implements ISberbankAnalytics {
    /**
     * Receives every event. Ordinary events and usersData events go to different retain methods.
     */
    private final SberbankAnalyticsMediator mAnalyticsMediator;
    /**
     * Starts as a copy of the Builder's listeners and grows only through sendEvent.
     */
    private final List<RequestReadyListener> mRequestReadyListeners = new ArrayList<>();

    /**
     * Send event.
     * @param event clickstream event
     */
    @Override
    public void sendEvent(@NonNull SberbankAnalyticsEvent event) {
        // Passes a null listener, so no listener is added.
        sendEvent(event, null);
    }

    /**
     * Send specific event for usersData table
     * @param event clickstream event
     */
    @Override
    public void sendUsersDataEvent(@NonNull SberbankAnalyticsEvent event) {
        // Unlike sendEvent, this never touches the listener list.
        mAnalyticsMediator.retainUsersDataEvent(event);
    }

    private SberbankAnalytics(
            @NonNull List<RequestReadyListener> listeners,
            @NonNull SberbankAnalyticsMediator mediator
    ) {
        // Copies the Builder's list, so calling addListener on the Builder later does not change
        // this instance.
        this.mRequestReadyListeners.addAll(listeners);
        this.mAnalyticsMediator = mediator;
    }

    /**
     * Send event.
     * @param event clickstream event
     */
    @Override
    public void sendEvent(@NonNull SberbankAnalyticsEvent event, @Nullable RequestReadyListener listener) {
        // The listener is added before the event is retained. A listener already in the list (by
        // equals) is not added again, and a null listener only leads to the event being retained.
        if (listener != null && !mRequestReadyListeners.contains(listener)) {
            mRequestReadyListeners.add(listener);
        }
        mAnalyticsMediator.retainEvent(event);
    }

    /**
     * Builder class for {@link SberbankAnalytics}
     */
    @SuppressWarnings("unused")
    public static class Builder {
        /**
         * Shared by all builders. Used when setNetworkFactory is never called or is given null.
         */
        private static final NetworkFactory DEFAULT_NETWORK_FACTORY = new DefaultNetworkFactory();

        /**
         * Both collectors stay null unless setAnalyticsMetaCollector is called, and build() passes
         * them to the manager as they are.
         */
        @Nullable
        private AnalyticsMetaCollector mAnalyticsMetaCollector;
        @Nullable
        private AnalyticsProfileCollector mAnalyticsProfileCollector;
        /**
         * Stays null unless setCustomUrl is called. In that case build() leaves the manager's URL
         * unset.
         */
        @Nullable
        private String mUrl;
        @Nullable
        private ConverterToAnalyticsRequestBean mConverter;
        /**
         * When this is set, build() uses it as it is and ignores the collectors, URL, network
         * factory, database flag and profile keys. build() also stores its default configurator
         * here. So a later build() on the same Builder reuses that configurator, and setters
         * called in between have no effect.
         */
        @Nullable
        private SberbankAnalyticsConfigurator mSberbankAnalyticsConfigurator;
        @Nullable
        private AnalyticsEventSender mEventSender;
        @NonNull
        private NetworkFactory mNetworkFactory = DEFAULT_NETWORK_FACTORY;
        @NonNull
        private final Context mContext;
        @NonNull
        private final List<RequestReadyListener> mRequestReadyListeners;
        @NonNull
        private final List<String> mRestoreProfileKeys;
        /**
         * False by default, so the database stays off unless setAnalyticsDbEnabled(true) is
         * called.
         */
        private boolean mIsDbEnabled;

        /**
         * Creates new class builder instance.
         *
         * @param context application context;
         */
        public Builder(@NonNull Context context) {
            // The context is required. Both lists start empty and only grow.
            this.mContext = Preconditions.checkNotNull(context);
            this.mRequestReadyListeners = new ArrayList<>();
            this.mRestoreProfileKeys = new ArrayList<>();
        }

        /**
         * Add response listener.
         *
         * @param listener response listener
         * @return self {@link SberbankAnalytics.Builder}
         */
        public Builder addListener(@NonNull RequestReadyListener listener) {
            // Keeps listeners in the order they were added and allows duplicates, unlike
            // sendEvent.
            this.mRequestReadyListeners.add(Preconditions.checkNotNull(listener, "Listener can't be null!"));
            return this;
        }

        public ISberbankAnalytics build() {
            if (mSberbankAnalyticsConfigurator == null) {
                SberbankAnalyticsDefaultConfiguratorManager manager = new SberbankAnalyticsDefaultConfiguratorManager();
                manager.setAnalyticsMetaCollector(mAnalyticsMetaCollector, mAnalyticsProfileCollector);
                if (mUrl != null) {
                    manager.setUrl(mUrl);
                }
                // A new event sender is made by the network factory each time a default
                // configurator is built.
                manager.setEventSender(mNetworkFactory.createEventSender());
                // Casts each response to SberbankAnalyticsNetworkResult, so any other response
                // type throws ClassCastException when it is converted.
                manager.setConverter(response -> ((SberbankAnalyticsNetworkResult) response).getRequestBean());
                manager.setDbEnabled(mIsDbEnabled);
                manager.setRestoreProfileKeys(mRestoreProfileKeys);
                mSberbankAnalyticsConfigurator = new SberbankAnalyticsDefaultConfigurator(manager);
            }
            // The factory combines the configurator with the context to produce the mediator.
            SberbankAnalyticsFactory factory = new SberbankAnalyticsFactory(mSberbankAnalyticsConfigurator, mContext);
            return new SberbankAnalytics(mRequestReadyListeners, factory.buildSberbankAnalyticsMediator());
        }

        public Builder setAnalyticsDbEnabled(boolean isDbEnabled) {
            mIsDbEnabled = isDbEnabled;
            return this;
        }


        /**
         * Set analytics meta getter
         *
         * @param analyticsMetaCollector analytics meta getter
         * @return self {@link SberbankAnalytics.Builder}
         */
        public Builder setAnalyticsMetaCollector(@NonNull AnalyticsMetaCollector analyticsMetaCollector, @NonNull AnalyticsProfileCollector analyticsProfileCollector) {
            this.mAnalyticsMetaCollector = Preconditions.checkNotNull(analyticsMetaCollector, "Meta getter can't be null!");
            this.mAnalyticsProfileCollector = Preconditions.checkNotNull(analyticsProfileCollector, "Profile getter can't be null!");
            return this;
        }

        /**
         * Set sberbank analytics configurator and build {@link SberbankAnalytics}
         *
         * @param sberbankAnalyticsConfigurator sberbank analytics configurator
         * @return built instance {@link SberbankAnalytics}
         */
        public ISberbankAnalytics setConfiguratorAndBuild(@NonNull SberbankAnalyticsConfigurator sberbankAnalyticsConfigurator) {
            // Since the configurator is now non-null, build() skips the default setup and uses
            // this one.
            this.mSberbankAnalyticsConfigurator = Preconditions.checkNotNull(sberbankAnalyticsConfigurator, "Configurator can't be null!");
            return build();
        }

        /**
         * Set custom url
         *
         * @param url custom url
         * @return self {@link SberbankAnalytics.Builder}
         */
        public Builder setCustomUrl(@NonNull String url) {
            this.mUrl = Preconditions.checkNotNull(url, "Url can't be null!");
            return this;
        }

        /**
         * Set custom request factory for requests to the server.
         *
         * @param networkFactory request factory interface {@link NetworkFactory}
         * @return self {@link SberbankAnalytics.Builder}
         */
        public Builder setNetworkFactory(@Nullable NetworkFactory networkFactory) {
            // A null argument restores the shared default instead of being stored.
            this.mNetworkFactory = (networkFactory == null) ? DEFAULT_NETWORK_FACTORY : networkFactory;
            return this;
        }

        /**
         * Set profile keys to restore; empty keys are skipped
         *
         * @param restoreProfileKeys names of profile's fields to save key
         * @return self {@link Builder}
         */
        public Builder setRestoreProfileKeys(@NonNull String... restoreProfileKeys) {
            // Keys build up across calls, and repeats are kept. Example: calling
            // setRestoreProfileKeys("id", "") adds only "id".
            for (String key : restoreProfileKeys) {
                if (StringUtils.isNotEmpty(key)) {
                    mRestoreProfileKeys.add(key);
                }
            }

            return this;
        }

    }
}
