package app.analytics

import analytics.AnalyticsTracker

/**
 * Supplier function that provides Float values.
 *
 * Returns the value of [AnalyticsTracker.getTotalRam], or 0.0 if that call throws.
 */
object FloatSupplier : () -> Float {
    /**
     * A genuine 0.0 from getTotalRam cannot be told apart from a failure.
     */
    override fun invoke(): Float =
        AnalyticsTracker.runCatching { getTotalRam() }.getOrDefault(0.0F)
}
