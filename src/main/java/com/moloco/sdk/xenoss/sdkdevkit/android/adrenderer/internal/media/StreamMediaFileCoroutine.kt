/*
 * Runs one media download as a suspend block: the repository's streamer writes the url into the
 * file and reports to the listener, then the url's job and status entries are dropped.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamListener

import java.io.File

import kotlinx.coroutines.CoroutineScope

class StreamMediaFileCoroutine(
    val repository: MediaCacheRepositoryImpl,
    val url: String,
    val file: File,
    val fileName: String,
    val listener: MediaStreamListener,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If this call throws, the removals below never run and the url's entries stay.
        repository.mediaStreamer.streamMediaFile(url, file, fileName, listener)

        // Once streaming ends, the url is no longer tracked.
        repository.streamJobs.remove(url)
        repository.streamStatuses.remove(url)
    }
}
