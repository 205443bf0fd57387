/*
 * Implements one callback type whose classId picks one of three review-flow steps, each using the
 * same manager and reviewInfo. Step 0 binds to the review service and completes the given emitter
 * with Unit once the connection reports success. Step 1 launches the review activity and completes
 * the emitter with the activity result. Any other id returns a SingleFrom built around a new
 * step-1 handler. Steps 0 and 1 expect a SingleEmitterImpl argument, and any exception thrown
 * during setup goes to emitter.error instead of escaping invoke.
 */
package ru.rustore.sdk.review

import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.reactive.single.SingleEmitterImpl
import ru.rustore.sdk.reactive.single.SingleFrom
import ru.rustore.sdk.review.model.ReviewInfo

/**
 * One-argument callback that drives the review flow; [classId] selects the step.
 */
class ReviewResultHandler(
    @JvmField val manager: ReviewManagerImpl,
    @JvmField val reviewInfo: ReviewInfo,
    @JvmField val classId: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        return when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val emitter = p1 as SingleEmitterImpl<Any?>
                runCatching {
                    val context = manager.context as Context
                    val applicationId = manager.applicationId as String
                    val connection = ProviderServiceConnection(
                        context,
                        reviewInfo,
                        applicationId,
                        { emitter.success(Unit) },
                        EmitterErrorCallback(emitter, 1),
                    )
                    // Two separate EmitterErrorCallback instances are created: flag 0 for the bind
                    // call and flag 1 inside the connection. A failure to bind and a failure
                    // reported by the connection both reach the same emitter.
                    ReviewManagerImpl.bindReviewService(manager.context as Context, EmitterErrorCallback(emitter, 0), connection)
                }.exceptionOrNull()?.let { e ->
                    emitter.error(e)
                }
                unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val emitter = p1 as SingleEmitterImpl<Any?>
                runCatching {
                    val context = manager.context as Context
                    // The intent carries the application id and every entry from reviewInfo's
                    // bundle. The emitter completes with whatever result the activity returns.
                    val intent = Intent("ru.vk.store.RequestAppReview")
                    intent.putExtra("KEY_APPLICATION_ID", manager.applicationId as String?)
                    intent.putExtras(reviewInfo.toBundle())
                    ru.rustore.sdk.core.util.openActivityForResult(context, intent) { result ->
                        emitter.success(result)
                    }
                }.exceptionOrNull()?.let { e ->
                    emitter.error(e)
                }
                unit
            }
            else -> {
                SingleFrom(ReviewResultHandler(manager, reviewInfo, 1), 1)
            }
        }
    }
}
