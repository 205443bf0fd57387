/*
 * Supplies SaveCardScreenHandler instances to a Dagger graph, building each one from the logger
 * factory that its single provider returns.
 */
package com.obvator.paylib.paylibnative.ui.domain.savecardscreen;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveCardScreenFactory implements Factory<SaveCardScreenHandler> {
  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public SaveCardScreenFactory(Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public SaveCardScreenHandler get() {
    // Builds a new handler on every call, and fetches the logger factory at that moment rather
    // than when this factory is created.
    return newInstance(loggerFactoryProvider.get());
  }

  /**
   * Static entry point that wraps the given provider without calling it.
   */
  public static SaveCardScreenFactory create(
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new SaveCardScreenFactory(loggerFactoryProvider);
  }

  public static SaveCardScreenHandler newInstance(
      PaylibLoggerFactory loggerFactory) {
    return new SaveCardScreenHandler(loggerFactory);
  }
}
