package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.LoadFailure
import com.moloco.sdk.internal.ortb.model.AdResponse
import com.moloco.sdk.internal.publisher.AdLoadCallback

/**
 * Reports a failed ad load to the ad load callback.
 */
internal class FireAdLoadFailedEventTask(
    private val adLoadCallback: AdLoadCallback,
    private val loadFailure: LoadFailure,
    private val adResponse: AdResponse,
) {
    /**
     * Nothing guards repeat calls, so each execute() reports the same failure to the callback
     * again.
     */
    fun execute() {
        adLoadCallback.fireAdLoadFailedEvent(loadFailure, adResponse)
    }
}
