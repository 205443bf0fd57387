/*
 * Builds one review dependency from reviewComponent each time invoke runs, chosen by id: 0 returns
 * the metrics client held for the component's context, 1 a ReviewManagerImpl over the store and
 * task runner, and any other id a ReviewStore over the repository and metrics client.
 */
package ru.rustore.sdk.review

import kotlin.jvm.internal.Lambda

import ru.rustore.sdk.metrics.internal.MetricsClientHolder

public class ServiceProvider public constructor(
  public val reviewComponent: ReviewComponent,
  public val id: Int
) : Lambda<Any>(0), Function0<Any> {
  override fun invoke(): Any {
    when (this.id) {
      0 -> {
        return MetricsClientHolder.Companion.getInstance(
          this.reviewComponent.context
        ).metricsClient
      }

      1 -> {
        return ReviewManagerImpl(
          this.reviewComponent.store.value,
          this.reviewComponent.taskRunner.value
        )
      }

      else -> {
        return ReviewStore(
          this.reviewComponent.repository.value,
          this.reviewComponent.metricsClient.value
        )
      }
    }
  }
}
