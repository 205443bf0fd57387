// Stand-in for the RuStore review SDK's ReviewInfo: the bundle the review provider returns, handed
// back unchanged when the review flow is launched.
package ru.rustore.sdk.review.model

import android.os.Bundle

class ReviewInfo(private val bundle: Bundle) {
    fun toBundle(): Bundle = bundle
}
