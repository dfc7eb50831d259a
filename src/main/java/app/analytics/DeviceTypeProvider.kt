package app.analytics

object DeviceTypeProvider : () -> String {
    override fun invoke(): String {
        // Any exception from isTablet() yields an empty string instead of a type.
        return runCatching {
            if (AnalyticsTracker.isTablet()) "tablet" else "phone"
        }.getOrDefault("")
    }
}
