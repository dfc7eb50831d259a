package com.moloco.sdk.internal.publisher.nativead.model

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAsset

/**
 * A native asset ready to show, with its video asset.
 */
data class PreparedNativeAsset(val asset: NativeAdModel.NativeAsset, val vast: VastAsset)
