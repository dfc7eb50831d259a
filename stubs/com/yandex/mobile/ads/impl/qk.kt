// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * Mediation settings: mediation blocks ([c]) and bidding settings ([d]).
 */
class qk(private val blocks: List<l9>, private val bidding: ok?) {
    fun c(): List<l9> = blocks

    fun d(): ok? = bidding
}
