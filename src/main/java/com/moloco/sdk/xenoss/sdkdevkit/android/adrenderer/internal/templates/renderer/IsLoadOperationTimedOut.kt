package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.LoadError
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

// Combines the load state flows and suspends until the first result is reported.
internal suspend fun TemplateWebView.isLoadOperationTimedOut(): Pair<Boolean, LoadError?> {
    // Suspends until loaded is true or an error is non-null; combine emits only after both flows
    // have produced a value.
    return combine(
        loadTracker.isLoaded,
        loadTracker.loadError
    ) { isLoaded, loadError ->
        Pair(isLoaded, loadError)
    }
        .first { (isLoaded, loadError) ->
            isLoaded || loadError != null
        }
}
