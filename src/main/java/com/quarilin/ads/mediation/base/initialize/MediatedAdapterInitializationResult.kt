package com.quarilin.ads.mediation.base.initialize

/**
 * How initializing a mediated network's adapter ended.
 */
sealed class MediatedAdapterInitializationResult {
    object Success : MediatedAdapterInitializationResult()

    data class Failure(val errorCode: Int, val errorMessage: String) : MediatedAdapterInitializationResult()
}
