// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * A bidding ad unit group: its networks.
 */
class mk(private val networks: List<lk>) {
    fun e(): List<lk> = networks
}
