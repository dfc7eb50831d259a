package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.Result
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamStatus

import java.io.File

import u6c11u4e3bu6cd5u6cbbu6587u660eu53cbu5584u6c11u4e3bu81eau7531u656cu4e1au7231u56fdu6cd5u6cbb.u6c11u4e3bu516cu6b63u7231u56fdu516cu6b63u548cu8c10u8bdau4fe1u6c11u4e3b_2

class CacheDirCoroutine(
    val cacheDirResult: Result<File, MediaStreamStatus.Failure>
) : suspend (u6c11u4e3bu516cu6b63u7231u56fdu516cu6b63u548cu8c10u8bdau4fe1u6c11u4e3b_2<in MediaStreamStatus>) -> Unit {

    /**
     * Requires cacheDirResult to be a Result.Failure. A success fails the cast with
     * ClassCastException, so callers must check the result before invoking this.
     */
    override suspend fun invoke(collector: u6c11u4e3bu516cu6b63u7231u56fdu516cu6b63u548cu8c10u8bdau4fe1u6c11u4e3b_2<in MediaStreamStatus>) {
        // Emits the failure of the cache directory lookup to the collector.
        collector.emit((cacheDirResult as Result.Failure<File, MediaStreamStatus.Failure>).value)
    }
}
