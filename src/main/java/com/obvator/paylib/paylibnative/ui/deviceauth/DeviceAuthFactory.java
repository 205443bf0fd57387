/*
 * Supplies DeviceAuthManager instances to a Dagger graph. It holds one provider for each
 * constructor argument, and on each get call it pulls a fresh value from both and hands them to
 * the constructor.
 */
package com.obvator.paylib.paylibnative.ui.deviceauth;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.api.deviceauth.DeviceAuthDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceAuthFactory implements Factory<DeviceAuthManager> {
  public final Provider<DeviceAuthDelegate> delegateProvider;

  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public DeviceAuthFactory(Provider<DeviceAuthDelegate> delegateProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.delegateProvider = delegateProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public DeviceAuthManager get() {
    // Each call builds a new manager and nothing is cached here, so any single-instance behaviour
    // must come from the providers or an enclosing scope.
    return newInstance(delegateProvider.get(), loggerFactoryProvider.get());
  }

  public static DeviceAuthFactory create(Provider<DeviceAuthDelegate> delegateProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new DeviceAuthFactory(delegateProvider, loggerFactoryProvider);
  }

  public static DeviceAuthManager newInstance(DeviceAuthDelegate delegate, PaylibLoggerFactory loggerFactory) {
    return new DeviceAuthManager(delegate, loggerFactory);
  }
}
