/*
 * Mirrors a TemplateWebView's page lifecycle into state flows. A page start sets pageState to
 * Loading; a page finish sets it to Loaded and marks the view's tracker as loaded; a main-frame
 * error stores a LoadError in the tracker. init launches collectPageFinished on an unconfined
 * scope, so its code up to the first suspension runs inside the constructor.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.LoadError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Client of a [TemplateWebView]: records page loads and load errors in its load tracker.
 */
class TemplateWebViewClientImpl(
    val webView: TemplateWebView,
    val resultCallback: ResultCallback = ResultCallback {},
) : WebViewClient() {
    // Starts as Loading, so a collector sees Loading before any page event.
    val pageState = MutableStateFlow<PageState>(PageState.Loading)
    val logger = Logger

    init {
        // The scope has no parent job, so nothing shown here cancels this coroutine.
        CoroutineScope(Dispatchers.Unconfined).launch { collectPageFinished(this@TemplateWebViewClientImpl) }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        pageState.value = PageState.Loading
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        pageState.value = PageState.Loaded
        // Nothing shown resets isLoaded to false, not even onPageStarted.
        webView.loadTracker.isLoaded.value = true
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // A null request counts as the main frame and subresource errors are ignored; a null
        // description gives empty text.
        if (request?.isForMainFrame != false) {
            webView.loadTracker.loadError.value = LoadError(error?.description?.toString() ?: "")
        }
    }

    /** Told when the page loaded. */
    fun interface ResultCallback {
        fun onSuccess()
    }

    /** Debug log of the renderer. */
    object Logger {
        /**
         * The message lambda runs every time, whatever the log level.
         */
        fun d(message: () -> String) {
            Log.d("TemplateWebView", message())
        }
    }
}
