package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

/**
 * Load state of a template page.
 */
sealed class PageState {
    object Loading : PageState()

    object Loaded : PageState()
}
