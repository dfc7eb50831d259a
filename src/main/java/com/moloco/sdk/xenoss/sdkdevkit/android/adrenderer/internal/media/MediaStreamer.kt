/*
 * Copies the bytes at a URL into a file under a directory on the IO dispatcher, then tells the
 * listener the outcome: Complete with the file, or Failure with the exception's text.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamStatus
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads media files into the cache.
 */
class MediaStreamer {
    /** Downloads [url] into [fileName] under [dir] and tells [listener] how it ended. */
    suspend fun streamMediaFile(url: String, dir: File, fileName: String, listener: MediaStreamListener) {
        val status = withContext(Dispatchers.IO) {
            try {
                val file = File(dir, fileName)
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                MediaStreamStatus.Complete(file)
            } catch (e: Exception) {
                // Any exception from opening the URL, reading it or writing the file ends up here
                // as Failure.
                MediaStreamStatus.Failure(e.toString())
            }
        }
        // The listener runs after withContext returns, in the caller's context, not on the IO
        // dispatcher.
        listener.onStatus(status)
    }
}
