package app.analytics

/**
 * Supplier function that provides Float values.
 *
 * Returns the value of [AnalyticsTracker.resolveAlt], or 0.0 if that call throws.
 */
object FloatSupplier : () -> Float {
    /**
     * A genuine 0.0 from resolveAlt cannot be told apart from a failure.
     */
    override fun invoke(): Float =
        AnalyticsTracker.runCatching { resolveAlt() }.getOrDefault(0.0F)
}
