/*
 * Watches the client's page state and reports success through its result callback for each Loaded
 * state.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import kotlinx.coroutines.CoroutineScope

// Collecting the page state flow never completes normally.
internal suspend inline fun CoroutineScope.collectPageFinished(outer: TemplateWebViewClientImpl) {
    outer.pageState.collect {
        // Other states are ignored; no failure is reported here.
        if (it is PageState.Loaded) {
            outer.logger.d { "Page loaded with url: ${outer.webView.url}" }
            outer.resultCallback.onSuccess()
        }
    }
}
