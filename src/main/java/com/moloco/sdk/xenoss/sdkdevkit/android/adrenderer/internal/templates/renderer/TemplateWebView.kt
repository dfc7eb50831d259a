package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import android.content.Context
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.LoadError
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * WebView that shows an ad template and tracks whether its page loaded.
 */
class TemplateWebView(context: Context) : WebView(context) {
    val loadTracker = LoadTracker()

    init {
        webViewClient = TemplateWebViewClientImpl(this)
    }

    /** Whether the page loaded, and the error that stopped it. */
    class LoadTracker {
        val isLoaded = MutableStateFlow(false)
        val loadError = MutableStateFlow<LoadError?>(null)
    }
}
