// Stand-in for the RuStore billing SDK's analytics repository: it holds the context that
// AnalyticsEventPoster posts events with.
package ru.rustore.sdk.billingclient.impl.data.repository

import android.content.Context

class AnalyticsRepository(val context: Context)
