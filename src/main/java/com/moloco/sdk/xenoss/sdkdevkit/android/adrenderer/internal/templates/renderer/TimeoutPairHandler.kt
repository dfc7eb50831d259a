/*
 * Turns a timeout-and-error pair into one failure flag.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.RenderError

internal class TimeoutPairHandler {
    suspend operator fun invoke(input: Pair<Boolean, RenderError?>): Boolean {
        val (timedOut, error) = input
        // Either a timeout or a non-null error yields true; only (false, null) gives false.
        return timedOut || error != null
    }
}
