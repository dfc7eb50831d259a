package app.analytics

import android.content.Context

object ContextSuspendTask {
    suspend operator fun invoke(context: Context) {
        val conversionData = AnalyticsTracker.fetch()
        AnalyticsTracker.logMessage(conversionData)
        // The context send runs only when pendingText() is null or empty, after fetch.
        if (AnalyticsTracker.pendingText().isNullOrEmpty()) {
            val contextData = AnalyticsTracker.sendWithContext(context)
            AnalyticsTracker.logMessage(contextData)
        }
    }
}
