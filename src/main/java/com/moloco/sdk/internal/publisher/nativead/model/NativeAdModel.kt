package com.moloco.sdk.internal.publisher.nativead.model

/**
 * A native ad and its assets.
 */
data class NativeAdModel(val assets: List<NativeAsset>) {
    /** One asset of a native ad. */
    data class NativeAsset(val id: Int, val required: Boolean)
}
