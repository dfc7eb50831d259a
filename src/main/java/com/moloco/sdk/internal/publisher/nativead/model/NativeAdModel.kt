package com.moloco.sdk.internal.publisher.nativead.model

/**
 * A native ad's parts.
 */
object NativeAdModel {
    /** One asset of a native ad. */
    data class NativeAsset(val id: Int)
}
