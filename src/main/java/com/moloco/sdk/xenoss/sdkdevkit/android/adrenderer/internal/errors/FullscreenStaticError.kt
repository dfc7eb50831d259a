/*
 * Fullscreen counterparts, one for one, of the four StaticAdError kinds; as ErrorSubType values,
 * each can fill the failure side of a Result.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * Errors of static fullscreen ads.
 */
enum class FullscreenStaticError : ErrorSubType {
    STATIC_FULLSCREEN_AD_WEBVIEW_RECEIVED_ERROR,
    STATIC_FULLSCREEN_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR,
    STATIC_FULLSCREEN_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR,
    STATIC_FULLSCREEN_AD_UNKNOWN_ERROR,
}
