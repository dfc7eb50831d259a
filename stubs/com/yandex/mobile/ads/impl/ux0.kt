// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

import android.content.Context
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializationResult

/**
 * Initializes one adapter: succeeds when it gets parameters.
 */
class ux0(private val adapter: String) {
    fun initialize(context: Context, parameters: Map<String, String>): MediatedAdapterInitializationResult =
        if (parameters.isNotEmpty()) {
            MediatedAdapterInitializationResult.Success
        } else {
            MediatedAdapterInitializationResult.Failure(1, "$adapter: no parameters")
        }
}
