/*
 * Dagger factory that returns the RootContainer provided by RootContainerModule. A single shared
 * factory instance is kept in a nested holder class.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import dagger.internal.Preconditions;
import com.obvator.paylib.paylibnative.ui.rootcontainer.RootContainer;

import dagger.internal.Factory;

public final class RootContainerFactory implements Factory<RootContainer> {
  @Override
  public RootContainer get() {
    return provideRootContainer();
  }

  public static RootContainerFactory create() {
    return InstanceHolder.getInstance();
  }

  public static RootContainer provideRootContainer() {
    RootContainer rootContainer = RootContainerModule.INSTANCE.provideRootContainer();
    // Throws if the module method returns null, because this binding is declared non-null.
    Preconditions.checkNotNullFromProvides(rootContainer);
    return rootContainer;
  }

  public abstract static class InstanceHolder {
    public static final RootContainerFactory INSTANCE = new RootContainerFactory();

    public static RootContainerFactory getInstance() {
      return INSTANCE;
    }
  }
}
