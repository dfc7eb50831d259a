package com.moloco.sdk.internal

/**
 * Why an ad failed to load.
 */
data class LoadFailure(val errorCode: Int, val message: String)
