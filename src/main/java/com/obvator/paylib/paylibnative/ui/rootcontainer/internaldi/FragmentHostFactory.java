/*
 * Supplies FragmentHost instances to a Dagger graph. The host receives a map from fragment class
 * to a provider of that fragment, plus a logger factory. Both come from providers held here and
 * are read afresh on each get call.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import androidx.fragment.app.Fragment;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class FragmentHostFactory implements Factory<FragmentHost> {
  /**
   * Provider of the class-to-provider map. The map's inner providers are passed through unchanged,
   * so no fragment is created by this factory itself.
   */
  public final Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> mapProvider;

  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public FragmentHostFactory(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> mapProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.mapProvider = mapProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public FragmentHost get() {
    return newInstance(mapProvider.get(), loggerFactoryProvider.get());
  }

  public static FragmentHostFactory create(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> mapProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new FragmentHostFactory(mapProvider, loggerFactoryProvider);
  }

  public static FragmentHost newInstance(Map<Class<? extends Fragment>, Provider<Fragment>> map,
      PaylibLoggerFactory loggerFactory) {
    return new FragmentHost(map, loggerFactory);
  }
}
