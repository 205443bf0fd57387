// Stand-in for the RuStore billing SDK's app info provider; SigningCertificateHashes only receives it.
package ru.rustore.sdk.billingclient.impl.data.provider

class AppInfoProvider
