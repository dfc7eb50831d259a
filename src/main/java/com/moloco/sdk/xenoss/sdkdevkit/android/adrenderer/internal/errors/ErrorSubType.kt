package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * A detailed error kind carried by an ad error.
 */
interface ErrorSubType
