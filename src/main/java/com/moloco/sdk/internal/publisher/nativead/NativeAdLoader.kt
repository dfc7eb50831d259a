package com.moloco.sdk.internal.publisher.nativead

/**
 * Loads native ads for one ad unit.
 */
class NativeAdLoader(val adUnitId: String)
