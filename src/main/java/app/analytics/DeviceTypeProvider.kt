package app.analytics

import analytics.AnalyticsTracker

object DeviceTypeProvider : () -> String {
    override fun invoke(): String {
        // Any exception from isTabletDevice() yields an empty string instead of a type.
        return runCatching {
            if (AnalyticsTracker.isTabletDevice()) "tablet" else "phone"
        }.getOrDefault("")
    }
}
