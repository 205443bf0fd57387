// Stand-in for paylib's device-authentication delegate type, which DeviceAuthFactory injects.
package com.obvator.paylib.paylibnative.api.deviceauth

interface DeviceAuthDelegate
