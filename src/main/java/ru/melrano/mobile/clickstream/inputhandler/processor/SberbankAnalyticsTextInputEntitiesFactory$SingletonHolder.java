/*
 * Holds the single shared text-input storage, created when this holder class is first initialized
 * and reused by every later reader.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

public abstract class SberbankAnalyticsTextInputEntitiesFactory$SingletonHolder {
    public static final SberbankAnalyticsTextInputHandlerStorage sInstance
            = new SberbankAnalyticsTextInputHandlerStorage();
}
