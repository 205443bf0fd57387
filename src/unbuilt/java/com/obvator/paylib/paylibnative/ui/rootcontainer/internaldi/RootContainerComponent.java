/*
 * Declares the root container's dependency graph as a set of accessors for the objects its screens
 * use, among them the fragment factory, routers and config. Callers obtain an instance through
 * FACTORY, whose create method passes five outside tool sets to the Dagger builder and returns the
 * built component.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentFactory;

import com.obvator.paylib.paylibdomain.api.di.PaylibDomainTools;
import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.api.presentation.PaylibHostRouter;
import com.obvator.paylib.paylibnative.ui.common.CommonTools;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.di.PaylibNativeDependencies;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.rootcontainer.RootContainer;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibpayment.api.di.PaylibPaymentTools;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;

public interface RootContainerComponent {
  FragmentFactory getFragmentFactory();

  RootContainer getRootContainer();

  InternalPaylibRouter getRouter();

  LauncherInteractor getLauncherInteractor();

  PaylibLoggerFactory getLoggerFactory();

  PaylibHostRouter getHostRouter();

  CommonTools getCommonTools();

  PaylibConfig getConfig();

  /**
   * Shared singleton entry point, so callers can write RootContainerComponent.FACTORY.create with
   * the five tool sets.
   */
  RootContainerComponentFactory FACTORY = RootContainerComponentFactory.INSTANCE;

  public static final class RootContainerComponentFactory {

    public static final RootContainerComponentFactory INSTANCE = new RootContainerComponentFactory();

    /**
     * Builds the root container component from the given dependencies.
     */
    @NonNull
    public final RootContainerComponent create(
        @NonNull PaylibNativeDependencies commonToolsComponent,
        @NonNull PaylibPaymentTools paymentTools,
        @NonNull PaylibDomainTools domainTools,
        @NonNull PaylibLoggingTools loggingTools,
        @NonNull PaylibPlatformTools platformTools
    ) {
      // Each call runs the builder afresh and returns a new component, so two calls give two
      // graphs that share only the tool objects passed in. The parameter named
      // commonToolsComponent is the PaylibNativeDependencies value.
      return DaggerRootContainerComponent.builder()
        .paylibNativeDependencies(commonToolsComponent)
        .paylibPaymentTools(paymentTools)
        .paylibDomainTools(domainTools)
        .paylibLoggingTools(loggingTools)
        .paylibPlatformTools(platformTools)
        .build();
    }
  }
}
