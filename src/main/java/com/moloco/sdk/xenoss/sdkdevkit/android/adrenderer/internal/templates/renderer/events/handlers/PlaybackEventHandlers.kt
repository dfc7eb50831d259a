package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

/**
 * Playback events of a template.
 */
object PlaybackEventHandlers {
    /** What the template plays. */
    enum class PlaybackMode { MRAID, VIDEO }
}
