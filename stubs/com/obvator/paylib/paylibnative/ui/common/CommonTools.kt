// Stand-in for paylib's common screen tools type, which the screen factories inject.
package com.obvator.paylib.paylibnative.ui.common

interface CommonTools
