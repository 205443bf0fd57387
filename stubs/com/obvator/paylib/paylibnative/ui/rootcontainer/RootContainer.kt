// Stand-in for paylib's root container, provided by RootContainerModule.
package com.obvator.paylib.paylibnative.ui.rootcontainer

class RootContainer
