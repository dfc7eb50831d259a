/*
 * Declares how media is loaded by path or URL: as a stream Flow, as a holder wrapping one, or as a
 * MediaResult that is either a failure Status or a FileResult carrying the loaded File.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.Flow
import java.io.File

internal interface MediaStore {
    fun load(path: String): Flow

    fun loadResult(path: String): MediaStream.Holder<Flow>

    /**
     * Unlike load, this suspends and may return null, and it takes a cacheKey apart from the path.
     */
    suspend fun loadFlow(path: String, cacheKey: String): Flow?

    /**
     * Loads media and returns [MediaResult].
     */
    suspend fun loadMedia(url: String): MediaResult

    /**
     * Being sealed, a when over MediaResult is exhaustive once it covers Status and FileResult,
     * and every Status case is a singleton object matched with is or by identity.
     */
    sealed class MediaResult {

        /**
         * Status of media loading.
         */
        sealed class Status : MediaResult() {
            object InvalidUrl : Status()
            object NetworkUnavailable : Status()
            object ConnectionTimeout : Status()
            object ReadTimeout : Status()
            object HttpClientError : Status()
            object HttpServerError : Status()
            object RedirectLimit : Status()
            object EmptyResponse : Status()
            object UnsupportedMediaType : Status()
            object FileTooLarge : Status()
            object StorageUnavailable : Status()
            object StorageFull : Status()
            object WriteFailed : Status()
            object ReadFailed : Status()
            object FileNotFound : Status()
            object Cancelled : Status()
            object AlreadyLoading : Status()
            object Other : Status()
        }

        /**
         * FileResult contains the loaded media [File].
         */
        class FileResult(val file: File) : MediaResult()
    }
}
