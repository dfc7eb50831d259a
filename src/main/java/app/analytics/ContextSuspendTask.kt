package app.analytics

import analytics.AnalyticsTracker

import android.content.Context

object ContextSuspendTask {
    suspend operator fun invoke(context: Context) {
        val refreshedAdId = AnalyticsTracker.refreshAdvertisingId()
        AnalyticsTracker.logMessage(refreshedAdId)
        // The context send runs only when loadAdId() is null or empty, after refreshAdvertisingId.
        if (AnalyticsTracker.loadAdId().isNullOrEmpty()) {
            val fetchedAdId = AnalyticsTracker.fetchAdvertisingId(context)
            AnalyticsTracker.logMessage(fetchedAdId)
        }
    }
}
