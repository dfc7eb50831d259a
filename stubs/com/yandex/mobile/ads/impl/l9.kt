// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * A mediation block: its networks.
 */
class l9(private val networks: List<bz0>) {
    fun f(): List<bz0> = networks
}
