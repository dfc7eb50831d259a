package app.analytics

/**
 * Supplier function that provides String values.
 *
 * Returns the value of [AnalyticsTracker.describe], or an empty String if that call throws.
 */
object StringSupplier : () -> String {
    /**
     * Errors as well as Exceptions are caught and replaced by the default.
     */
    override fun invoke(): String = AnalyticsTracker.runCatching { describe() }.getOrDefault("")
}
