/*
 * Supplies CardsFragment instances to a Dagger graph. Each fragment is constructed from a
 * RootContainerScope and a CommonTools drawn from the two stored providers. The object produced is
 * the fragment, not a view model.
 */
package com.obvator.paylib.paylibnative.ui.screens.cards;

import com.obvator.paylib.paylibnative.ui.common.CommonTools;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardsViewModelFactory implements Factory<CardsFragment> {
  public final Provider<RootContainerScope> containerProvider;

  public final Provider<CommonTools> commonToolsProvider;

  public CardsViewModelFactory(Provider<RootContainerScope> containerProvider,
      Provider<CommonTools> commonToolsProvider) {
    this.containerProvider = containerProvider;
    this.commonToolsProvider = commonToolsProvider;
  }

  @Override
  public CardsFragment get() {
    // Fetches both dependencies anew on each call and returns a new fragment, so repeated calls
    // never share an instance through this factory.
    return newInstance(containerProvider.get(), commonToolsProvider.get());
  }

  public static CardsViewModelFactory create(Provider<RootContainerScope> containerProvider,
      Provider<CommonTools> commonToolsProvider) {
    return new CardsViewModelFactory(containerProvider, commonToolsProvider);
  }

  public static CardsFragment newInstance(RootContainerScope container,
      CommonTools commonTools) {
    return new CardsFragment(container, commonTools);
  }
}
