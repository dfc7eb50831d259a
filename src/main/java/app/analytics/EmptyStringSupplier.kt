package app.analytics

import analytics.AnalyticsTracker

/**
 * Supplier function that provides String values.
 *
 * Returns the value of [AnalyticsTracker.retrieveLanguage], or an empty String if that call throws.
 */
object EmptyStringSupplier : () -> String {
    /**
     * The caught Throwable is discarded here: neither logged nor rethrown to callers.
     */
    override fun invoke(): String = AnalyticsTracker.runCatching { retrieveLanguage() }.getOrDefault("")
}
