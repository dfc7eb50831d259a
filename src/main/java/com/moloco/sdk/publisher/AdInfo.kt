package com.moloco.sdk.publisher

/**
 * What a publisher learns of a loaded ad.
 */
data class AdInfo(val adUnitId: String, val isBidding: Boolean)

/** The ad info of a loaded ad of [adUnitId]. */
fun createAdInfo(adUnitId: String, isBidding: Boolean): AdInfo = AdInfo(adUnitId, isBidding)
