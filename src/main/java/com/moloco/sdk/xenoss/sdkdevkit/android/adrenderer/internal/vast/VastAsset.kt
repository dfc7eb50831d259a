package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

/**
 * A video asset read from VAST.
 */
data class VastAsset(val mediaUrl: String)
