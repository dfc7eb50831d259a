package app.analytics

import analytics.AnalyticsTracker

import android.content.Context

object ContextSuspendTask {
    suspend operator fun invoke(context: Context) {
        val conversionData = AnalyticsTracker.refreshAdvertisingId()
        AnalyticsTracker.logMessage(conversionData)
        // The context send runs only when loadAdId() is null or empty, after refreshAdvertisingId.
        if (AnalyticsTracker.loadAdId().isNullOrEmpty()) {
            val contextData = AnalyticsTracker.fetchAdvertisingId(context)
            AnalyticsTracker.logMessage(contextData)
        }
    }
}
