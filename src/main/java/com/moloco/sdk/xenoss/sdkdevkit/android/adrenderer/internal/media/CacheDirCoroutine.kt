/*
 * Wraps a cache-directory lookup result as a suspend block that, when run with a flow collector,
 * emits the lookup's failure status once.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.Result
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamStatus

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

/**
 * Only a Result.Failure works here: invoke casts it without checking, so a success result throws
 * ClassCastException.
 */
class CacheDirCoroutine(
    val cacheDirResult: Result<File, MediaStreamStatus.Failure>
) : suspend (FlowCollector<in MediaStreamStatus>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<in MediaStreamStatus>) {
        // Emits the failure of the cache directory lookup to the collector.
        collector.emit((cacheDirResult as Result.Failure<File, MediaStreamStatus.Failure>).value)
    }
}
