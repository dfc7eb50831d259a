/*
 * Translates a generic static-ad error into the matching fullscreen or banner error, keeping the
 * same kind: received error, render process gone, default base URL or unknown.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

fun StaticAdError.toFullscreenStaticError(): FullscreenStaticError {
    // With no else branch, this when compiles only while its four cases cover every StaticAdError
    // value, so any new value must be mapped here.
    return when (this) {
        StaticAdError.STATIC_AD_WEBVIEW_RECEIVED_ERROR -> FullscreenStaticError.STATIC_FULLSCREEN_AD_WEBVIEW_RECEIVED_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR -> FullscreenStaticError.STATIC_FULLSCREEN_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR -> FullscreenStaticError.STATIC_FULLSCREEN_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR
        StaticAdError.STATIC_AD_UNKNOWN_ERROR -> FullscreenStaticError.STATIC_FULLSCREEN_AD_UNKNOWN_ERROR
    }
}

/**
 * Same one-to-one mapping as above, but for banner placements.
 */
fun StaticAdError.toBannerStaticError(): BannerStaticError {
    return when (this) {
        StaticAdError.STATIC_AD_WEBVIEW_RECEIVED_ERROR -> BannerStaticError.STATIC_BANNER_AD_WEBVIEW_RECEIVED_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR -> BannerStaticError.STATIC_BANNER_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR -> BannerStaticError.STATIC_BANNER_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR
        StaticAdError.STATIC_AD_UNKNOWN_ERROR -> BannerStaticError.STATIC_BANNER_AD_UNKNOWN_ERROR
    }
}
