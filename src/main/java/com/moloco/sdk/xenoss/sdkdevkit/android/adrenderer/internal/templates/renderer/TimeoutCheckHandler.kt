/*
 * Bundles a timeout flag and an optional render error into one pair.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RenderError

internal class TimeoutCheckHandler {
    /**
     * Both inputs come back as given; nothing is checked here.
     */
    suspend fun check(timedOut: Boolean, error: RenderError?): Pair<Boolean, RenderError?> =
        timedOut to error
}
