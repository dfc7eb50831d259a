package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.PlaybackEventHandlers

/**
 * Updates whether media playback in this [TemplateWebView] requires a user gesture,
 * based on [playbackMode]: always for MRAID, never for VIDEO, unchanged otherwise.
 */
internal fun TemplateWebView.mediaPlaybackSuspendLambda(
    playbackMode: PlaybackEventHandlers.PlaybackMode
) {
    // Other modes write back the current value, so the setting stays unchanged.
    settings.mediaPlaybackRequiresUserGesture = when (playbackMode) {
        PlaybackEventHandlers.PlaybackMode.MRAID -> true
        // Video mode lets media start without a user tap.
        PlaybackEventHandlers.PlaybackMode.VIDEO -> false
        else -> this.settings.mediaPlaybackRequiresUserGesture
    }
}
