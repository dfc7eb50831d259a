/*
 * Pairs a native ad asset with the result of preparing it, so each outcome stays tied to its
 * source asset. Invoking the class hands the stored asset, VAST asset and duration to
 * delayAndAwait.
 */
package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdModel.NativeAsset
import com.moloco.sdk.internal.publisher.nativead.model.PreparedNativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.ErrorSubType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAsset
import kotlinx.coroutines.CoroutineScope

/**
 * The VAST asset is passed on as Lazy without reading its value here.
 */
internal class PreparedOptionalAssetsLambda(
    private val asset: NativeAsset,
    private val vastAsset: Lazy<VastAsset>,
    private val duration: Long,
) {

    /**
     * Prepares the optional asset and pairs it with the preparation result.
     */
    suspend operator fun invoke(scope: CoroutineScope): Pair<NativeAsset, Result<PreparedNativeAsset, ErrorSubType>> {
        // The original asset stays on the left even on failure, since the Result holds only a
        // PreparedNativeAsset or an ErrorSubType.
        return asset to delayAndAwait(asset, vastAsset, duration)
    }
}
