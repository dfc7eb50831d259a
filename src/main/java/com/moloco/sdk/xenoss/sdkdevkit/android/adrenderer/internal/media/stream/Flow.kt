package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

/**
 * The statuses of one media stream.
 */
typealias Flow = kotlinx.coroutines.flow.Flow<MediaStreamStatus>
