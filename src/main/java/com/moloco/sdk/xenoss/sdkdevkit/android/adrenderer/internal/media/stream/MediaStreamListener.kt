package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

/**
 * Told how streaming a media file ended.
 */
fun interface MediaStreamListener {
    fun onStatus(status: MediaStreamStatus)
}
