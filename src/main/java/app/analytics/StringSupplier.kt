package app.analytics

import analytics.AnalyticsTracker

/**
 * Supplier function that provides String values.
 *
 * Returns the value of [AnalyticsTracker.getScreenSize], or an empty String if that call throws.
 */
object StringSupplier : () -> String {
    /**
     * Errors as well as Exceptions are caught and replaced by the default.
     */
    override fun invoke(): String = AnalyticsTracker.runCatching { getScreenSize() }.getOrDefault("")
}
