/*
 * Combines the loader's ad unit id with the markup's toBooleanFlag result into ad info, then hands
 * that, the stored timestamp and markup.markup.toRequest() to the callback.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.ortb.model.AdMarkup
import com.moloco.sdk.internal.publisher.AdLoadCallback
import com.moloco.sdk.publisher.createAdInfo

/**
 * Reports the loaded ad info to the ad load callback.
 */
internal class LoadAdInfoTask(
    private val adLoadCallback: AdLoadCallback,
    private val nativeAdLoader: NativeAdLoader,
    private val adMarkup: AdMarkup,
    private val timestamp: Long,
) {
    /**
     * Each call rebuilds the ad info and request and calls onAdInfoLoaded again.
     */
    fun execute() {
        adLoadCallback.onAdInfoLoaded(
            createAdInfo(nativeAdLoader.adUnitId, adMarkup.toBooleanFlag()),
            timestamp,
            adMarkup.markup.toRequest()
        )
    }
}
