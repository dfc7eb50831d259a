package app.analytics

/**
 * Supplier function that provides Integer values.
 *
 * Returns the value of [AnalyticsTracker.resolve], or 0 if that call throws.
 */
object IntegerSupplier : () -> Int {
    /**
     * runCatching catches every Throwable, so a genuine 0 looks like failure.
     */
    override fun invoke(): Int = AnalyticsTracker.runCatching { resolve() }.getOrDefault(0)
}
