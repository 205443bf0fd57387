/*
 * Static-only access point to the shared text-input storage; each call to the getter returns the
 * same instance from the holder class.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

public final class SberbankAnalyticsTextInputEntitiesFactory {

    private SberbankAnalyticsTextInputEntitiesFactory() {
        throw new IllegalStateException("Don't create new instance");
    }

    public static SberbankAnalyticsTextInputHandlerStorage getSingletonStorage() {
        return SberbankAnalyticsTextInputEntitiesFactory$SingletonHolder.sInstance;
    }


}
