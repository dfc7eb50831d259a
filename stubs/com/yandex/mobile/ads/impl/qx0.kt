// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

import android.content.Context

/**
 * Gives the initializer of a network's adapter, or null when the network names none.
 */
class qx0(private val paramsParser: ny0) {
    fun a(context: Context, network: bz0, environment: zu1): ux0? =
        network.c()?.takeIf { it.isNotEmpty() }?.let { ux0(it) }
}
