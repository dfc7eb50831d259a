package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

/**
 * A template page failed to load.
 */
data class LoadError(val description: String) : RenderError
