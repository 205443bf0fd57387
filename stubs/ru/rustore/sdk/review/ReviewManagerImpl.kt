// Stand-in for the RuStore review SDK's review manager (the game's ru.rustore.sdk.review.x): it holds
// the context and application id that ReviewResultHandler reads, binds the RuStore review service
// (failing with RuStoreNotInstalledException where RuStore is absent), and offers the public call
// requestReviewFlow() as a task.
package ru.rustore.sdk.review

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.util.findRuStoreServiceComponentName
import ru.rustore.sdk.review.model.ReviewInfo

class ReviewManagerImpl(@JvmField val context: Context, @JvmField val applicationId: String) {

    fun requestReviewFlow(): Task<ReviewInfo> = Task.create {
        val connection = RequestReviewFlowServiceConnection(
            context, applicationId, TaskSuccessResultCallback(this), TaskErrorResultCallback(this),
        )
        bindReviewService(context, TaskErrorResultCallback(this), connection)
    }

    companion object {
        @JvmStatic
        fun bindReviewService(context: Context, onError: (Throwable) -> Unit, connection: ServiceConnection) {
            val intent = Intent("ru.vk.store.provider.review.RemoteReviewProvider")
            val component = context.packageManager.queryIntentServices(intent, 0).findRuStoreServiceComponentName()
            if (component == null) {
                onError(RuStoreNotInstalledException())
                return
            }
            intent.component = component
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                onError(RuStoreException("RuStore review service is not available"))
            }
        }
    }
}
