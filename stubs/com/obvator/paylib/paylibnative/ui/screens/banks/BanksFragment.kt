// Stand-in for paylib's banks screen, built by BanksViewModelFactory from its two deps.
package com.obvator.paylib.paylibnative.ui.screens.banks

import com.obvator.paylib.paylibnative.ui.common.CommonTools
import com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerScope

class BanksFragment(val container: RootContainerScope, val commonTools: CommonTools)
