package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.LoadFailure
import com.moloco.sdk.internal.ortb.model.AdResponse
import com.moloco.sdk.publisher.AdInfo

/**
 * Receives the outcome of an ad load; the ad loader hands it in.
 */
interface AdLoadCallback {
    fun fireAdLoadFailedEvent(loadFailure: LoadFailure, adResponse: AdResponse)

    fun onAdInfoLoaded(adInfo: AdInfo, timestamp: Long, request: String)
}
