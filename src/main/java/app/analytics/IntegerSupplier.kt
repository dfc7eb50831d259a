package app.analytics

import analytics.AnalyticsTracker

/**
 * Supplier function that provides Integer values.
 *
 * Returns the value of [AnalyticsTracker.getZoneOffsetHours], or 0 if that call throws.
 */
object IntegerSupplier : () -> Int {
    /**
     * runCatching catches every Throwable, so a genuine 0 looks like failure.
     */
    override fun invoke(): Int = AnalyticsTracker.runCatching { getZoneOffsetHours() }.getOrDefault(0)
}
