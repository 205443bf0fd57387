// Stand-in for paylib's root-container DI pieces that its Dagger factories build: the fragment host
// (fragment providers by class), the container module and the container scope.
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi

import androidx.fragment.app.Fragment
import com.obvator.paylib.paylibnative.ui.rootcontainer.RootContainer
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory
import javax.inject.Provider

class FragmentHost(
    val fragments: Map<Class<out Fragment>, Provider<Fragment>>,
    val loggerFactory: PaylibLoggerFactory,
)

object RootContainerModule {
    fun provideRootContainer(): RootContainer = RootContainer()
}

interface RootContainerScope
