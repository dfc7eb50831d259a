/*
 * Suspends for duration ms, then reads the lazy video asset and returns Success pairing it with
 * the native asset; this function never returns a failure. Because the Lazy is read only after the
 * delay, its initializer runs then, in the caller's context, and anything it throws propagates.
 */
package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdModel.NativeAsset
import com.moloco.sdk.internal.publisher.nativead.model.PreparedNativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.ErrorSubType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAsset
import kotlinx.coroutines.delay

/**
 * Waits [duration] ms, then prepares [asset] with the video asset.
 */
suspend fun delayAndAwait(
    asset: NativeAsset,
    vastAsset: Lazy<VastAsset>,
    duration: Long,
): Result<PreparedNativeAsset, ErrorSubType> {
    delay(duration)
    return Result.Success(PreparedNativeAsset(asset, vastAsset.value))
}
