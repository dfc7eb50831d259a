// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * Maps networks to the adapters to initialize: a network listed twice is initialized once.
 */
class rx0(private val paramsParser: ny0) {
    fun a(networks: List<bz0>): List<bz0> = networks.distinctBy { it.c() to paramsParser.b(it) }
}
