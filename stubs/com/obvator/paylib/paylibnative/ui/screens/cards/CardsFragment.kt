// Stand-in for paylib's cards screen, built by CardsViewModelFactory from its two deps.
package com.obvator.paylib.paylibnative.ui.screens.cards

import com.obvator.paylib.paylibnative.ui.common.CommonTools
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerScope

class CardsFragment(val container: RootContainerScope, val commonTools: CommonTools)
