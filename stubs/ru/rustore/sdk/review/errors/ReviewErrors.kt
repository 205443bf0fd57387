// Stand-in for the RuStore review SDK's review errors (ru.rustore.sdk.review.errors), reported for
// the provider's codes 3001, 3002 and 3003.
package ru.rustore.sdk.review.errors

import ru.rustore.sdk.core.exception.RuStoreException

class RuStoreRequestLimitReached : RuStoreException("Review request limit reached")

class RuStoreReviewExists : RuStoreException("Review already exists")

class RuStoreInvalidReviewInfo : RuStoreException("Invalid review info")
