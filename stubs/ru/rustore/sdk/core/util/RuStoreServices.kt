// Stand-in for two RuStore SDK helpers that the first commit reaches through R8-merged names
// (kotlin.math.findRuStoreServiceComponentName, com.chartboost.sdk.impl.x.openActivityForResult):
// picking the RuStore app's service out of resolved services, and starting a RuStore screen.
package ru.rustore.sdk.core.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

/** The first resolved service that belongs to the RuStore app (release or QA build), or null. */
fun List<ResolveInfo>.findRuStoreServiceComponentName(): ComponentName? =
    map { it.serviceInfo }
        .firstOrNull { it != null && (it.packageName == "ru.vk.store" || it.packageName == "ru.vk.store.qa") }
        ?.let { ComponentName(it.packageName, it.name) }

/** Starts the activity from any context and reports its start as the result. */
fun openActivityForResult(context: Context, intent: Intent, onResult: (Any?) -> Unit) {
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    onResult(Unit)
}
