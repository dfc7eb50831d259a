// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * SDK configuration: mediation settings and whether bidding ([Z]) and mediation ([h0]) run.
 */
class hu1(private val settings: qk?, private val bidding: Boolean, private val mediation: Boolean) {
    fun l(): qk? = settings

    fun Z(): Boolean = bidding

    fun h0(): Boolean = mediation
}
