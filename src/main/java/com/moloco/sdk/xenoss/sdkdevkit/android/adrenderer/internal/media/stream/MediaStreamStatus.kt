package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

/**
 * Where streaming a media file into the cache ended.
 */
sealed class MediaStreamStatus {
    data class Complete(val file: File) : MediaStreamStatus()

    data class Failure(val message: String) : MediaStreamStatus()
}
