package com.moloco.sdk.internal.ortb.model

/**
 * The ad server's answer to an ad request.
 */
data class AdResponse(val id: String)
