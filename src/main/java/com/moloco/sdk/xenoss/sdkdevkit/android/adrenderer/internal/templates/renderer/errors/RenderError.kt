package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors

/**
 * An error while rendering a template.
 */
interface RenderError
