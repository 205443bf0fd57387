/*
 * Builds one dependency each time invoke runs, chosen by id: id 0 gives a new RVAuthClient, and
 * any other id gives a ReviewTaskRunner with fresh request, response and error mappers. The shared
 * instance uses id 0.
 */
package ru.rustore.sdk.review

import kotlin.jvm.internal.Lambda

public class DependencyFactory : Lambda<Any>, Function0<Any> {
  public val id: Int

  // Selects the task runner; the component itself is not read.
  public constructor(reviewComponent: ReviewComponent) : super(0) {
    id = 1
  }

  /**
   * Every arity leads to id 0, so objects built this way always produce RVAuthClient.
   */
  public constructor(arity: Int) : super(arity) {
    id = 0
  }

  override fun invoke(): Any {
    when (this.id) {
      0 -> return RVAuthClient()
      else -> {
        val errorMapper = ReviewErrorMapper()
        val requestMapper = ReviewRequestMapper()
        val responseMapper = ReviewResponseMapper()
        return ReviewTaskRunner(requestMapper, responseMapper, errorMapper)
      }
    }
  }

  public companion object {
    @JvmField
    public val instance: DependencyFactory = DependencyFactory(0)
  }
}
