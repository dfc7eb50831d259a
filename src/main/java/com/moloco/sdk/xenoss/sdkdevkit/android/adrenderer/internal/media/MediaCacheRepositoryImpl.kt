/*
 * Keeps two concurrent maps keyed by media url, one for the running stream Job and one for a
 * MediaStreamStatus, so callers on any thread can read and update them; mediaStreamer is held for
 * downloads.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamStatus
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

/**
 * Tracks the media streams in progress, by url.
 */
class MediaCacheRepositoryImpl(val mediaStreamer: MediaStreamer) {
    val streamJobs: MutableMap<String, Job> = ConcurrentHashMap()
    val streamStatuses: MutableMap<String, MediaStreamStatus> = ConcurrentHashMap()
}
