package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

/**
 * Media streaming results.
 */
object MediaStream {
    /** Holds one result of a media load. */
    class Holder<T>(val value: T)
}
