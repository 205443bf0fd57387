/*
 * Supplies BanksFragment instances to a Dagger graph, building each one from a RootContainerScope
 * and a CommonTools taken from the two providers it holds. The object produced is the fragment
 * itself.
 */
package com.obvator.paylib.paylibnative.ui.screens.banks;

import com.obvator.paylib.paylibnative.ui.common.CommonTools;
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BanksViewModelFactory implements Factory<BanksFragment> {
  public final Provider<RootContainerScope> containerProvider;

  public final Provider<CommonTools> commonToolsProvider;

  public BanksViewModelFactory(Provider<RootContainerScope> containerProvider,
      Provider<CommonTools> commonToolsProvider) {
    this.containerProvider = containerProvider;
    this.commonToolsProvider = commonToolsProvider;
  }

  @Override
  public BanksFragment get() {
    // Both providers are queried on every call, so each fragment gets whatever those providers
    // return at that time, and no instance is kept here.
    return newInstance(containerProvider.get(), commonToolsProvider.get());
  }

  public static BanksViewModelFactory create(Provider<RootContainerScope> containerProvider,
      Provider<CommonTools> commonToolsProvider) {
    return new BanksViewModelFactory(containerProvider, commonToolsProvider);
  }

  public static BanksFragment newInstance(RootContainerScope container, CommonTools commonTools) {
    return new BanksFragment(container, commonTools);
  }
}
