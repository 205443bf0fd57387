// Stand-in for paylib's device-authentication manager, built by DeviceAuthFactory from its two deps.
package com.obvator.paylib.paylibnative.ui.deviceauth

import com.obvator.paylib.paylibnative.api.deviceauth.DeviceAuthDelegate
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory

class DeviceAuthManager(val delegate: DeviceAuthDelegate, val loggerFactory: PaylibLoggerFactory)
